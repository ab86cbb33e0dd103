/*
 * Sends error messages of the pay side to Android's error log.
 */
package cn.m4399.recharge.utils.common;

import android.util.Log;

public class FtnnLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
