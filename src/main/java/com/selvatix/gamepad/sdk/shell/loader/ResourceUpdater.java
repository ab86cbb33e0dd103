/*
 * Prepares the resource package that the shell loads code from, then starts the update manager.
 * prepare keeps the saved update file only if it exists, its version is at least the assets
 * version, and its MD5 matches. Otherwise it copies the bundled asset into a versioned directory
 * and records that version and MD5. If the resource package or its dex is missing, it copies the
 * chosen file into place, extracts classes.dex and marks extraction finished. Last, it installs
 * the dex; the fields version, md5 and resPath carry the chosen file between these steps.
 */
package com.selvatix.gamepad.sdk.shell.loader;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.update.UpdateManager;
import com.selvatix.gamepad.sdk.shell.util.ShellInstaller;
import com.selvatix.gamepad.sdk.shell.util.ShellLog;
import com.selvatix.gamepad.sdk.shell.util.ShellPaths;
import com.selvatix.gamepad.sdk.shell.util.FileStreams;
import com.selvatix.gamepad.sdk.shell.util.StreamCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceUpdater implements Updatable {

    private String resPath;
    private int version;
    private String md5;

    public ResourceUpdater() {
    }

    @Override
    public void run() {
        ShellLog.log(getClass().getSimpleName());
        prepare();
        // Runs only after prepare returns, so the current dex is installed first. A
        // RuntimeException from prepare stops the run before this call.
        UpdateManager.getInstance().startUpdate();
    }

    public void prepare() {
        //检查update文件是否存在
        version = ShellPaths.getUpdateVersion(ShellGlobal.mContext);
        md5 = ShellPaths.getUpdateMd5(ShellGlobal.mContext);
        resPath = ShellPaths.getUpdateDir() + "/update";
        ShellLog.log("version=" + version + ", md5=" + md5 + ", resPath=" + resPath);

        boolean updExists = new File(resPath).exists();
        // Example: with assets version 3 and saved version 5, the update file is kept, subject to
        // the MD5 check. With assets version 6, the assets copy replaces it.
        if (updExists && ShellPaths.getAssetsVersion(ShellGlobal.mContext) <= version) {//assets版本不高于update版本，使用update版本
            //校验md5
            if (!ShellPaths.checkMd5(resPath, md5)) {
                //如果校验md5失败，就从assets拷贝文件
                copyFromAssets();
            }
        } else {//update文件不存在或assets版本更新，从assets拷贝文件
            copyFromAssets();
        }
        //如果没有拆包，就拆包
        if (!isExtracted()) {
            // isExtracted tests only that both files exist, not which version they came from.
            ShellLog.log("分解resc和dex");
            // Must come before extraction, which reads the resource package this step writes.
            copyUpdate();
            //开始拆包
            extractResources();
            // Reached only when both steps succeed, since either one throws on failure.
            ShellPaths.finishExtract();
        }

        //加载dex
        copyDex();

    }


    /**
     * 加载dex
     */
    private void copyDex() {
        ShellLog.log("加载dex");
        String dexPath = ShellPaths.getDexPath(ShellGlobal.mContext);
        String explodedDir = ShellPaths.getDexOutputDir(ShellGlobal.mContext);
        File destDir = new File(explodedDir);
        // Makes sure the output directory exists for the installer. The result is ignored because
        // mkdirs returns false when the directory is already there.
        destDir.mkdirs();
        ShellInstaller.install(ShellGlobal.mContext, dexPath, explodedDir, UpdateManager.getInstance().getInstallTarget());
    }


    /**
     * 资源包和dex文件都存在即视为已拆包
     */
    private boolean isExtracted() {
        String apkPath = ShellPaths.getResourceApkPath(ShellGlobal.mContext);
        String dexPath = ShellPaths.getDexPath(ShellGlobal.mContext);
        File apkFile = new File(apkPath);
        File dexFile = new File(dexPath);
        return apkFile.exists() && dexFile.exists();
    }


    /**
     * 从资源包中解压出classes.dex
     */
    private void extractResources() {
        String apkPath = ShellPaths.getResourceApkPath(ShellGlobal.mContext);
        String dexPath = ShellPaths.getDexPath(ShellGlobal.mContext);
        ZipFile zipFile = null;

        OutputStream dexOS = null;
        InputStream dexIS = null;

        try {
            // 从资源包中取出classes.dex
            zipFile = new ZipFile(new File(apkPath));
            // A package without classes.dex gives a null entry. The resulting failure ends up in
            // the catch below like any other error.
            ZipEntry dexEntry = zipFile.getEntry("classes.dex");
            dexIS = zipFile.getInputStream(dexEntry);
            dexOS = FileStreams.openOutput(dexPath);
            int len = -1;
            byte[] bytesIn = new byte[1024];
            // read returns up to 1024 bytes, or -1 at the end. Only len bytes are written, so a
            // short final chunk is copied exactly.
            while ((len = dexIS.read(bytesIn)) != -1) {
                dexOS.write(bytesIn, 0, len);
            }
        } catch (Throwable e) {
            // Rethrowing aborts prepare, so finishExtract and copyDex never run after a failed
            // extraction.
            throw new RuntimeException(e);
        } finally {
            // Each close has its own try, so one failing close still lets the others run.
            if (dexOS != null) {
                try {
                    dexOS.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (dexIS != null) {
                try {
                    dexIS.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 把update文件拷贝到资源包路径
     */
    private void copyUpdate() {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // resPath is either the saved update file or the path copyFromAssets just wrote.
            fis = new FileInputStream(resPath);
            fos = FileStreams.openOutput(ShellPaths.getResourceApkPath(ShellGlobal.mContext));
            StreamCopier.copy(fis, fos);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 从assets挪文件到<updates文件>
     */
    private void copyFromAssets() {
        try {
            // 获取assets中的版本号和md5，并拷贝到对应版本目录
            version = ShellPaths.getAssetsVersion(ShellGlobal.mContext);
            // Uses a directory named by the assets version; for example, version 7 gives
            // baseDir/7/update. It also repoints resPath so copyUpdate reads this copy.
            resPath = ShellPaths.getBaseDir() + "/" + version + "/update";
            md5 = ShellPaths.getAssetsMd5(ShellGlobal.mContext);
            InputStream fis = ShellGlobal.mContext.getAssets().open("kyx_data");
            FileOutputStream fos = FileStreams.openOutput(resPath);
            FileStreams.copy(fis, fos);
            // Recording version and MD5 lets the next prepare treat this copy as the update file
            // and verify it.
            ShellPaths.saveVersion(version);
            ShellPaths.saveMd5(md5);
        } catch (Exception e) {
            // Errors are only logged. prepare continues with whichever of version, resPath and md5
            // were already reassigned.
            ShellLog.logError(e);
        }
    }
}
