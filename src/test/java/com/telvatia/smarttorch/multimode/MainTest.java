/*
 * Tests Main on the simulated phone: the toggle and the on/off images, the seekbar's snapping and
 * modes, the azimuth pointer, the compass button, back, the SMS permission result, and a busy
 * camera or missing flash. The torch state is read through Phone.torch, which gives the flash mode
 * of Flash.camera, "torch" or "off", or null when the camera is closed. Blinking is checked
 * against the looper's fake clock, and strobing against real time, because it comes from another
 * thread.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * A camera that another app holds: it can't be opened.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Throwing from open makes every attempt to get the camera fail at once, for tests that
         * install this shadow.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Before
    public void phone() {
        // Among other things, it resets Flash.camera to null, so a camera left open by an earlier
        // test does not carry over.
        Phone.setUp();
    }

    /**
     * Moves the seekbar to the given place and lets it go.
     */
    static void release(Main main, int progress) {
        main.customSeekbar.setProgress(progress);
        // setProgress alone never calls onStopTrackingTouch, so the listener is taken from the
        // shadow and called by hand, as a finger lifting would.
        shadowOf(main.customSeekbar).getOnSeekBarChangeListener().onStopTrackingTouch(main.customSeekbar);
        Phone.idle();
    }

    @Test
    public void opensWithTheTorchOn() {
        Main main = Phone.start(Main.class);
        assertEquals("torch", Phone.torch());
        assertTrue(main.toggleButton.isChecked());
    }

    @Test
    public void theToggleSwitchesTheTorch() {
        Main main = Phone.start(Main.class);
        main.toggleButton.performClick();
        assertEquals("off", Phone.torch());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_off).getVisibility());
        main.toggleButton.performClick();
        // Posted work has to run before the flash mode reads "torch" again.
        Phone.idle();
        assertEquals("torch", Phone.torch());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_on).getVisibility());
    }

    @Test
    public void theButtonFlipsTheTorchAndKeepsImagesAndToggleInStep() {
        Main main = Phone.start(Main.class);
        main.findViewById(R.id.btn_on).performClick();
        assertEquals("off", Phone.torch());
        assertFalse(main.toggleButton.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.btn_on).getVisibility());
        main.findViewById(R.id.btn_off).performClick();
        Phone.idle();
        assertEquals("torch", Phone.torch());
        assertTrue(main.toggleButton.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.btn_off).getVisibility());
    }

    @Test
    public void theSeekbarSnapsToTensAndPicksTheBlinkLength() {
        Main main = Phone.start(Main.class);
        // Each row is {released at, snapped to, optional seekpro}. 15 goes to 10 and 16 to 20, so
        // ties round down. seekpro is the snapped value times 100 plus 500, for example 20 gives
        // 2500 and 80 gives 8500.
        int[][] snaps = {{3, 0}, {15, 10}, {16, 20, 2500}, {45, 40, 4500}, {46, 50, 5500}, {76, 80, 8500}};
        for (int[] snap : snaps) {
            release(main, snap[0]);
            assertEquals(snap[1], main.customSeekbar.getProgress());
            if (snap.length > 2) {
                assertEquals(snap[2], main.seekpro);
            }
        }
        // Ends at 0 so nothing the loop set going keeps running after the test.
        release(main, 0);
    }

    @Test
    public void nearZeroSwitchesOffAndTwentyToEightyBlinkForTheChosenTime() {
        Main main = Phone.start(Main.class);
        // 2 snaps to 0, which closes the camera (torch null) and unchecks the toggle.
        release(main, 2);
        assertNull(Phone.torch());
        assertFalse(main.toggleButton.isChecked());
        // 27 snaps to 30, giving 3500 by the rule above.
        release(main, 27);
        assertEquals(3500, main.seekpro);
        assertEquals("torch", Phone.torch());
        // idleFor moves the looper's clock: the torch is on at 0 ms, off at 500, on at 1000, and
        // off by 4000 with the toggle unchecked.
        Phone.idleFor(500);
        assertEquals("off", Phone.torch());
        Phone.idleFor(500);
        assertEquals("torch", Phone.torch());
        Phone.idleFor(3000);
        assertEquals("off", Phone.torch());
        assertFalse(main.toggleButton.isChecked());
    }

    @Test
    public void nearTenStrobesUntilTheSeekbarMoves() throws InterruptedException {
        Main main = Phone.start(Main.class);
        // 8 snaps to 10, the strobe, whose switches come from another thread, so
        // Phone.assertBlinks waits in real time rather than using idleFor.
        release(main, 8);
        assertEquals(10, main.customSeekbar.getProgress());
        try {
            Phone.assertBlinks(250);
        } finally {
            release(main, 0);
        }
        assertNull(Phone.torch());
        // 400 ms is longer than the 250 ms gap, so a switch still pending after the stop would
        // have been posted by now and run by idle.
        Thread.sleep(400);
        Phone.idle();
        assertNull(Phone.torch());
    }

    @Test
    public void thePointerTurnsToTheAzimuth() {
        Main main = Phone.start(Main.class);
        // 90.4 gives -90, so the fraction is dropped before negating; fillAfter keeps the pointer
        // at its end angle once the rotation finishes.
        Phone.sense(main, Sensor.TYPE_ORIENTATION, 90.4f, 0, 0);
        assertEquals(-90f, (float) ReflectionHelpers.getField(main, "currentDegree"), 0);
        assertTrue(main.findViewById(R.id.pointer).getAnimation().getFillAfter());
    }

    @Test
    public void compassOpensAndSwitchesTheTorchOff() {
        Main main = Phone.start(Main.class);
        // Phone.click presses the first view whose text contains "Compass".
        Phone.click(main, "Compass");
        assertEquals(CompassActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertNull(Phone.torch());
        assertFalse(main.toggleButton.isChecked());
    }

    @Test
    public void backReleasesTheTorchAndCloses() {
        Main main = Phone.start(Main.class);
        main.onBackPressed();
        assertNull(Phone.torch());
        assertTrue(main.running);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aGrantedSmsRequestShowsAToast() {
        // Only camera and audio are granted, so Main asks for the rest with request code 2.
        Phone.setUp(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Main main = Phone.start(Main.class);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECEIVE_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getLatestToast());
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECEIVE_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permissions Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatWontOpenGivesAToast() {
        Phone.start(Main.class);
        assertNull(Phone.torch());
        assertEquals("Failed to access camera.", ShadowToast.getTextOfLatestToast());
        // on() reports false when the camera cannot be opened.
        assertFalse(new Flash().on());
    }

    @Test
    public void withoutAFlashTheTorchStaysOff() {
        // Overrides the flash feature that Phone.setUp set to true; it must come after the @Before
        // method and before start.
        shadowOf(Phone.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        Main main = Phone.start(Main.class);
        assertNull(Phone.torch());
        assertFalse(main.toggleButton.isChecked());
    }
}
