package com.selvatix.gamepad.sdk.shell.update;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.util.ShellLog;
import com.selvatix.gamepad.sdk.shell.util.ShellPaths;

/**
 * Takes over once the resource package is in place. No update server is part of this project, so
 * nothing is fetched.
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * The class loader that the resource package's dex is installed over: the app's own.
     */
    public ClassLoader getInstallTarget() {
        return ShellGlobal.mContext.getClassLoader();
    }

    public void startUpdate() {
        ShellLog.log("resource version in use: " + ShellPaths.getUpdateVersion(ShellGlobal.mContext));
    }
}
