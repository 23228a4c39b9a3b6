/*
 * Plays the beep raw resource in a loop; StopSound pauses it, so the next PlaySound resumes where
 * it stopped.
 */
package com.telvatia.smarttorch.multimode;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundControl {
    MediaPlayer mediaPlayer;
    Context appcontext;

    SoundControl(Context context) {

        mediaPlayer = MediaPlayer.create(context, R.raw.beep);
        this.appcontext = context;
        mediaPlayer.setLooping(true);


    }

    public void PlaySound() {
        mediaPlayer.start();
    }

    public void StopSound() {
        mediaPlayer.pause();

    }
}
