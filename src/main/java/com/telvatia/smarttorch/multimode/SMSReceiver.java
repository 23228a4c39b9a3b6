/*
 * Blinks the torch when a broadcast arrives, unless the boolean "callsms" in the "mycallsms"
 * preferences is false or the device has no camera. A 2500 ms CountDownTimer ticks every 500 ms,
 * and flashmode alternates the ticks. One tick starts FlashTask, which calls Flash.on in the
 * background, and the next calls Flash.off. onFinish then switches the torch off.
 */
package com.telvatia.smarttorch.multimode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.CountDownTimer;

public class SMSReceiver
        extends BroadcastReceiver {
    Camera.Parameters p;
    PackageManager pm;
    /**
     * True means the next tick switches the torch on.
     */
    private boolean flashmode = true;
    private final Flash flash = new Flash();

    public void onReceive(Context context, Intent intent) {
        // A missing preference counts as true, so blinking is on by default.
        boolean smsmode = context.getSharedPreferences("mycallsms", Context.MODE_PRIVATE).getBoolean("callsms", true);
        pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return;
        }
        if (smsmode) {
            try {
                new CountDownTimer(2500L, 500L) {
                    @Override
                    public void onFinish() {
                        flashmode = true;
                        flash.off();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            if (flashmode) {
                                new FlashTask().execute();
                                flashmode = false;
                            } else {
                                flashmode = true;
                                flash.off();

                            }
                        } catch (Exception e) {

                        }
                    }
                }.start();
            } catch (Exception e) {

            }
        }
    }

    class FlashTask
            extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... voids) {
            return flash.on();
        }

        protected void onPostExecute(Boolean bool) {
            if (!bool) {
            }
        }
    }
}
