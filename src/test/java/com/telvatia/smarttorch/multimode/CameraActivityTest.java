/*
 * Robolectric tests of the camera screen: the full-screen preview with the torch on, closing when
 * there is no flash, and asking for permissions before the preview is built. The preview is
 * reached as the first child of the activity's content view, and its camera and surface are driven
 * through Robolectric shadows.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Before
    public void phone() {
        Phone.setUp();
    }

    @Test
    public void thePreviewFillsTheScreenWithTheTorchOn() {
        // The torch is turned on through Flash first. After the screen opens, torch() reads null
        // while the preview's own camera is in torch mode and previewing, so the preview has taken
        // the one camera over.
        new Flash().on();
        CameraActivity activity = Phone.start(CameraActivity.class);
        assertNull(Phone.torch());
        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Camera camera = preview.mCamera;
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        // Fires surfaceDestroyed on every registered callback; for CameraPreview this stops the
        // preview, releases the camera and nulls mCamera, which is why the camera was kept in a
        // local first.
        for (SurfaceHolder.Callback callback : shadowOf(preview.mSurfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(preview.mHolder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withoutAFlashItClosesAndWithoutPermissionItAsks() {
        // With the flash feature reported absent, the activity shows a toast and finishes.
        shadowOf(Phone.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        CameraActivity activity = Phone.start(CameraActivity.class);
        assertEquals("There is no available flashlight hardware", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Set up again with RECORD_AUDIO passed; the activity then requests exactly CAMERA and
        // WRITE_EXTERNAL_STORAGE, in that order.
        Phone.setUp(Manifest.permission.RECORD_AUDIO);
        ActivityController<CameraActivity> controller = Phone.build(CameraActivity.class, new Intent()).setup();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        Phone.setUp();
        // After setting up again and answering both requests as granted, the content's first child
        // must be a CameraPreview.
        controller.get().onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Phone.idle();
        assertTrue(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0) instanceof CameraPreview);
    }
}
