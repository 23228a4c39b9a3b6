// Stand-in for Google's ad service banner (not rebuilt): pause and resume do nothing.
package com.google.android.gms.ads;

public class AdView {
    public void pause() {
    }

    public void resume() {
    }
}
