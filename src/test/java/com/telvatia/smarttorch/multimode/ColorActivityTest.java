/*
 * Robolectric tests of the screen light. Each test starts ColorActivity afresh, then works its
 * brightness bar and colour picker through the menu and checks the window's brightness and the
 * background colour.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {
    ColorActivity screen;

    @Before
    public void open() {
        Phone.setUp();
        screen = Phone.start(ColorActivity.class);
    }

    @Test
    public void theBrightnessBarSetsTheScreensBrightness() {
        // Brightness starts at 100 of 255, about 0.392, and the bar stays hidden until the
        // Brightness item is chosen.
        assertEquals(100f / 255, screen.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(View.GONE, screen.customSeekbar.getVisibility());
        Phone.click(screen, "Brightness");
        assertEquals(View.VISIBLE, screen.customSeekbar.getVisibility());
        // Progress maps to progress / 255, so 255 gives full brightness, 1.0.
        screen.customSeekbar.setProgress(255);
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void aColourChosenInThePickerPaintsTheScreen() {
        Phone.click(screen, "Colour");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Inside the picker's content, the first child holds four SeekBars in alpha, red, green,
        // blue order and, at index 4, the view that applies the colour.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int[] argb = {255, 10, 200, 30};
        for (int i = 0; i < argb.length; i++) {
            ((SeekBar) bars.getChildAt(i)).setProgress(argb[i]);
        }
        bars.getChildAt(argb.length).performClick();
        // Bars at 255, 10, 200, 30 must give Color.argb(255, 10, 200, 30), 0xFF0AC81E, and
        // applying it closes the dialog.
        assertEquals(Color.argb(255, 10, 200, 30), ((ColorDrawable) screen.rlcolor.getBackground()).getColor());
        assertFalse(picker.isShowing());
    }
}
