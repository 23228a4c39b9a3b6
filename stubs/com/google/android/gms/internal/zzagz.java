// Stand-in for a Play services helper: runs a runnable on the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzagz {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
