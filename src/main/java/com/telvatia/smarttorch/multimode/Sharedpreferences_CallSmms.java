/*
 * Saves and reads one int under the key from prefs_callsms_key in the default shared preferences;
 * getCallSms returns -1 when nothing was saved.
 */
package com.telvatia.smarttorch.multimode;

import android.content.Context;
import android.preference.PreferenceManager;

public class Sharedpreferences_CallSmms {

    public static void setCallSms(Context context, int sms) {
        // apply writes to disk in the background, but a read right after still sees the new value
        // in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putInt(context.getString(R.string.prefs_callsms_key), sms).
                apply();
    }

    public static int getCallSms(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getInt(context.getString(R.string.prefs_callsms_key), -1);


    }

}
