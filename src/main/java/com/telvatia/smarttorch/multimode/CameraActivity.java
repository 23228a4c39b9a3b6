/*
 * Shows a camera preview screen after checking camera permission and flash hardware. Without
 * permission it disables the layout and asks for camera and storage access. With a flash present
 * it swaps in a CameraPreview, and otherwise it closes with a message.
 */
package com.telvatia.smarttorch.multimode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class CameraActivity extends AppCompatActivity  {
    Camera mCamera;
    private SensorManager mSensorManager;
    private CameraPreview mPreview;
    RelativeLayout activity_main;
    private boolean flashmode=false;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_camera);
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        // The preview is built only when the permission is granted at creation; a grant made
        // through this request recreates the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity_main.setEnabled(false);
            // The result handler ignores the request code and looks only at the first entry, which
            // here is CAMERA, so a storage denial alone does not stop the recreate.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
        else if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                mPreview = new CameraPreview(CameraActivity.this);
                // Replaces layout_camera entirely, so activity_main and its views are no longer
                // shown.
                setContentView(mPreview);
        } else {
            finish();
            Toast.makeText(this, "There is no available flashlight hardware", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, leaves the screen as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }}
