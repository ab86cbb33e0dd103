package com.selvatix.gamepad.sdk.shell;

import android.content.Context;

/**
 * State of the loader shell, set at start.
 */
public class ShellGlobal {
    // The app's context
    public static Context mContext;
    // The class loader over the installed classes.dex, for the code that runs next
    public static ClassLoader mClassLoader;
}
