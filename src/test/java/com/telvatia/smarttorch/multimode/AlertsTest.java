/*
 * Robolectric tests of the alerts that run without a screen. Phone-state and SMS broadcasts are
 * sent to the app, then the torch is read back as simulated or real time passes. The looping beep
 * of SoundControl and the stored call/SMS setting are checked as well.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    @Before
    public void phone() {
        Phone.setUp();
    }

    /**
     * Broadcasts a phone-state change carrying the given state, such as RINGING or OFFHOOK, then
     * idles so the assertions see its effect.
     */
    static void call(String state) {
        Phone.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        Phone.idle();
    }

    @Test
    public void aRingingPhoneBlinksTheTorchEachSecondUntilAnswered() throws InterruptedException {
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // The off-hook broadcast goes out in finally, so a failed blink check still ends the
        // ringing state before later tests run.
        try {
            Phone.assertBlinks(900);
        } finally {
            call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        }
        assertEquals("off", Phone.torch());
        // Sleeps in real time for longer than one second-long blink period, then checks the torch
        // is still off, so blinking has stopped.
        Thread.sleep(1200);
        Phone.idle();
        assertEquals("off", Phone.torch());
    }

    @Test
    public void anSmsBlinksTheTorchForTwoAndAHalfSeconds() {
        Phone.app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        Phone.idle();
        // On at 0 ms, off at 500, on again at 1000, and off by 3000, which covers the two and a
        // half seconds of blinking.
        assertEquals("torch", Phone.torch());
        Phone.idleFor(500);
        assertEquals("off", Phone.torch());
        Phone.idleFor(500);
        assertEquals("torch", Phone.torch());
        Phone.idleFor(2000);
        assertEquals("off", Phone.torch());
    }

    @Test
    public void theBeepLoopsUntilStopped() {
        // Registers a 200 ms duration for the raw beep's resource URI so the shadow MediaPlayer
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + Phone.app().getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(200, 0));
        SoundControl sound = new SoundControl(Phone.app());
        sound.PlaySound();
        assertTrue(sound.mediaPlayer.isPlaying());
        assertTrue(sound.mediaPlayer.isLooping());
        sound.StopSound();
        // StopSound leaves the player PAUSED rather than stopped.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(sound.mediaPlayer).getState());
    }

    @Test
    public void theCallSmsSettingReadsBackWhatWasStored() {
        // -1 is what is read back before any value has been stored.
        assertEquals(-1, Sharedpreferences_CallSmms.getCallSms(Phone.app()));
        Sharedpreferences_CallSmms.setCallSms(Phone.app(), 1);
        assertEquals(1, Sharedpreferences_CallSmms.getCallSms(Phone.app()));
    }
}
