/*
 * Flashes the camera light while the phone rings. Each phone-state broadcast is checked against a
 * saved setting (default on) and against camera and flash hardware. Ringing starts a thread that
 * posts a toggle to the main thread each second. Answering or hanging up sets the static runningT
 * flag, which ends that loop, and turns the flash off.
 */
package com.telvatia.smarttorch.multimode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {
	private final Flash flash = new Flash();
	Runnable runnable;
	Thread myThread = null;
	private boolean flashmode = true;
      /**
       * Static, so a stop set while handling the off-hook or idle broadcast reaches the loop
       * started for ringing, even when a different receiver object handles each broadcast.
       */
      private static boolean runningT;
      Camera.Parameters parameters;
	private Camera camera;
	PackageManager pm;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("mycallsms",Context.MODE_PRIVATE);
		boolean checkCallEnable = sharedPreferences.getBoolean("callsms",true);
		pm = context.getPackageManager();
		if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			if(checkCallEnable)
			{
				try{
					String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
					// Cleared before the thread starts; if it were left true from the last call,
					// the while loop would exit at once. A missing state extra throws here and
					// lands in the outer catch.
					if(state.equals(TelephonyManager.EXTRA_STATE_RINGING))
					{
						try {
							runningT = false;
							runnable = new CountDownRunner();
							myThread= new Thread(runnable);
							myThread.start();                        } catch (Exception e) {
						}
					}
					if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
					{
						runningT=true;
						flashmode=true;
						flash.off();
					}
					if(state.equals(TelephonyManager.EXTRA_STATE_IDLE))
					{
						runningT=true;
						flashmode=true;
						flash.off();
					}}catch(Exception e)
				{
					e.printStackTrace();
				}}}

	}
	// Toggles the flash once per second until the call is answered or ends
	class CountDownRunner implements Runnable{
		@Override
		public void run() {
			while(!runningT){
				try {
					slideText();
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch(Exception e){
				}
			}
		}
	}
	public void slideText() {
		// Each toggle either runs FlashTask and sets flashmode to false, or sets it back to true
		// and turns the flash off. With the one-second sleep, the light stays on about a second
		// and off about a second.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					if (flashmode) {
						FlashTask flashTask = new FlashTask();
						flashTask.execute();
						flashmode = false;
					} else {
						flashmode = true;
						flash.off();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	class FlashTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return flash.on();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if(!result)
			{
			}
		}
	}

}
