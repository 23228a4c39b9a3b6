package com.telvatia.smarttorch.multimode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a compass heading from the orientation sensor, plus network-provider location as a map
 * marker and latitude/longitude text.
 */
public class CompassActivity extends AppCompatActivity implements
        LocationListener,OnMapReadyCallback, SensorEventListener   {
    /* record the compass picture angle turned */
    private float currentDegree = 0f;
    LatLng currentLocation;
    View view;
    LocationManager locationManager;
    private ImageView image;
    TextView tvHeading,longiiii,latiiii;
    GoogleMap gMap;


    // device sensor manager
    private SensorManager mSensorManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_compass);
        try{
        // If setup fails, mSensorManager may stay null. Every later register/unregister call then
        // throws and is swallowed.
        compassactivity();}catch(Exception e){}
        MapFragment fm =(MapFragment)getFragmentManager().findFragmentById(R.id.map);
        // gMap is set only in onMapReady. A location fix before that makes showMarker fail
        // silently, but the text views are still not updated, since the exception aborts the rest.
        fm.getMapAsync(this);
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        } catch(Exception e){
        }
        // Request code 11. onRequestPermissionsResult ignores it.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            try{
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},11);}catch(Exception e){}
        }
        // Either fine or coarse permission is enough. Updates are requested at most every 1 ms or
        // 1 m of movement.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
            } catch(Exception e){
            }}
    }
    /**
     * Recreates the activity on API 23+ when the permission was granted, so onCreate reruns and
     * requests updates; after a denial it would ask again and again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
        if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreateActivity();
        }} catch(Exception e){
        }
    }
    //compass target methods
    public void compassactivity()
    {

        try {
            // our compass image
            image = (ImageView) findViewById(R.id.imageViewCompass);

            // TextView that will tell the user what degree is he heading
            tvHeading = (TextView) findViewById(R.id.tvHeading);

            // initialize your android device sensor capabilities
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            } else {
                Log.d("COMPASS_SENSOR", "Device has no compass");
                Toast.makeText(this, "Couldn't support your device, You have no Compass Sensors", Toast.LENGTH_LONG).show();
            }
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        } catch(Exception e){
        }
    }

    // on accuracy changed method for compass sensor
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    // onSensorChanged method for target lock
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);

        // logic for current direction like E,W,N etc
        String bearing = "";
        // For 45 this gives " 45.0", then the literal suffix, then "NE".
        bearing = bearing + " " + Float.toString(degree) + "?";
        bearing += getDegToGeo(degree);


        tvHeading.setText(bearing);

        // create a rotation animation (reverse turn degree degree)
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // how long the animation will take place
        ra.setDuration(210);

        // keep the rotated state after the animation ends
        ra.setFillAfter(true);

        // Start the animation
        image.startAnimation(ra);
        // Remembered so the next animation starts where this one ended, without snapping.
        currentDegree = -degree;}catch(Exception e){}

    }



    @Override
    public void onLocationChanged(Location location)
    {
         try {
        // Looked up again on every fix.
        latiiii=(TextView)findViewById(R.id.tvlati);
        longiiii=(TextView)findViewById(R.id.tvlongi);
        currentLocation=new LatLng(location.getLatitude(),location.getLongitude());
        showMarker(currentLocation,"You Are here");
             latiiii.setText("Latitude: " +  location.getLatitude());
             longiiii.setText("Longitude: " + location.getLongitude());}catch(Exception e){}
    }

    void showMarker(LatLng currentLocation, String title){
        try {
        // Removes the previous marker so only the latest position is shown.
        gMap.clear();
        MarkerOptions options = new MarkerOptions();
        options.position(currentLocation);
        options.title(title);
        gMap.addMarker(options);
        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Zoom 17 is close street-level detail.
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));

        float maxZoom = gMap.getMaxZoomLevel();
        }catch(Exception e){}
    }

    @Override
    public void onProviderDisabled(String provider) {
        try {
        // Fires for the network provider, the only one this activity registers.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        Toast.makeText(getBaseContext(), "Gps is turned off!! ",
                Toast.LENGTH_SHORT).show();
        }catch(Exception ee){
        }
    }
    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(getBaseContext(), "Gps is turned on!! ",
                Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap=googleMap;
    }



    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    // press home button or recent apps list fire this method
    @Override
    protected void onStart() {
        // Registration also happens in onResume. onPause removes this listener from all sensors,
        // so updates flow only while resumed.
        super.onStart();
        try {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        }catch(Exception e){}
    }

    // when you press onBackPressed method, then onPause method will triggered.
    // So you need to unregister your sensor manager cause it is costly
    // for device battery in onPause method
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mSensorManager.unregisterListener(this);
        }catch(Exception e){}
    }

    // so after you press backpress, onResume will trigger and again
    // you need to register your sensor
    @Override
    protected void onResume() {
        super.onResume();
        try{
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }catch(Exception e){
    }
    }

    // stop the time, go to sleep man
    @Override
    protected void onStop() {
        super.onStop();
        try{
        mSensorManager.unregisterListener(this);}catch(Exception e){}
    }

    // the location listener goes with the activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
        locationManager.removeUpdates(this);}catch(Exception e){}
    }
    // restart this activity without a transition animation
    public void recreateActivity() {
        // Reuses the launching intent so any extras survive the restart.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        CompassActivity.this.finish();
        // Zero resources suppress the exit transition.
        CompassActivity.this.overridePendingTransition(0, 0);
        CompassActivity.this.startActivity(intent);
    }
    /**
     * Get a Geo point (approximate) based in a degree
     *
     * @param degree
     *	The current degree
     * @return	String representing a Geo point (north, north east, east, etc)
     */
    private String getDegToGeo(float degree) {

        //range round to int
        if (degree < 23 ||  degree > 337)
            return "N";
        //range round to int
        else if ((degree > 22)  && (degree < 68))
            return "NE";
        else if  ((degree > 67) && (degree < 113))
            return "E";

        else if ((degree >112) && (degree < 158))
            return "SE";

        else if  ((degree > 157) && (degree < 203))
            return "S";
        else if ((degree > 202) && (degree < 248))
            return "SW";

        else if ((degree > 247) && (degree < 293))
            return "W";
        else if ((degree > 292) && (degree < 338))
            return "NW";
        // Reached only for NaN, since the overlapping ranges above cover every other value.
        return "";

    }
}
