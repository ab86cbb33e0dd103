/*
 * Writes the loader shell's info and error messages to Android's log under one tag.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.util.Log;

public class ShellLog {
    private static final String TAG = "Shell";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
