package com.quadavan.vanrun.utils;

import android.util.Log;

/**
 * Short logging helper writing under one app tag.
 */
public class L {

    /**
     * Every message uses one tag, so a single logcat filter shows them all.
     */
    private static final String TAG = "VanRun";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
