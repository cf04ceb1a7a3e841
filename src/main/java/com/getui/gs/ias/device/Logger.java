/*
 * Android logging helpers under one tag; error logs a Throwable with its stack trace and any other
 * value as text.
 */
package com.getui.gs.ias.device;

import android.util.Log;

final class Logger {

    private static final String TAG = "GS-IAS";

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void error(Object error) {
        if (error instanceof Throwable) {
            Log.e(TAG, ((Throwable) error).toString(), (Throwable) error);
        } else {
            // String.valueOf turns a null argument into "null", so a null error still logs.
            Log.e(TAG, String.valueOf(error));
        }
    }
}
