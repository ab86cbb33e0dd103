/*
 * Every folder path here comes from the version saved in preferences, so saving a new version
 * moves all the paths at once. Those methods and the save methods read ShellGlobal.mContext, which
 * must be set first. Package integrity is checked by comparing md5 hex digests of the shipped
 * asset or an extracted file.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the shell keeps the resource package: one folder per version under the app's files, and
 * the saved version and md5 in the app's preferences.
 */
public class ShellPaths {
    /**
     * Renaming the file or keys loses the saved values, which then read back as 0 and null.
     */
    private static final String PREFS = "shell_update";
    private static final String KEY_VERSION = "version";
    private static final String KEY_MD5 = "md5";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getBaseDir() {
        // The app's private files folder, then "shell_res".
        return ShellGlobal.mContext.getFilesDir().getAbsolutePath() + "/shell_res";
    }

    /**
     * The saved version's folder.
     */
    public static String getUpdateDir() {
        // With version 3 saved this is ".../shell_res/3"; with none saved it is ".../shell_res/0".
        return getBaseDir() + "/" + getUpdateVersion(ShellGlobal.mContext);
    }

    /**
     * The saved version, 0 when none is saved.
     */
    public static int getUpdateVersion(Context ctx) {
        return prefs(ctx).getInt(KEY_VERSION, 0);
    }

    public static String getUpdateMd5(Context ctx) {
        return prefs(ctx).getString(KEY_MD5, null);
    }

    public static void saveVersion(int version) {
        // commit writes before it returns, so a path built right after uses the new version.
        prefs(ShellGlobal.mContext).edit().putInt(KEY_VERSION, version).commit();
    }

    public static void saveMd5(String md5) {
        prefs(ShellGlobal.mContext).edit().putString(KEY_MD5, md5).commit();
    }

    /**
     * The version of the package shipped in assets: the app's versionCode.
     */
    public static int getAssetsVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is also what getUpdateVersion gives when nothing is saved.
            return 0;
        }
    }

    public static String getAssetsMd5(Context ctx) throws IOException {
        // md5 closes the asset stream itself.
        return md5(ctx.getAssets().open("kyx_data"));
    }

    /**
     * True when the file's md5, in hex, equals md5.
     */
    public static boolean checkMd5(String path, String md5) {
        try {
            // A null md5 gives false before the file is opened. Case is ignored, so saved
            // upper-case hex still matches the lower-case hex built below.
            return md5 != null && md5.equalsIgnoreCase(md5(new FileInputStream(path)));
        } catch (IOException e) {
            // A missing or unreadable file is logged and counts as a mismatch.
            ShellLog.logError(e);
            return false;
        }
    }

    public static String getResourceApkPath(Context ctx) {
        return getUpdateDir() + "/res.apk";
    }

    public static String getDexPath(Context ctx) {
        return getUpdateDir() + "/classes.dex";
    }

    /**
     * The optimized output folder that goes with the dex, kept in the same version folder.
     */
    public static String getDexOutputDir(Context ctx) {
        return getUpdateDir() + "/odex";
    }

    public static void finishExtract() {
        ShellLog.log("extracted version " + getUpdateVersion(ShellGlobal.mContext));
    }

    private static String md5(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are hashed, since the last read may fill part of the buffer.
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case digits, for example 0x0a gives "0a" and -1
                // gives "ff", so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle a single IOException type.
            throw new IOException(e);
        } finally {
            // The stream is closed whether or not hashing succeeds, so callers pass a fresh stream
            // and don't close it.
            in.close();
        }
    }
}
