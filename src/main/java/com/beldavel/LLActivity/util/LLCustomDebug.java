package com.beldavel.LLActivity.util;

import android.util.Log;

/**
 * Debug log of the plug-ins: off until setEnable(true).
 */
public final class LLCustomDebug {

    private static boolean _enable = false;

    public static void setEnable(boolean enable) {
        _enable = enable;
    }

    public static void logDebug(String tag, String message) {
        if (_enable) {
            Log.d(tag, message);
        }
    }
}
