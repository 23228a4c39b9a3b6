package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ActivityMain a = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertNotNull(a.findViewById(R.id.shake));
    }
}
