/*
 * Runs the torch screen: an on/off toggle and image buttons, a seek bar that picks a strobe or a
 * timed blink, and a pointer turned by the orientation sensor, under a banner ad. Every switch-on
 * goes through FlashTask, which calls Flash.on off the UI thread; switch-offs call Flash.off or
 * Flash.close directly. The seek bar listener, the strobe thread, the CountDownTimer and the
 * buttons share running, bool_sos, flashmode, mycount and myThread to decide each next step.
 * clickCompass and onBackPressed reset that state: running becomes true, mycount is cancelled and
 * the flash is closed.
 */
package com.telvatia.smarttorch.multimode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class Main
        extends AppCompatActivity
        implements SensorEventListener {

    private InterstitialAd interstitialAd;
    private AdView adView;

    private ImageView btn_on, btn_off;
    private ImageView pointer;
    private ImageView flashLight;
    RelativeLayout activity_main;
    Context context = this;
    ToggleButton toggleButton;

    private SensorManager mSensorManager;
    /**
     * Angle the last pointer animation ended at, used as the start of the next one.
     */
    private float currentDegree = 0f;
    SeekBar customSeekbar;
    /**
     * Latest seek bar value, written by onProgressChanged and read when the touch ends and on each
     * timer tick.
     */
    int progress;
    /**
     * Blink length in milliseconds for the CountDownTimer, set from the snapped seek bar step:
     * 1500 for step 10 up to 8500 for step 80.
     */
    int seekpro = 0;
    /**
     * False while the strobe thread should keep going; setting it true ends the thread's loop and
     * makes slideText switch the torch off.
     */
    boolean running = false;
    Runnable runnable;
    Thread myThread = null;
    /**
     * Alternation flag: true means the next blink step turns the torch on, false that it turns it
     * off.
     */
    Boolean bool_sos = true;
    Boolean mbool = false;
    /**
     * True when the torch is off from this screen's view, so the next flashOnButton press turns it
     * on.
     */
    private boolean flashmode = false;
    PackageManager pm;
    CountDownTimer mycount;
    private com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    final int READ_PHONE_STATE_CODE = 1;
    /**
     * onRequestPermissionsResult reports a result only for PERMISSIONS_REQUEST_SMSRECEIVED, the
     * code requestAllPermissions uses.
     */
    final int PERMISSIONS_REQUEST_SMSRECEIVED = 2;

    /**
     * One Flash shared by every task, timer and handler of this activity.
     */
    private final Flash flash = new Flash();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        try {
            // Keeps the display on while this activity's window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
        }
        this.customSeekbar = (SeekBar) findViewById(R.id.seekBar1);
        this.activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        this.pointer = (ImageView) findViewById(R.id.pointer);
        this.flashLight = (ImageView) findViewById(R.id.flash_light);
        this.btn_on = (ImageView) findViewById(R.id.btn_on);
        this.btn_off = (ImageView) findViewById(R.id.btn_off);
        this.toggleButton = (ToggleButton) findViewById(R.id.flashonoff);

        requestAllPermissions();
        // Without a permission, the layout stays disabled while the request is pending.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            this.activity_main.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.activity_main.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            this.pm = this.context.getPackageManager();
            // Without a camera or a flash the method returns here, so the compass check, the
            // sensor manager and both listeners below are never set up.
            if (!this.pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || !getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                return;
            }
            try {
                // The checked-change listener is attached further down, so this setChecked only
                // updates the button, and the task below switches the torch on.
                this.toggleButton.setChecked(true);
                new FlashTask().execute();
            } catch (Exception e) {
            }
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(this, " You have no Compass Sensors,Couldn't support your device", Toast.LENGTH_LONG).show();
        }
        // onResume registers the orientation listener through this manager; it stays null if
        // onCreate returned early.
        this.mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.customSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any movement of the bar cancels the timed blink, stops the strobe thread through
                // running and closes the flash. A new mode starts only when the touch ends.
                Main.this.progress = progress;
                Main.this.mbool = true;
                if (Main.this.mycount != null) {
                    Main.this.mycount.cancel();
                }
                Main.this.running = true;
                Main.this.flash.close();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each new blink run starts with an on step.
                Main.this.bool_sos = true;
                // Snaps the released value to a step of 10, rounding halves down (15 to 10, 16 to
                // 20). seekpro becomes the step times 100 plus 500 ms, and 1 for step 0. A value
                // of 0 or above 80 matches no range and leaves both the bar and seekpro unchanged.
                if (Main.this.progress > 0 && Main.this.progress <= 10) {
                    if (Main.this.progress <= 5) {
                        Main.this.customSeekbar.setProgress(0);
                        Main.this.seekpro = 1;
                    } else if (Main.this.progress > 5 && Main.this.progress <= 10) {
                        Main.this.customSeekbar.setProgress(10);
                        Main.this.seekpro = 1500;
                    }
                } else if (Main.this.progress > 10 && Main.this.progress <= 20) {
                    if (Main.this.progress <= 15) {
                        Main.this.customSeekbar.setProgress(10);
                        Main.this.seekpro = 1500;
                    } else if (Main.this.progress > 15 && Main.this.progress <= 20) {
                        Main.this.customSeekbar.setProgress(20);
                        Main.this.seekpro = 2500;
                    }
                } else if (Main.this.progress > 20 && Main.this.progress <= 30) {
                    if (Main.this.progress <= 25) {
                        Main.this.customSeekbar.setProgress(20);
                        Main.this.seekpro = 2500;
                    } else if (Main.this.progress > 25 && Main.this.progress <= 30) {
                        Main.this.customSeekbar.setProgress(30);
                        Main.this.seekpro = 3500;
                    }
                } else if (Main.this.progress > 30 && Main.this.progress <= 40) {
                    if (Main.this.progress <= 35) {
                        Main.this.customSeekbar.setProgress(30);
                        Main.this.seekpro = 3500;
                    } else if (Main.this.progress > 35 && Main.this.progress <= 40) {
                        Main.this.customSeekbar.setProgress(40);
                        Main.this.seekpro = 4500;
                    }
                } else if (Main.this.progress > 40 && Main.this.progress <= 50) {
                    if (Main.this.progress <= 45) {
                        Main.this.seekpro = 4500;
                        Main.this.customSeekbar.setProgress(40);
                    } else if (Main.this.progress > 45 && Main.this.progress <= 50) {
                        Main.this.customSeekbar.setProgress(50);
                        Main.this.seekpro = 5500;
                    }
                } else if (Main.this.progress > 50 && Main.this.progress <= 60) {
                    if (Main.this.progress <= 55) {
                        Main.this.customSeekbar.setProgress(50);
                        Main.this.seekpro = 5500;
                    } else if (Main.this.progress > 55 && Main.this.progress <= 60) {
                        Main.this.customSeekbar.setProgress(60);
                        Main.this.seekpro = 6500;
                    }
                } else if (Main.this.progress > 60 && Main.this.progress <= 70) {
                    if (Main.this.progress <= 65) {
                        Main.this.customSeekbar.setProgress(60);
                        Main.this.seekpro = 6500;
                    } else if (Main.this.progress > 65 && Main.this.progress <= 70) {
                        Main.this.customSeekbar.setProgress(70);
                        Main.this.seekpro = 7500;
                    }
                } else if (Main.this.progress > 70 && Main.this.progress <= 80) {
                    if (Main.this.progress <= 75) {
                        Main.this.customSeekbar.setProgress(70);
                        Main.this.seekpro = 7500;
                    } else if (Main.this.progress > 75 && Main.this.progress <= 80) {
                        Main.this.customSeekbar.setProgress(80);
                        Main.this.seekpro = 8500;
                    }
                }
                // Example: releasing at 7 snaps to 10 and starts the strobe thread. Releasing at 3
                // snaps to 0 and turns the torch off. Releasing at 23 snaps to 20 and starts a
                // 2500 ms blink.
                if (Main.this.progress > 5 && Main.this.progress <= 15) {
                    Main.this.running = false;
                    // running is false, so the new thread's loop runs and calls slideText every
                    // 300 ms.
                    Main.this.runnable = new CountDownRunner();
                    Main.this.myThread = new Thread(Main.this.runnable);
                    Main.this.myThread.start();
                    Main.this.btn_on.setVisibility(View.VISIBLE);
                    Main.this.btn_off.setVisibility(View.GONE);
                    Main.this.toggleButton.setChecked(true);
                } else if (Main.this.progress <= 5) {
                    Main.this.running = true;
                    Main.this.btn_on.setVisibility(View.GONE);
                    Main.this.btn_off.setVisibility(View.VISIBLE);
                    Main.this.toggleButton.setChecked(false);
                    Main.this.flash.close();
                } else {
                    // Ticks every 500 ms for seekpro ms, flipping the torch on each tick, then
                    // switches it off in onFinish; 2500 ms gives about five flips.
                    Main.this.mycount = new CountDownTimer(Main.this.seekpro, 500L) {
                        @Override
                        public void onFinish() {
                            try {
                                Main.this.btn_off.setVisibility(View.VISIBLE);
                                Main.this.btn_on.setVisibility(View.GONE);
                                Main.this.toggleButton.setChecked(false);
                                Main.this.flashmode = true;
                                Main.this.flash.off();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            Main.this.running = true;
                            try {
                                // If the bar has since been moved to the bottom range, each
                                // remaining tick only keeps the torch off.
                                if (Main.this.progress <= 5) {
                                    Main.this.running = true;
                                    Main.this.btn_off.setVisibility(View.VISIBLE);
                                    Main.this.btn_on.setVisibility(View.GONE);
                                    Main.this.toggleButton.setChecked(false);
                                    Main.this.flashmode = true;
                                    Main.this.flash.off();
                                    return;
                                }
                                Main.this.btn_on.setVisibility(View.VISIBLE);
                                Main.this.btn_off.setVisibility(View.GONE);
                                Main.this.toggleButton.setChecked(true);
                                if (Main.this.bool_sos) {
                                    new FlashTask().execute();
                                    Main.this.bool_sos = false;
                                } else {
                                    Main.this.flash.off();
                                    Main.this.bool_sos = true;
                                }
                                Main.this.flashmode = false;
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                }
            }
        });
        // Also runs when code calls setChecked and the state changes, as slideText, the timer and
        // the buttons do, so those calls switch the torch here as well.
        this.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without camera permission a change only asks for it; the button keeps the state
                // the user gave it.
                if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Main.this.activity_main.setEnabled(false);
                    ActivityCompat.requestPermissions(Main.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else if (Main.this.toggleButton.isChecked()) {
                    new FlashTask().execute();
                    Main.this.btn_off.setVisibility(View.GONE);
                    Main.this.btn_on.setVisibility(View.VISIBLE);
                } else {
                    Main.this.btn_off.setVisibility(View.VISIBLE);
                    Main.this.btn_on.setVisibility(View.GONE);
                    Main.this.flashmode = true;
                    Main.this.flash.off();
                }
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        try {
            // values[0] of the orientation sensor is the azimuth in degrees, rounded to a whole
            // degree; the pointer turns against it so that it keeps pointing north.
            float degree = -Math.round(sensorEvent.values[0]);
            // 0.5f of its own size on both axes rotates the pointer about its centre.
            RotateAnimation rotateAnimation = new RotateAnimation(this.currentDegree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // setFillAfter keeps the pointer at the end angle, which currentDegree then records as
            // the next start.
            rotateAnimation.setDuration(210L);
            rotateAnimation.setFillAfter(true);
            this.pointer.startAnimation(rotateAnimation);
            this.currentDegree = degree;
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Decides by flashmode, not by the toggle button's state, and flips flashmode so the next
     * press does the opposite.
     */
    public void flashOnButton(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.activity_main.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (this.flashmode) {
            new FlashTask().execute();
            this.btn_off.setVisibility(View.GONE);
            this.btn_on.setVisibility(View.VISIBLE);
            this.toggleButton.setChecked(true);
            this.flashmode = false;
        } else {
            this.btn_off.setVisibility(View.VISIBLE);
            this.btn_on.setVisibility(View.GONE);
            this.toggleButton.setChecked(false);
            this.flashmode = true;
            this.flash.off();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        if (this.mSensorManager != null) {
            // Stops orientation updates while the screen is hidden; onResume registers them again.
            this.mSensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
        if (this.mSensorManager != null) {
            // Paired with the unregister in onPause. The manager is null when onCreate returned
            // early, and then no compass updates arrive.
            this.mSensorManager.registerListener(this, this.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Opens the compass screen and leaves the torch off: running stops the strobe thread, the
     * timer is cancelled and the flash is closed.
     */
    public void clickCompass(View view) {
        try {
            startActivity(new Intent(this, CompassActivity.class));
            this.btn_on.setVisibility(View.GONE);
            this.btn_off.setVisibility(View.VISIBLE);
            this.toggleButton.setChecked(false);
            if (this.mycount != null) {
                this.mycount.cancel();
            }
            this.flashmode = true;
            this.flash.close();
            this.running = true;
        } catch (Exception e) {
        }
    }

    class CountDownRunner
            implements Runnable {
        @Override
        public void run() {
            // A newer strobe thread replaces this one.
            while (!Main.this.running && Main.this.myThread == Thread.currentThread()) {
                try {
                    // slideText posts the on/off step to the UI thread, so this thread only paces
                    // it.
                    Main.this.slideText();
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the loop still ends only through running or
                    // myThread.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Performs one strobe step on the UI thread. While running is false it alternates on and off
     * using bool_sos; once running is true it turns the torch off.
     */
    public void slideText() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Main.this.activity_main.setEnabled(false);
                        ActivityCompat.requestPermissions(Main.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    } else if (!Main.this.running) {
                        if (Main.this.bool_sos) {
                            new FlashTask().execute();
                            Main.this.toggleButton.setChecked(true);
                            Main.this.bool_sos = false;
                        } else {
                            Main.this.flash.off();
                            Main.this.bool_sos = true;
                        }
                        // After an on step bool_sos is false, so flashmode marks the torch as on;
                        // after an off step both are true.
                        Main.this.flashmode = Main.this.bool_sos;
                    } else {
                        Main.this.flash.off();
                        Main.this.bool_sos = true;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs flash.on in the background; a false result shows a toast once back on the UI thread.
     */
    public class FlashTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return Main.this.flash.on();
        }

        @Override
        protected void onPostExecute(Boolean flashOn) {
            if (!flashOn) {
                Toast.makeText(Main.this, "Failed to access camera.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same reset as clickCompass, then closes the screen; finish also runs if the reset throws.
     */
    public void onBackPressed() {
        try {
            this.btn_on.setVisibility(View.GONE);
            this.btn_off.setVisibility(View.VISIBLE);
            this.toggleButton.setChecked(false);
            if (this.mycount != null) {
                this.mycount.cancel();
            }
            this.flashmode = true;
            this.flash.close();
            this.running = true;
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Requests made with code 0 elsewhere in this class reach the default case and do nothing. For
     * code 2, only the first result, RECEIVE_SMS, decides the message.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_CODE:
                return;
            case PERMISSIONS_REQUEST_SMSRECEIVED:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.i("Permission", "permission was NOT granted.");
                    return;
                } else {
                    Toast.makeText(this, "Permissions Granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    private void requestAllPermissions() {
        // One request for all that the screen asks for, made when RECEIVE_SMS, the microphone or
        // the camera is missing: a request made while another is pending is dropped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SMSRECEIVED);
        }
    }
}
