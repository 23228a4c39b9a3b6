package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    CompassActivity compass;
    /**
     * Fetched from the activity, so shadowOf(locations) reaches the same manager the activity
     * registered its listeners with.
     */
    LocationManager locations;

    @Before
    public void open() {
        // Must run before start: permissions and device features have to be in place when the
        // activity is created.
        Phone.setUp();
        compass = Phone.start(CompassActivity.class);
        locations = (LocationManager) compass.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void theHeadingShowsDegreesAndDirectionAndTheCompassTurns() {
        // Values are azimuth, pitch and roll. Phone.sense finds a default orientation sensor only
        // because Phone.build added one.
        Phone.sense(compass, Sensor.TYPE_ORIENTATION, 45, 0, 0);
        String heading = compass.tvHeading.getText().toString();
        assertTrue(heading, heading.startsWith(" 45.0") && heading.endsWith("NE"));
        // currentDegree is private, so it is read by reflection; an azimuth of 45 leaves it at
        // -45, the negated heading.
        assertEquals(-45f, (float) ReflectionHelpers.getField(compass, "currentDegree"), 0);
        // 350 sits just short of a full turn, so this checks that the heading near 360 still reads
        // N.
        Phone.sense(compass, Sensor.TYPE_ORIENTATION, 350, 0, 0);
        assertTrue(compass.tvHeading.getText().toString().endsWith("N"));
    }

    @Test
    public void aLocationFixPutsAMarkerOnTheMapAndShowsTheCoordinates() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.125);
        // simulateLocation hands the fix to the registered listeners, and idle runs whatever they
        // posted to the main thread.
        shadowOf(locations).simulateLocation(fix);
        Phone.idle();
        MarkerOptions marker = compass.gMap.markers.get(0);
        assertEquals("You Are here", marker.getTitle());
        assertEquals(51.5, marker.getPosition().latitude, 0);
        assertEquals(-0.125, compass.gMap.camera.target.longitude, 0);
        assertEquals(17f, compass.gMap.camera.zoom, 0);
        assertEquals("Latitude: 51.5", compass.latiiii.getText().toString());
        assertEquals("Longitude: -0.125", compass.longiiii.getText().toString());
        // A second identical fix must still leave exactly one marker, so markers from earlier
        // fixes do not pile up.
        shadowOf(locations).simulateLocation(fix);
        Phone.idle();
        assertEquals(1, compass.gMap.markers.size());
    }

    @Test
    public void switchingTheProviderOffOpensLocationSettings() {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Phone.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Phone.nextStarted().getAction());
        assertEquals("Gps is turned off!! ", ShadowToast.getTextOfLatestToast());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Phone.idle();
        assertEquals("Gps is turned on!! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGrantedPermissionRecreatesTheScreenAndTheOldOneStopsListening() {
        // Request code 11: a denied result keeps the screen open, and a granted one finishes it
        // and starts a new CompassActivity.
        compass.onRequestPermissionsResult(11, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(compass.isFinishing());
        compass.onRequestPermissionsResult(11, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(compass.isFinishing());
        assertEquals(CompassActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        // A second instance registers a listener in setup and is then destroyed, so a count of one
        // shows that destroy removed its listener while the first instance's remains.
        Phone.build(CompassActivity.class, new Intent()).setup().destroy();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }
}
