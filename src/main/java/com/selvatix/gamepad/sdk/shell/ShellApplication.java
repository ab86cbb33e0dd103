package com.selvatix.gamepad.sdk.shell;

import android.app.Application;

import com.TormeDex.GameCenter;
import com.selvatix.gamepad.sdk.shell.loader.ResourceUpdater;

/**
 * The app's Application: puts the resource package in place before any activity starts.
 */
public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShellGlobal.mContext = this;
        new ResourceUpdater().run();
        GameCenter.InitApplication(this);
    }
}
