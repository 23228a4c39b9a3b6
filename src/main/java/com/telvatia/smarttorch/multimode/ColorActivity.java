/*
 * Turns the screen into an adjustable colored light. A brightness slider sets the window
 * brightness and a color picker sets the rlcolor background. A banner ad is loaded into
 * banner_container at creation and destroyed in onDestroy.
 */
package com.telvatia.smarttorch.multimode;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

public class ColorActivity extends AppCompatActivity implements ColorPickerCallback {

    SeekBar customSeekbar;
    RelativeLayout rlcolor;
    int DefaultColor;
    ColorPicker cp;

    private AdView adView;

    private InterstitialAd interstitialAd;

    /**
     * Left empty, because color choices are handled by the anonymous callback set on cp in
     * onCreate.
     */
    @Override
    public void onColorChosen(@ColorInt final int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        // Instantiate an AdView object.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        rlcolor=(RelativeLayout)findViewById(R.id.rlcolor);
        customSeekbar=(SeekBar)findViewById(R.id.seekBar1);
        // Starts the window at 100/255 brightness, about 0.39 of full, until the slider is moved.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) 100/255;
        getWindow().setAttributes(lp);
        DefaultColor = ContextCompat.getColor(this, R.color.colorPrimary);
        customSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                float curBrightnessValue = progress;
                WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
                // Window brightness runs from 0 to 1, so progress is divided by 255: progress 51
                // gives 0.2 and progress 255 gives full brightness.
                layoutpars.screenBrightness = curBrightnessValue / (float) 255;
                getWindow().setAttributes(layoutpars);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Built once and reused, so each color_icon tap shows the same dialog.
        cp = new ColorPicker(ColorActivity.this, 135, 255, 212, 0);
        cp.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChosen(@ColorInt int i) {
                // The chosen color paints rlcolor and the dialog is dismissed right after, so each
                // opening yields one pick.
                rlcolor.setBackgroundColor(i);
                cp.cancel();
            }
        });
    }
    /**
     * Takes a View, the shape of a layout onClick handler; it only reveals the slider and nothing
     * here hides it again.
     */
    public void brightness_icon(View view)
    {
        customSeekbar.setVisibility(View.VISIBLE);
    }
    public void color_icon(View view)
    {
        try{
            // Any failure while showing the dialog is swallowed, so a tap may do nothing.
            cp.show();}catch(Exception e){
        }
    }
    @Override
    public void onDestroy() {
        // The ad view is released before the activity's own teardown runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
