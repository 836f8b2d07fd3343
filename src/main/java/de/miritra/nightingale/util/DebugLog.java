/*
 * Static wrappers around android.util.Log that write error and debug messages under one fixed tag.
 */
package de.miritra.nightingale.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "Nightingale";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
