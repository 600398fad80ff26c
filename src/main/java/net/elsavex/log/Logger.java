/*
 * Static helpers that send error and info messages to Android's log, all under one fixed tag.
 */
package net.elsavex.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "elsavex";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
