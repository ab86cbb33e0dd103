package com.selvatix.gamepad.sdk.shell.util;

import android.content.Context;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import dalvik.system.DexClassLoader;

public class ShellInstaller {
    /**
     * Loads the dex over the target class loader and keeps that loader for the code that runs next.
     */
    public static void install(Context ctx, String dexPath, String optimizedDir, ClassLoader target) {
        ShellGlobal.mClassLoader = new DexClassLoader(dexPath, optimizedDir, null, target);
        ShellLog.log("installed " + dexPath);
    }
}
