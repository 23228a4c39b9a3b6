/*
 * The main screen of a torch app: buttons open other screens, and two hands-free modes switch a
 * shared Flash on and off. Shake mode registers this activity with AccelerometerManager, which
 * calls onShake. Clap mode polls a SoundMeter every 300 ms on mHandler and toggles the light when
 * the level passes mThreshold. bshake and bclap record which mode is active, and every handler
 * switches the other mode off first, so at most one runs. Turning the light on goes through
 * FlashTask off the UI thread, while turning it off is called directly; callOnAdClosed replays a
 * button's action chosen by n.
 */
package com.telvatia.smarttorch.multimode;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class ActivityMain extends AppCompatActivity implements AccelerometerListener 
{

	RelativeLayout activity_main;
	Camera.Parameters p;
	PackageManager pm;
	ToggleButton callsms;
	int i = 0;

	private static final int CALL_ON = 1;
	private static final int CALL_OFF = 0;
	private boolean flashmode = true;

	final int READ_PHONE_STATE_CODE = 1;
	final int PERMISSIONS_REQUEST_SMSRECEIVED = 2;

	private Camera camera;

	Camera.Parameters params;

	Context context = this;

	private SensorManager mSensorManager;
	ImageView shake, clap, imgcamera;

	ImageView yes, no;
	RelativeLayout install;
	Dialog d_popup;
	private AdView adView;


	private InterstitialAd interstitialAd;

	private PowerManager.WakeLock mWakeLock;
	private SoundMeter mSensor;
	/**
	 * Created while the activity is constructed on the main thread, so the poll and sleep
	 * runnables posted here run on the UI thread alongside the click handlers.
	 */
	private Handler mHandler = new Handler();
	private Runnable mPollTask = new PollRunnable();
	private boolean mRunning = false;
	/**
	 * Set only by initializeApplicationConstants; PollRunnable toggles the light when getAmplitude
	 * returns more than this.
	 */
	private int mThreshold;
	private Runnable mSleepTask = new SleepRunnable();
	/**
	 * Read by callForHelp as "the next loud sound turns the light on", and flipped on every call.
	 */
	private boolean isFlashOn = false;
	/**
	 * Clap-mode flag: it is cleared by every handler that leaves clap mode, and PollRunnable ends
	 * its chain once it is false.
	 */
	boolean bclap = false;
	/**
	 * Shake-mode flag: onStart re-registers the accelerometer only while this is true.
	 */
	boolean bshake = false;
	/**
	 * Read by the back dialog's yes button to choose between hiding the task and finishing; every
	 * handler shown resets it to false.
	 */
	boolean isChecked = false;
	/**
	 * Plays for shakes the role isFlashOn plays for claps: true means the next shake turns the
	 * light on; leaving shake mode resets it so the next session starts with "on".
	 */
	boolean shakeonoff = true;
	/**
	 * Shared by FlashTask, the clap and shake toggles and every mode reset, so all of them drive
	 * the same light.
	 */
	private final Flash flash = new Flash();
	private final String TAG = ActivityMain.class.getSimpleName();

	/**
	 * Selects which action callOnAdClosed replays; each case sets it back to 0 first.
	 */
	int n = 0;


	// Polls the microphone amplitude and toggles the flash when it exceeds the threshold; once clap
	// mode has ended, the chain stops and lets the screen dim again.
	class PollRunnable implements Runnable {
		public void run() {
			try {
				if (!bclap) {
					mWakeLock.release();
					return;
				}
				// A getAmplitude value above 8 toggles the light, so a continuous loud sound
				// toggles it again on each 300 ms poll.
				if (mSensor.getAmplitude() > mThreshold) {
					callForHelp();
				}
				// Re-posting itself keeps the chain going, about three polls a second; if anything
				// above throws, this line is skipped and polling stops until start() runs again.
				mHandler.postDelayed(mPollTask, 300);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Any failure here, such as the microphone being unavailable, is swallowed and nothing gets
	 * scheduled. The isHeld check stops a second acquire, and removeCallbacks a second poll chain,
	 * when start() runs twice.
	 */
	private void start() {
		try {
			mSensor.start();
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}

			mHandler.removeCallbacks(mPollTask);
			mHandler.postDelayed(mPollTask, 300);
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs start() when posted, which clears any pending poll and schedules a new one.
	 */
	class SleepRunnable implements Runnable {
		public void run() {
			start();
		}
	}

	/**
	 * Opens the camera once and caches its parameters; Camera.open throws a RuntimeException when
	 * the camera is busy, which is swallowed, leaving camera null so a later call tries again.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();

			} catch (RuntimeException e) {

			}
		}
	}

	private void initializeApplicationConstants() {
		// Fixed at 8 in the units getAmplitude returns; PollRunnable compares each reading against
		// it.
		mThreshold = 8;
	}

	/**
	 * Alternates on each loud sound. With isFlashOn starting false, the first clap calls
	 * flash.off() and sets it true, and the second clap starts FlashTask to turn the light on and
	 * sets it false.
	 */
	private void callForHelp() {

		try {
			if (isFlashOn) {
				// flash.on() runs in FlashTask's background thread, and a failure is reported by
				// its toast rather than here.
				new FlashTask().execute();
				isFlashOn = false;

			} else {

				flash.off();
				isFlashOn = true;

			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Each call builds a fresh SoundMeter; the wake lock is made once. The threshold is set after
	 * start() but before the first poll runs, because that poll is posted 300 ms ahead on the same
	 * handler. mRunning is set only once, so later calls rely on the first start(), which the
	 * second one repeats harmlessly.
	 */
	private void init() {
		try {
			mSensor = new SoundMeter();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (mWakeLock == null) {
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");
			}
			start();
			initializeApplicationConstants();

			if (!mRunning) {
				mRunning = true;
				start();
			}
		} catch (Exception ex) {

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitymain);


		// Any failure creating or loading the banner is swallowed, so the screen still works
		// without an ad.
		try {
			adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


			// Find the Ad Container
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

			// Add the ad view to your activity layout
			adContainer.addView(adView);

			// Request an ad
			adView.loadAd();




		} catch (Exception exception) {
		}


		try {
			// Keeps the display awake while this window is visible, independent of the wake lock
			// taken for clap mode.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}
		activity_main = (RelativeLayout) findViewById(R.id.activity_main);
		shake = (ImageView) findViewById(R.id.shake);
		clap = (ImageView) findViewById(R.id.clap);
		callsms = (ToggleButton) findViewById(R.id.callsms);

		imgcamera = (ImageView) findViewById(R.id.camera);
		// requestAllPermissions asks for audio and camera too: while one request is pending, the
		// ones after it are dropped. While audio or camera access is missing, the root layout is
		// disabled.
		requestAllPermissions();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			activity_main.setEnabled(false);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					0);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			activity_main.setEnabled(false);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
					0);
		} else {
			pm = context.getPackageManager();
			// Returning here skips attaching the callsms listener, so on a device without a camera
			// or flash the toggle does nothing. When camera permission is still missing, this
			// branch is not reached and the listener is attached.
			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				return;
			} else {
				if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) == false) {
					return;
				}
			}
		}
		// Each change of the toggle, on or off, opens SpeechToTextLightActivity; only switching it
		// on first turns off shake and clap modes.
		callsms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				// This parameter shadows the isChecked field, which this listener never changes.
				if (isChecked == true) {
					if (bshake == true) {

						try {
							flash.off();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						shakeonoff = true;
						shake.setImageResource(R.drawable.shake);

						// With bshake cleared, onStart will not re-register the accelerometer when
						// this screen returns.
						bshake = false;
					}
					if (bclap == true) {
						try {
							flash.off();
							mSensor.stop();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);

						bclap = false;
					}

				}

				try

				{

					callsms.setBackgroundResource(R.drawable.call_sms_hov);
				} catch (
						Exception e
						)

				{

				} finally

				{

					// Runs in finally, so the background is reset and the speech screen starts
					// even if setting the pressed background threw.
					callsms.setBackgroundResource(R.drawable.call_sms);
					startActivity(new Intent(ActivityMain.this, SpeechToTextLightActivity.class));

				}


			}
		});


	}

	public void clickcamera(View V) {
		// Leaves shake and clap modes the same way the other launch handlers do, then opens the
		// camera screen.
		isChecked = false;

		if (bshake == true) {
			try {
				flash.off();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			shakeonoff = true;
			shake.setImageResource(R.drawable.shake);

			bshake = false;
		}
		if (bclap == true) {

			flash.off();
			try {
				mSensor.stop();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			clap.setImageResource(R.drawable.clap);

			bclap = false;
		}




		startActivity(new Intent(ActivityMain.this, CameraActivity.class));

	}

	/**
	 * Same reset as clickcamera, then opens the Main screen.
	 */
	public void clickflashlight(View v)

	{
		isChecked = false;

		if (bshake == true) {
			try {
				flash.off();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			shakeonoff = true;
			shake.setImageResource(R.drawable.shake);

			bshake = false;
		}
		if (bclap == true) {
			try {
				flash.off();
				mSensor.stop();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			clap.setImageResource(R.drawable.clap);

			bclap = false;
		}


		startActivity(new Intent(this, Main.class));
	}

	public void clickscreenlight(View v)

	{
		// Starts the colour screen before resetting the modes; the reset is the same as in the
		// other launch handlers.
		startActivity(new Intent(this, ColorActivity.class));
		isChecked = false;
		if (bshake) {
			try {
				flash.off();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			shakeonoff = true;
			shake.setImageResource(R.drawable.shake);

			bshake = false;
		}
		if (bclap) {
			try {
				flash.off();
				mSensor.stop();
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			clap.setImageResource(R.drawable.clap);

			bclap = false;
		}

	}

	/**
	 * Leaves clap mode if it is on, then toggles shake mode.
	 */
	public void clickshake(View V) {

		isChecked = false;
		if (bclap == true) {
			try {
				flash.off();
				flashmode = !flashmode;
				mSensor.stop();
			} catch (Exception e) {
			}
			clap.setImageResource(R.drawable.clap);

			bclap = false;
		}
		try {
			if (bshake == false) {
				// If the device reports no accelerometer, bshake stays false, yet the icon below
				// still switches to its pressed image, and the next tap takes this branch again.
				if (AccelerometerManager.isSupported(this)) {
					AccelerometerManager.startListening(this);
					bshake = true;
				}
				shake.setImageResource(R.drawable.shake_hov);
			} else {
				shakeonoff = true;
				if (AccelerometerManager.isListening()) {
					AccelerometerManager.stopListening();
				}
				flash.off();
				shake.setImageResource(R.drawable.shake);

				bshake = false;
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Leaves shake mode if it is on, stopping the accelerometer, then toggles clap mode.
	 */
	public void clickclap(View v)

	{

		isChecked = false;

		if (bshake == true) {
			try {
				flash.off();
				try {
					shakeonoff = true;
					if (AccelerometerManager.isListening()) {
						AccelerometerManager.stopListening();
					}
				} catch (Exception ex) {

				}
				flashmode = !flashmode;
			} catch (Exception e) {
			}
			shake.setImageResource(R.drawable.shake);

			bshake = false;
		}
		if (bclap == false) {
			clap.setImageResource(R.drawable.clap_hov);
			init();
			// Setting bclap after init() is in time, because the first poll is posted 300 ms later
			// on the same thread and checks this flag.
			bclap = true;
		} else {
			try {
				flash.off();
				flashmode = !flashmode;
				mSensor.stop();
			} catch (Exception e) {
			}
			clap.setImageResource(R.drawable.clap);

			bclap = false;
		}
	}

	/**
	 * Sends a plain-text message with the app name as subject and a store link built from this
	 * package's name, through the system chooser.
	 */
	public void share(View V) {
		try {
			Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			shareIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"\n Please give it a try! \nhttps://play.google.com/store/apps/details?id="
									+ this.getApplicationContext().getPackageName()
									+ " \n\n");
			startActivity(Intent.createChooser(shareIntent, "Choose one"));
		} catch (Exception e) {
		}
	}

	public void rateus(View V) {
		try {
			// Opens the store page through a market URI; if no app handles it, the resulting
			// exception is swallowed.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName()));
			startActivity(browserIntent);
		} catch (Exception e) {
		}
	}

	private void requestAllPermissions() {


		ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);

		// One request for all seven permissions, with request code 4.
		ActivityCompat.requestPermissions(
				this,
				new String[]{
						Manifest.permission.RECEIVE_SMS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				},
				4);

	}

	@Override
	public void onBackPressed() {


		// Rebuilt on every back press, so each press inflates a new exit dialog.
		d_popup = new Dialog(this);
		LayoutInflater mInflater = LayoutInflater.from(this);
		d_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View d_view = mInflater.inflate(R.layout.layout_exit, null);
		d_popup.setContentView(d_view);

		d_popup.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		d_popup.getWindow().setLayout(DrawerLayout.LayoutParams.WRAP_CONTENT,
				DrawerLayout.LayoutParams.WRAP_CONTENT);
		d_popup.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		int width, height;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// Replaces the WRAP_CONTENT layout above with a size taken from the screen width; for a
		// width of 1080 px the dialog is 1080 - 90 = 990 px wide and 1080 px tall.
		d_popup.getWindow().setLayout(width - (width / 12), width);
		d_popup.show();
		yes = (ImageView) d_view.findViewById(R.id.yes);
		no = (ImageView) d_view.findViewById(R.id.no);
		install = (RelativeLayout) d_view.findViewById(R.id.install);
		// Opens a fixed store listing and closes the dialog.
		install.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.otherapp"));
				startActivity(browserIntent);
				d_popup.cancel();

			}
		});
		yes.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {


				// When isChecked is set, the modes are reset and the task is sent to the
				// background instead of finishing; otherwise the activity finishes.
				if (isChecked) {
					try {


						clap.setImageResource(R.drawable.clap);
						shake.setImageResource(R.drawable.shake);

						if (mSensor != null) {
							mSensor.stop();
						}
						bclap = false;
						bshake = false;
						shakeonoff = true;
						moveTaskToBack(true);
						d_popup.cancel();
						flash.off();
					} catch (Exception e) {
					}
				} else {
					finish();
				}


			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog and stays on this screen.
				d_popup.cancel();

			}
		});
	}

	@Override
	public void onShake(float force) {
		// Without camera permission, a shake only disables the root layout and asks again. With
		// permission, it alternates: shakeonoff true starts FlashTask and sets it false, and the
		// next shake calls flash.off() and sets it true.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			activity_main.setEnabled(false);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
					0);
		} else {
			try {
				if (shakeonoff) {
					new FlashTask().execute();
					shakeonoff = false;


				} else {
					flash.off();
					shakeonoff = true;

				}
				flashmode = !flashmode;
			} catch (Exception e) {
				flashmode = !flashmode;

			}
		}
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) 
	{
		
	}
	/**
	 * The accelerometer is released when the activity is hidden, but bshake and the shake icon
	 * keep their state, so onStart listens again while shake mode is on.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (bshake) {
			AccelerometerManager.startListening(this);
		}
	}

	/**
	 * Releases the accelerometer whenever the screen is hidden; the exception guard keeps onStop
	 * from failing if the manager throws.
	 */
	@Override
	public void onStop() {

		super.onStop();

		try {
			if (AccelerometerManager.isListening()) {
				AccelerometerManager.stopListening();
			}
		} catch (Exception ex) {
		}

	}




	
	/**
	 * Releases the ad view, the accelerometer listener, and in clap mode the microphone, its
	 * polls and the wake lock.
	 */
	@Override
	public void onDestroy() {



		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}

		// Each release sits in its own try, so a failure in one still lets the others run; for
		// example, mSensor is null if clap mode was never used, and that exception is caught here.
		try {
			if (AccelerometerManager.isListening()) {
				AccelerometerManager.stopListening();
			}
		}
		catch(Exception e)
		{

		}
		try {
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			mWakeLock.release();
		} catch (Exception e) {
		}
	}



	/**
	 * Runs flash.on() on a background thread and reports a false result on the UI thread with a
	 * toast.
	 */
	public class FlashTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... voids) {


			return flash.on();
		}

		@Override
		protected void onPostExecute(Boolean flashOn) {
			if (!flashOn) {
				Toast.makeText(ActivityMain.this, "Failed to access camera.", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Replays a button's action: 1 is the flashlight screen, 2 the screen light, 3 the shake
	 * toggle, 4 the clap toggle, 5 the speech screen, 6 the camera screen, 7 sharing and 8 rating.
	 * Each case resets n to 0 so a repeated call does nothing, and any other value falls through
	 * with no effect.
	 */
	public void callOnAdClosed(){
			switch(n) {
				case 1:
					n = 0;
					isChecked = false;

					if (bshake) {
						try {
							flash.off();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						shakeonoff = true;
						shake.setImageResource(R.drawable.shake);
						bshake = false;
					}
					if (bclap) {
						try {
							flash.off();
							mSensor.stop();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);
						bclap = false;
					}

					startActivity(new Intent(this, Main.class));
					break;
				case 2:
					n = 0;
					startActivity(new Intent(this, ColorActivity.class));
					isChecked = false;
					if (bshake) {
						try {
							flash.off();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						shakeonoff = true;
						shake.setImageResource(R.drawable.shake);

						bshake = false;
					}
					if (bclap) {
						try {
							flash.off();
							mSensor.stop();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);

						bclap = false;
					}
					break;
				case 3:
					n = 0;
					isChecked = false;
					if (bclap == true) {
						try {
							flash.off();
							flashmode = !flashmode;
							mSensor.stop();
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);

						bclap = false;
					}


					try {
						if (bshake == false) {
							if (AccelerometerManager.isSupported(this)) {
								AccelerometerManager.startListening(this);
								bshake = true;
							}
							shake.setImageResource(R.drawable.shake_hov);
						} else {
							if (AccelerometerManager.isListening()) {
								AccelerometerManager.stopListening();
							}
							flash.off();
							shakeonoff = true;
							shake.setImageResource(R.drawable.shake);

							bshake = false;
						}

					} catch (Exception ex) {
					}
					break;
				case 4:
				n = 0;
				isChecked = false;
				if (bshake == true) {
					try {
						flash.off();
						try {
							if (AccelerometerManager.isListening()) {
								AccelerometerManager.stopListening();
							}
						} catch (Exception ex) {

						}
						flashmode = !flashmode;
					} catch (Exception e) {
					}
					shakeonoff = true;
					shake.setImageResource(R.drawable.shake);

					bshake = false;
				}
				if (bclap == false) {
					clap.setImageResource(R.drawable.clap_hov);
					init();
					bclap = true;
				} else {
					try {
						flash.off();
						flashmode = !flashmode;
						mSensor.stop();
					} catch (Exception e) {
					}
					clap.setImageResource(R.drawable.clap);

					bclap = false;
				}
				break;
			case 5:
				n = 0;

				// The pressed background is set and then reset at the end of this case.
				callsms.setBackgroundResource(R.drawable.call_sms_hov);
				startActivity(new Intent(this, SpeechToTextLightActivity.class));


				if (callsms.isChecked() == true) {

					if (bshake == true) {

						try {
							flash.off();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						shakeonoff = true;
						shake.setImageResource(R.drawable.shake);

						bshake = false;
					}
					if (bclap == true) {
						try {
							flash.off();
							mSensor.stop();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);

						bclap = false;
					}

					isChecked = false;
				} else {
					isChecked = false;
				}
				callsms.setBackgroundResource(R.drawable.call_sms);
				break;
				case 6:
					n = 0;

						// If the toggle was checked and its listener was attached in onCreate,
						// this change also runs that listener, which starts
						// SpeechToTextLightActivity.
						callsms.setChecked(false);
					isChecked = false;

					if (bshake == true) {

						try {
							flash.off();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						shakeonoff = true;
						shake.setImageResource(R.drawable.shake);

						bshake = false;
					}
					if (bclap == true) {

						flash.off();
						try {
							mSensor.stop();
							flashmode = !flashmode;
						} catch (Exception e) {
						}
						clap.setImageResource(R.drawable.clap);

						bclap = false;
					}




					startActivity(new Intent(ActivityMain.this, CameraActivity.class));
					break;
				case 7:
					n = 0;
				try {
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");

					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name));
					shareIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									"\n Please give it a try! \nhttps://play.google.com/store/apps/details?id="
											+ this.getApplicationContext().getPackageName()
											+ " \n\n");
					startActivity(Intent.createChooser(shareIntent, "Choose one"));
				} catch (Exception e) {
				}
				break;
			case 8:
				n = 0;
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName()));
					startActivity(browserIntent);
				} catch (Exception e) {
				}
				break;


			}


	}

}
