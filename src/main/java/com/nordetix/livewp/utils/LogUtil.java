/*
 * Writes to the Android log; String.valueOf lets a null message print as "null".
 */
package com.nordetix.livewp.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "livewp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
