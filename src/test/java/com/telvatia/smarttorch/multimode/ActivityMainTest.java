/*
 * Robolectric tests of the hub screen. Each test starts from a freshly built ActivityMain whose
 * microphone is faked, then drives its buttons, menu items, back dialog and simulated
 * accelerometer and microphone, checking icons, the bshake and bclap flags, started intents and
 * torch state. The fake microphone gives loud buffers while claps is positive and quiet ones
 * after, so setting claps and then polling plays that many loud reads. Several tests also check
 * that shake mode and clap mode exclude each other.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    ActivityController<ActivityMain> controller;
    ActivityMain hub;
    /**
     * How many more reads of the microphone hear a clap; the others hear a quiet room.
     */
    int claps;

    @Before
    public void startHub() {
        Phone.setUp();
        // Serves every AudioRecord read in the test. SoundMeter's getAmplitude would turn a buffer
        // of 30000 into 30000 / 2700 ≈ 11.1, above its clap level of 8, and a buffer of 1000 into
        // ≈ 0.37.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                // claps-- runs on every read, quiet ones included, so it keeps falling below zero;
                // each test sets claps afresh before a poll that should hear a clap.
                Arrays.fill(buffer, offset, offset + size, (short) (claps-- > 0 ? 30000 : 1000));
                return size;
            }
        });
        controller = Phone.build(ActivityMain.class, new Intent(Phone.app(), ActivityMain.class)).setup();
        hub = controller.get();
        Phone.idle();
        // Forgets activities started during setup, so each test's checks of the next started
        // activity see only what the test itself triggered.
        shadowOf(Phone.app()).clearNextStartedActivities();
    }

    static int icon(ImageView view) {
        // The resource id the icon was created from, which tells the plain icons (shake, clap)
        // from the highlighted ones (shake_hov, clap_hov).
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    void shake(float force) {
        // Sends 9.8 m/s² on y plus force; AccelerometerManager subtracts GRAVITY_EARTH (9.80665),
        // so shake(20) gives about 19.99, above its threshold of 15, and shake(5) about 4.99,
        // below it.
        Phone.sense(hub, Sensor.TYPE_ACCELEROMETER, 0, 9.8f + force, 0);
    }

    void pollMicrophone() {
        // One poll is 300 ms of simulated time; clapModeHasOnePoll… expects exactly one microphone
        // read within it.
        Phone.idleFor(300);
    }

    @Test
    public void theLauncherOpensTheHub() throws ClassNotFoundException {
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        assertEquals(ActivityMain.class, type);
        hub = (ActivityMain) Phone.build(type.asSubclass(Activity.class), launcher).setup().get();
        for (View view : new View[]{hub.shake, hub.clap, hub.imgcamera, hub.callsms}) {
            assertTrue(view.isShown());
        }
        assertEquals(R.drawable.shake, icon(hub.shake));
        // The first three entries of Phone.PERMISSIONS must all be among the permissions the hub
        // requests at start.
        assertTrue(Arrays.asList(shadowOf(hub).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Phone.PERMISSIONS).subList(0, 3)));
    }

    @Test
    public void flashlightEndsShakeModeAndOpensTheTorchScreen() {
        hub.shake.performClick();
        Phone.click(hub, "Flashlight");
        assertFalse(hub.bshake);
        assertEquals(R.drawable.shake, icon(hub.shake));
        assertEquals(Main.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void screenLightOpensColorActivityAndEndsClapMode() {
        hub.clap.performClick();
        Phone.click(hub, "Screen light");
        assertEquals(ColorActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertFalse(hub.bclap);
        assertEquals(R.drawable.clap, icon(hub.clap));
        // With clap mode ended, five loud reads must leave torch() at null, the value it has
        // before anything switches the torch.
        claps = 5;
        pollMicrophone();
        assertNull(Phone.torch());
    }

    @Test
    public void cameraOpensCameraActivity() {
        hub.imgcamera.performClick();
        assertEquals(CameraActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachShakeSwitchesTheTorchUntilShakeModeEnds() {
        hub.shake.performClick();
        assertEquals(R.drawable.shake_hov, icon(hub.shake));
        assertTrue(AccelerometerManager.isListening());
        // A full pause-stop-restart-resume cycle must keep shake listening, since the next shake
        // still switches the torch.
        controller.pause().stop().restart().resume();
        shake(20);
        assertEquals("torch", Phone.torch());
        // Waiting 2000 ms passes AccelerometerManager's 1000 ms interval, so the next shake
        // counts; the one after it comes within the interval and is ignored, leaving "off".
        Phone.idleFor(2000);
        shake(20);
        assertEquals("off", Phone.torch());
        shake(20);
        hub.shake.performClick();
        assertEquals(R.drawable.shake, icon(hub.shake));
        assertFalse(AccelerometerManager.isListening());
        assertEquals("off", Phone.torch());
    }

    @Test
    public void aShakeCountsOnceAndOnlyPastTheThreshold() {
        hub.shake.performClick();
        // 5 stays under the threshold, 20 switches on, and 25 arriving 300 ms later falls inside
        // the 1000 ms interval, so the torch stays on.
        shake(5);
        assertNull(Phone.torch());
        shake(20);
        Phone.idleFor(300);
        shake(25);
        assertEquals("torch", Phone.torch());
    }

    @Test
    public void eachClapSwitchesTheTorchUntilClapModeEnds() {
        hub.clap.performClick();
        assertEquals(R.drawable.clap_hov, icon(hub.clap));
        pollMicrophone();
        assertNull(Phone.torch());
        // The first loud read leaves the torch unset and the second switches it on; a quiet poll
        // then changes nothing, and the third loud read switches it off.
        claps = 1;
        pollMicrophone();
        assertNull(Phone.torch());
        claps = 1;
        pollMicrophone();
        assertEquals("torch", Phone.torch());
        pollMicrophone();
        assertEquals("torch", Phone.torch());
        claps = 1;
        pollMicrophone();
        assertEquals("off", Phone.torch());
        hub.clap.performClick();
        assertEquals(R.drawable.clap, icon(hub.clap));
        claps = 5;
        pollMicrophone();
        assertEquals("off", Phone.torch());
    }

    @Test
    public void clapModeHasOnePollAndFreesTheMicrophoneAndWakeLockWhenItEndsOrTheHubCloses() {
        hub.clap.performClick();
        hub.clap.performClick();
        hub.clap.performClick();
        // Taken after three toggles leave clap mode on; with claps at 2, one poll must use up
        // exactly one read, so repeated toggling leaves a single polling loop.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        claps = 2;
        pollMicrophone();
        assertEquals(1, claps);
        hub.clap.performClick();
        pollMicrophone();
        assertFalse(lock.isHeld());
        hub.clap.performClick();
        // The same lock object is held again when clap mode restarts, so the hub reuses one wake
        // lock rather than making a new one.
        assertTrue(lock.isHeld());
        controller.pause().stop().destroy();
        // After the hub is destroyed, a poll must read nothing (claps stays 1) and the wake lock
        // must be released.
        pollMicrophone();
        assertEquals(1, claps);
        assertFalse(lock.isHeld());
    }

    @Test
    public void switchingOneModeOnEndsTheOther() {
        hub.shake.performClick();
        hub.clap.performClick();
        assertFalse(hub.bshake);
        assertFalse(AccelerometerManager.isListening());
        assertEquals(R.drawable.shake, icon(hub.shake));
        assertTrue(hub.bclap);
        hub.shake.performClick();
        assertFalse(hub.bclap);
        assertEquals(R.drawable.clap, icon(hub.clap));
        assertTrue(hub.bshake);
    }

    @Test
    public void theSpeechToggleOpensSpeechLightAndOnEndsShakeMode() {
        hub.shake.performClick();
        // The speech toggle ends shake mode, and both clicks start SpeechToTextLightActivity.
        hub.callsms.performClick();
        assertFalse(hub.bshake);
        assertEquals(SpeechToTextLightActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        hub.callsms.performClick();
        assertEquals(SpeechToTextLightActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Phone.click(hub, "Share");
        Intent chooser = Phone.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(hub.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.telvatia.smarttorch.multimode"));
    }

    @Test
    public void rateUsOpensTheAppsMarketPage() {
        Phone.click(hub, "Rate us");
        Intent rate = Phone.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.telvatia.smarttorch.multimode", rate.getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        hub.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        hub.no.performClick();
        assertFalse(exit.isShowing());
        hub.onBackPressed();
        hub.install.performClick();
        assertEquals("market://details?id=com.example.otherapp", Phone.nextStarted().getDataString());
        hub.onBackPressed();
        hub.yes.performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void afterAnAdTheDeferredActionRuns() {
        // n picks the action held back until the ad closes: 1 opens Main and 6 opens
        // CameraActivity; n reads 0 after the first run, and a third close starts no activity.
        hub.n = 1;
        hub.callOnAdClosed();
        assertEquals(Main.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertEquals(0, hub.n);
        hub.n = 6;
        hub.callOnAdClosed();
        assertEquals(CameraActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        hub.callOnAdClosed();
        assertNull(Phone.nextStarted());
    }
}
