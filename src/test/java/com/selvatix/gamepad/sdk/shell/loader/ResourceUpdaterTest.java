/*
 * Checks ResourceUpdater, which keeps the kyx_data asset as the file "update" in a folder for each
 * version under ShellPaths.getBaseDir(), saves its version and MD5, extracts classes.dex next to
 * it, and sets ShellGlobal.mClassLoader to a DexClassLoader whose parent is the app's class
 * loader. The app's start runs the updater once before each test, so the tests check that result
 * or change the files, saved values or package version and then run it again.
 */
package com.selvatix.gamepad.sdk.shell.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.util.ShellPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.DexClassLoader;

// The app's start (ShellApplication) has already run the updater once in each test.
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdaterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole asset into memory, to compare with the copy on disk and to hash.
     */
    private byte[] asset() throws Exception {
        try (InputStream in = app.getAssets().open("kyx_data")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * Gives the MD5 as 32 lowercase hex digits padded with zeros, the form the tests expect
     * ShellPaths to save.
     */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Each version has its own folder named by the number, so version 3 lives in the folder "3"
     * under the base directory.
     */
    private File versionDir(int version) {
        return new File(ShellPaths.getBaseDir(), String.valueOf(version));
    }

    @Test
    public void firstStartCopiesExtractsAndInstalls() throws Exception {
        assertArrayEquals(asset(), Files.readAllBytes(new File(versionDir(1), "update").toPath()));
        // The asset is expected to be installed as version 1 at first start, with its MD5 saved.
        assertEquals(1, ShellPaths.getUpdateVersion(app));
        assertEquals(md5(asset()), ShellPaths.getUpdateMd5(app));
        assertTrue(new File(ShellPaths.getResourceApkPath(app)).exists());
        assertEquals(140, new File(versionDir(1), "classes.dex").length());
        assertTrue(ShellGlobal.mClassLoader instanceof DexClassLoader);
        assertEquals(app.getClassLoader(), ShellGlobal.mClassLoader.getParent());
        assertTrue(ShadowLog.getLogsForTag("Shell").stream().anyMatch(l -> l.msg.equals("resource version in use: 1")));
    }

    @Test
    public void laterStartReusesWhatIsInPlace() {
        File dex = new File(versionDir(1), "classes.dex");
        File update = new File(versionDir(1), "update");
        // Both files are given a timestamp of 1000, so a rerun that wrote either of them again
        // would change it.
        dex.setLastModified(1000);
        update.setLastModified(1000);
        ClassLoader before = ShellGlobal.mClassLoader;

        new ResourceUpdater().run();
        assertEquals(1000, dex.lastModified());
        assertEquals(1000, update.lastModified());
        // The files in place are reused, yet a new class loader is still made on each run.
        assertNotSame(before, ShellGlobal.mClassLoader);
    }

    @Test
    public void damagedUpdateIsReplacedFromAssets() throws Exception {
        File update = new File(versionDir(1), "update");
        // Three bytes no longer match the saved MD5, so the rerun has to copy the asset over them
        // again.
        Files.write(update.toPath(), new byte[]{1, 2, 3});
        new ResourceUpdater().run();
        assertArrayEquals(asset(), Files.readAllBytes(update.toPath()));
    }

    @Test
    public void olderSavedVersionGivesWayToTheAssets() {
        // The package's versionCode is raised to 3, above the saved version 1, so the updater
        // installs the asset again as version 3, in its own folder.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
        new ResourceUpdater().run();
        assertEquals(3, ShellPaths.getUpdateVersion(app));
        assertTrue(new File(versionDir(3), "update").exists());
        assertTrue(new File(versionDir(3), "classes.dex").exists());
    }

    @Test
    public void packageWithoutDexFails() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A valid zip whose only entry is not a dex file.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("res/other.bin"));
            out.write(7);
        }
        File update = new File(versionDir(5), "update");
        update.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(update)) {
            out.write(zip.toByteArray());
        }
        ShellPaths.saveVersion(5);
        // Saving version 5 and this zip's MD5 makes the package look like the current one, so the
        // updater reuses it; with no dex in it, the run has to throw.
        ShellPaths.saveMd5(md5(zip.toByteArray()));

        assertThrows(RuntimeException.class, () -> new ResourceUpdater().run());
    }
}
