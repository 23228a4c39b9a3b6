package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device the app runs on in tests and in the start: a phone with a camera and its flash, a
 * compass, an accelerometer and an orientation sensor, and the app's permissions granted.
 */
public class Phone {
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK};

    /**
     * The phone's camera focuses automatically.
     */
    @Implements(Camera.Parameters.class)
    public static class Parameters extends ShadowCamera.ShadowParameters {
        @Implementation
        protected List<String> getSupportedFocusModes() {
            return Collections.singletonList(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone with the given permissions granted, the rest denied; the torch starts closed and
     * background tasks run at once.
     */
    static void setUp(String... permissions) {
        Flash.camera = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        shadowOf(app()).denyPermissions(PERMISSIONS);
        shadowOf(app()).grantPermissions(permissions);
    }

    static void setUp() {
        setUp(PERMISSIONS);
    }

    /**
     * The activity built on this phone, its sensors in place, not yet created.
     */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Activity.SENSOR_SERVICE);
        for (int sensor : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(sensor));
        }
        return controller;
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = build(type, new Intent(app(), type)).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given milliseconds pass on the main thread's clock, running what falls due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits up to two seconds for another thread to post to the main thread, then runs what it
     * posted; returns the milliseconds waited.
     */
    static long awaitPost() throws InterruptedException {
        long start = System.currentTimeMillis();
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() - start < 2000) {
            Thread.sleep(5);
        }
        idle();
        return System.currentTimeMillis() - start;
    }

    /**
     * Asserts that another thread switches the torch on and off by turns, each switch at least
     * gap milliseconds after the one before.
     */
    static void assertBlinks(long gap) throws InterruptedException {
        awaitPost();
        String first = torch();
        assertTrue(awaitPost() >= gap);
        assertNotEquals(first, torch());
        awaitPost();
        assertEquals(first, torch());
    }

    /**
     * Sends a reading of the given sensor type to the listeners of the activity's sensor manager.
     */
    static void sense(Activity activity, int type, float... values) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
        idle();
    }

    /**
     * The flash mode of the torch's camera; null when it is closed.
     */
    static String torch() {
        return Flash.camera == null ? null : Flash.camera.getParameters().getFlashMode();
    }

    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
