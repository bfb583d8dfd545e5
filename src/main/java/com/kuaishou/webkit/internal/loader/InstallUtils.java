/*
 * Installs a WebView core from an unpacked source directory into a versioned install directory,
 * checks it, and removes versions that are no longer referenced. doInstallCopy detects a new or
 * legacy source layout, copies the apk, the native libraries into <version>/<abiDir> and the
 * source config into the new-config slot. doDexOptimizeAndInstall, either called directly or run
 * through UtilsProcessService by startDexOptimizeAndInstallProcess, can compare the copies with
 * the source, builds a DexClassLoader over the apk, then calls installConfig, which backs up the
 * current config as old before CoreConfig.syncInstallConfig. The cleanup paths, doDeleteOldVersion
 * and clearResidue, delete a version directory only when its version lock can be taken, and send
 * directory snapshots through EventReporter. The static install callback is shared state guarded
 * by sLock: it is set before the service starts and cleared after its first delivery.
 */
package com.kuaishou.webkit.internal.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kuaishou.webkit.WebViewFactory;
import com.kuaishou.webkit.extension.KwSdk;
import com.kuaishou.webkit.internal.ErrorResult;
import com.kuaishou.webkit.internal.EventReporter;
import com.kuaishou.webkit.internal.FileLockHelper;
import com.kuaishou.webkit.internal.FileUtils;
import com.kuaishou.webkit.internal.KsWebViewUtils;
import com.kuaishou.webkit.internal.Logger;
import com.kuaishou.webkit.internal.ThreadUtils;
import com.kuaishou.webkit.process.UtilsProcessService;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.json.JSONObject;

public class InstallUtils
{
    private static final String TAG = "InstallUtils";

    /**
     * Guards sInstallCallback, which setInstallCallback writes and onInstallFinish reads and
     * clears from both the service callback and the delayed UI-thread runnable.
     */
    private static final Object sLock = new Object();
    /**
     * Callback for the pending install; onInstallFinish nulls it after one delivery, so only the
     * first of the service result and the fallback timer reaches the caller.
     */
    private static KwSdk.InstallCallback sInstallCallback = null;

    public interface CoreCheckCallback
    {
        void onFinish(ErrorResult errorResult);
    }

    /**
     * Passes the CoreChecker.checkCore result straight through after logging it; callback is
     * called unconditionally, so it must not be null, and isBgThread is forwarded unchanged.
     */
    public static void asyncCoreCheck(boolean isBgThread, final CoreCheckCallback callback)
    {
        Logger.e(TAG, "asyncCoreCheck begin.");
        CoreChecker.checkCore(isBgThread, new CoreChecker.CheckCallback()
        {
            @Override
            public void onFinish(ErrorResult errorResult)
            {
                Logger.d(TAG, "asyncCoreCheck succeed=" + errorResult.succeed());
                callback.onFinish(errorResult);
            }
        });
    }

    /**
     * Check that coreFileValidator applies to each installed file: fileName is the file's name in
     * the source directory, path is the installed copy.
     */
    public interface FileValidator
    {
        boolean validated(String fileName, File path);

        /**
         * Ignores fileName; the check passes whenever the installed copy exists.
         */
        class FileExistsValidator implements FileValidator
        {
            @Override
            public boolean validated(String fileName, File path)
            {
                return path.exists();
            }
        }

        /**
         * Compares each installed file with its namesake in mSoDir: false when either file is
         * missing, true when contents match, and Md5CheckException when neither the byte
         * comparison nor the MD5 comparison shows them equal.
         */
        class Md5Validator implements FileValidator
        {
            private final String mSoDir;

            public Md5Validator(String soDir)
            {
                mSoDir = soDir;
            }

            @Override
            public boolean validated(String fileName, File path)
            {
                File src_path = new File(mSoDir, fileName);
                if (!src_path.exists())
                {
                    return false;
                }
                if (!path.exists())
                {
                    return false;
                }
                // Starting at true means an exception from contentEquals counts as a match and the
                // MD5 step is skipped.
                boolean result = true;
                try
                {
                    result = FileUtils.contentEquals(src_path, path);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                // The byte comparison failed, so the MD5 hashes give a second opinion; equal
                // non-empty hashes still let the file pass.
                if (!result)
                {
                    String MD5src = "";
                    try
                    {
                        MD5src = FileUtils.calculateFileMD5(src_path);
                    } catch (Exception ignored)
                    {
                    }
                    String MD5dest = "";
                    try
                    {
                        MD5dest = FileUtils.calculateFileMD5(path);
                    } catch (Exception ignored)
                    {
                    }
                    // A failed source hash stays empty and always fails, even when the destination
                    // hash is empty too, so two failed hash calls never count as a match.
                    if (TextUtils.isEmpty(MD5src) || !MD5dest.equals(MD5src))
                    {
                        String md5_error = fileName
                                + "(src_md5:" + MD5src + "; src_len:" + src_path.length()
                                + "; dest_md5:" + MD5dest + "; dest_len:" + path.length() + ")";
                        // Thrown instead of returning false so that doMd5Check can report the file
                        // name, both hashes and both lengths.
                        throw new Md5CheckException(md5_error);
                    }
                }

                return true;
            }
        }
    }

    /**
     * Unchecked exception that carries the mismatch text built by Md5Validator; getMd5Error
     * returns that message.
     */
    public static class Md5CheckException extends RuntimeException
    {
        public Md5CheckException(String md5Error)
        {
            super(md5Error);
        }

        public String getMd5Error()
        {
            return getMessage();
        }
    }

    /**
     * Checks the layout dstDir/<version>/<abiDir>: every KW_LIBS name inside the abi directory,
     * then ks_webview.apk inside the version directory. Returns false on an empty version or
     * abiDir, on a missing directory, or at the first file that fails. The validator may throw
     * instead of returning.
     */
    private static boolean coreFileValidator(File dstDir, CoreConfig coreConfig, FileValidator validator)
    {
        String version = coreConfig.version;
        if (TextUtils.isEmpty(version))
        {
            return false;
        }
        String abiDir = coreConfig.abiDir;
        if (TextUtils.isEmpty(abiDir))
        {
            return false;
        }

        File versionPath = new File(dstDir, version);
        File abiPath = new File(versionPath, abiDir);
        if (!versionPath.exists() || !abiPath.exists())
        {
            return false;
        }

        for (String fileName : CommonUtils.KW_LIBS)
        {
            File destFile = new File(abiPath, fileName);
            if (!validator.validated(fileName, destFile))
            {
                return false;
            }
        }

        // The apk is stored as ks_webview.apk but is named libkswebview_apk.so in the source
        // directory, so that name is what a source-comparing validator looks up.
        File destFile = new File(versionPath, "ks_webview.apk");
        if (!validator.validated("libkswebview_apk.so", destFile))
        {
            return false;
        }
        return true;
    }

    /**
     * Existence-only check; doInstallCopy uses it to decide whether an install can be skipped.
     */
    public static boolean coreFileIsExist(File dstDir, CoreConfig coreConfig)
    {
        return coreFileValidator(dstDir, coreConfig, new FileValidator.FileExistsValidator());
    }

    /**
     * Legacy sources use different file names: entry i of KW_LEGACY_LIBS is copied to entry i of
     * KW_LIBS, so the installed layout is the same as for new sources. KW_LIBS must therefore have
     * at least as many entries as KW_LEGACY_LIBS.
     */
    private static boolean copyLegacyLibs(File srcDir, File dstDir)
    {
        FileUtils.makeSureDirExist(dstDir);
        for (int i = 0; i < CommonUtils.KW_LEGACY_LIBS.length; i++)
        {
            File srcFile = new File(srcDir, CommonUtils.KW_LEGACY_LIBS[i]);
            File dstFile = new File(dstDir, CommonUtils.KW_LIBS[i]);
            // Both the copy result and the file's presence are checked; the first failure is
            // recorded through addException and stops the loop, and files already copied stay in
            // place.
            if (!FileUtils.copyFile(srcFile, dstFile) || !dstFile.exists())
            {
                String failed = "copy " + CommonUtils.KW_LEGACY_LIBS[i] + " fail!";
                KsWebViewUtils.addException(failed);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each KW_LIBS file under the same name, with the same failure handling as
     * copyLegacyLibs.
     */
    private static boolean copyLibs(File srcDir, File dstDir)
    {
        FileUtils.makeSureDirExist(dstDir);
        for (String lib_so : CommonUtils.KW_LIBS)
        {
            File srcFile = new File(srcDir, lib_so);
            File dstFile = new File(dstDir, lib_so);
            if (!FileUtils.copyFile(srcFile, dstFile) || !dstFile.exists())
            {
                String failed = "copy " + lib_so + " fail!";
                KsWebViewUtils.addException(failed);
                return false;
            }
        }
        return true;
    }

    /**
     * A legacy source counts as complete only when the legacy apk, the legacy config and every
     * KW_LEGACY_LIBS file are all present.
     */
    private static boolean checkLegacySourceFileExists(File soDir)
    {
        File source = new File(soDir, "libkswebview_legacy_apk.so");
        if (!source.exists())
        {
            return false;
        }
        File legacy_config_so = CoreConfig.getLegacyConfigFile(soDir);
        if (!legacy_config_so.exists())
        {
            return false;
        }
        for (String name : CommonUtils.KW_LEGACY_LIBS)
        {
            File src_file = new File(soDir, name);
            if (!src_file.exists())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * New-layout counterpart of checkLegacySourceFileExists: the apk, the config and every KW_LIBS
     * file must all be present.
     */
    private static boolean checkNewSourceFileExists(File soDir)
    {
        File source = new File(soDir, "libkswebview_apk.so");
        File src_config_so = CoreConfig.getConfigFile(soDir);
        if (!source.exists())
        {
            return false;
        }
        if (!src_config_so.exists())
        {
            return false;
        }
        for (String name : CommonUtils.KW_LIBS)
        {
            File src_file = new File(soDir, name);
            if (!src_file.exists())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 1 for a complete new layout, 2 for a complete legacy layout and 0 for neither; when
     * both are complete the new layout wins.
     */
    private static int checkSourceFileExists(File soDir)
    {
        if (checkNewSourceFileExists(soDir))
        {
            return 1;
        }
        else if (checkLegacySourceFileExists(soDir))
        {
            return 2;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Reads the source config, asks CoreChecker whether the core is supported, handles a reinstall
     * of the same version, then copies the apk, the libraries and finally the config. The config
     * is written into the new-config slot only after the apk and libraries copied successfully.
     * Any failure returns an error and leaves files copied so far.
     */
    private static ErrorResult doInstallCopyInternal(File dstDir, File srcDir, boolean isLegacy)
    {
        File source;
        if (isLegacy)
        {
            source = new File(srcDir, "libkswebview_legacy_apk.so");
        }
        else
        {
            source = new File(srcDir, "libkswebview_apk.so");
        }
        FileUtils.makeSureDirExist(dstDir);

        CoreConfig config;
        if (isLegacy)
        {
            config = CoreConfig.readLegacyConfig(srcDir);
        }
        else
        {
            config = CoreConfig.readConfig(srcDir);
        }
        String versionId = config.version;
        if (TextUtils.isEmpty(versionId))
        {
            return ErrorResult.makeError("no version");
        }
        // A refusal from CoreChecker.isSupport is also reported as an event with failed_step
        // install.
        if (!CoreChecker.isSupport(dstDir, config))
        {
            EventReporter.onEvent("core_load_failed_multi_times", "failed_step", "install");
            return ErrorResult.makeError("checker not support!");
        }
        File versionDstPath = new File(dstDir, versionId);
        //need copy

        //同版本已安装时先删除当前配置再覆盖
        boolean isSameVersion = TextUtils.equals(CoreConfig.readConfig(dstDir).version, versionId);
        // The file listings and the version:abi string are only gathered for the override event;
        // if listing throws they stay null and the event still fires.
        if (isSameVersion && versionDstPath.exists())
        {
            CoreConfig.syncDeleteConfig(dstDir);
            String filesList = null;
            String version = null;
            try
            {
                filesList = FileUtils.listDirToString(":", versionDstPath);

                File libDir = new File(versionDstPath, "lib");
                if (libDir.exists())
                {
                    filesList = filesList + "_" + FileUtils.listDirToString(":", libDir);
                }
                version = config.version + ":" + config.abiDir;
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // A locked version directory stops the install with code -2, after the current config
            // was deleted but before any file is overwritten.
            if (CommonUtils.IsVersionLocked(versionDstPath))
            {
                return ErrorResult.makeError("version locked", -2);
            }
            EventReporter.onEvent("core_install_copy_overrided",
                    "version", version, "files", filesList);
        }

        // Creates the version directory when this is a first install; for a reinstall it already
        // exists and its files are overwritten in place.
        FileUtils.makeSureDirExist(versionDstPath);
        File destKsApk = new File(versionDstPath, "ks_webview.apk");
        boolean copyResult = FileUtils.copyFile(source, destKsApk);
        if (!copyResult || !destKsApk.exists())
        {
            return ErrorResult.makeError("copy ks_webview.apk fail. result=" + copyResult);
        }
        // abiDir is checked only here, so an empty value fails after the apk has already been
        // copied.
        if (TextUtils.isEmpty(config.abiDir))
        {
            return ErrorResult.makeError("no abiPath.");
        }
        File KWAbiPath = new File(versionDstPath, config.abiDir);
        boolean copyLibsResult = isLegacy ? copyLegacyLibs(srcDir, KWAbiPath)
                : copyLibs(srcDir, KWAbiPath);
        if (!copyLibsResult)
        {
            return ErrorResult.makeError("copy libs fail.");
        }

        // The source config goes to dstDir's new-config slot, not to the current config;
        // installConfig later promotes it with syncInstallConfig.
        File dst_new_config = CoreConfig.getNewConfigFile(dstDir);
        File src_new_config = isLegacy ? CoreConfig.getLegacyConfigFile(srcDir)
                : CoreConfig.getConfigFile(srcDir);
        boolean config_result = FileUtils.copyFile(src_new_config, dst_new_config, true);
        if (!config_result || !dst_new_config.exists())
        {
            return ErrorResult.makeError("copy new_libkswebview_config.so fail. result=" + config_result);
        }

        return ErrorResult.makeSucceed();
    }

    /**
     * Entry point for copying a core out of installedAssetsDir. It refuses below API 21. It
     * returns the error "not require install" when newCoreDir's current config already has all its
     * files present and matches the source version and abi. Otherwise it detects the source layout
     * and copies.
     */
    public static ErrorResult doInstallCopy(File newCoreDir, String installedAssetsDir)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return ErrorResult.makeError("system not support");
        }

        File assetsDir = new File(installedAssetsDir);
        if (newCoreDir.exists())
        {
            //找到匹配文件直接返回
            CoreConfig targetConfig = CoreConfig.readConfig(newCoreDir);
            // Example: current config V1/arm64 with all files present and a source config also
            // V1/arm64 gives "not require install"; a source config of V2 goes on to copy.
            if (coreFileIsExist(newCoreDir, targetConfig) && isVersionEquals(assetsDir, targetConfig))
            {
                return ErrorResult.makeError("not require install");
            }
        }

        //没找到匹配文件，需要从assets 进行拷贝
        int exist = checkSourceFileExists(assetsDir);
        // Neither a complete new layout nor a complete legacy layout was found, so nothing is
        // copied and no install event is sent.
        if (exist == 0)
        {
            Logger.e(TAG, "source so not exists");
            return ErrorResult.makeError("source so not exists");
        }
        EventReporter.onEvent("core_install_begin", null);
        // exist is 1 or 2 here, so 2 selects the legacy copy path.
        return InstallUtils.doInstallCopyInternal(newCoreDir, assetsDir, exist != 1);
    }

    /**
     * Compares version and abi of the source config with targetConfig, reading the legacy config
     * instead when the new source config has no version; a missing source directory gives false.
     */
    private static boolean isVersionEquals(File srcDir, CoreConfig targetConfig)
    {
        if (!srcDir.exists())
        {
            return false;
        }
        CoreConfig srcConfig = CoreConfig.readConfig(srcDir);
        if (TextUtils.isEmpty(srcConfig.version))
        {
            srcConfig = CoreConfig.readLegacyConfig(srcDir);
            return TextUtils.equals(srcConfig.version, targetConfig.version)
                    && TextUtils.equals(srcConfig.abiDir, targetConfig.abiDir);
        }
        else
        {
            return TextUtils.equals(srcConfig.version, targetConfig.version)
                    && TextUtils.equals(srcConfig.abiDir, targetConfig.abiDir);
        }
    }

    /**
     * Deletes each KW_LIBS file and libkswebview_apk.so found directly inside dvaPath;
     * subdirectories are not touched.
     */
    private static void clearDvaCurrentSo(File dvaPath)
    {
        for (String name : CommonUtils.KW_LIBS)
        {
            FileUtils.deleteFileOrDir(new File(dvaPath, name));
        }
        FileUtils.deleteFileOrDir(new File(dvaPath, "libkswebview_apk.so"));
    }

    /**
     * Exceptions while deleting are printed and swallowed, so callers never see a failure.
     */
    public static void clearDvaResidue(String dvaPath)
    {
        File dvaDir = new File(dvaPath);
        if (!dvaDir.exists())
        {
            return; //dva目录不存在，至少说明当前的当前确实没有了，也没有残留
        }
        try
        {
            clearDvaCurrentSo(dvaDir);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes each subdirectory of versionDir whose name matches none of the versions in the
     * current, old or new config. Each deletion needs the version lock, and a locked directory is
     * kept and reported as locked. Example: directories A, B and C with current A, new B and no
     * old config remove only C and report "C:clear;".
     */
    public static void clearResidue(File versionDir)
    {
        if (!versionDir.exists())
        {
            return;
        }
        // Only directories are version candidates; config files lying next to them are never
        // listed for deletion.
        File[] allInstalledVersionPath = versionDir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                File file = new File(dir, filename);
                return file.isDirectory();
            }
        });
        // listFiles returns null when versionDir cannot be listed, and then nothing is deleted or
        // reported.
        if (allInstalledVersionPath == null)
        {
            return;
        }

        String currentLibsVersion = CoreConfig.readConfig(versionDir).version;
        String oldLibsVersion = CoreConfig.readOldConfig(versionDir).version;
        String newLibsVersion = CoreConfig.readNewConfig(versionDir).version;

        ArrayList<String> residueVersions = new ArrayList<>();
        for (File pathFile : allInstalledVersionPath)
        {
            String fileName = pathFile.getName();
            // An empty config version never protects a directory, so with no configs at all every
            // version directory is residue.
            if (!TextUtils.isEmpty(currentLibsVersion) && TextUtils.equals(fileName, currentLibsVersion))
            {
                continue;
            }
            if (!TextUtils.isEmpty(oldLibsVersion) && TextUtils.equals(fileName, oldLibsVersion))
            {
                continue;
            }
            if (!TextUtils.isEmpty(newLibsVersion) && TextUtils.equals(fileName, newLibsVersion))
            {
                continue;
            }
            residueVersions.add(fileName);
        }
        // No event is sent when nothing is residue.
        if (residueVersions.isEmpty())
        {
            return;
        }

        JSONObject reportParams = null;
        try
        {
            // The snapshot is taken before deleting, so the report shows the state before cleanup.
            reportParams = getInstalledSnapshot(versionDir);

            String clearResult = "";

            for (String residuePath : residueVersions)
            {
                File delPath = new File(versionDir, residuePath);
                ErrorResult result = syncDeleteVersionDir(delPath);
                if (result.succeed())
                {
                    clearResult = clearResult + residuePath + ":" + "clear;";
                }
                else
                {
                    clearResult = clearResult + residuePath
                            + ":" + "locked;";
                }
            }

            // If anything above throws, the event still fires, with null params or without the
            // residue key.
            reportParams.put("residue", clearResult);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        EventReporter.onEvent("core_version_residue", reportParams);
    }

    /**
     * Deletes the directory named by the old config and removes the old config file once it no
     * longer serves: empty version, the same version as the current or new config, or a missing
     * directory. When the directory deletion fails, the old config stays so a later call can
     * retry. A missing old config returns an error without touching anything.
     */
    public static ErrorResult doDeleteOldVersion(final File versionDir)
    {
        File oldConfigSo = CoreConfig.getOldConfigFile(versionDir);
        if (!oldConfigSo.exists())
        {
            return ErrorResult.makeError("old config not exists");
        }
        CoreConfig oldConfig = CoreConfig.readOldConfig(versionDir);
        final String oldVersion = oldConfig.version;
        if (TextUtils.isEmpty(oldVersion))
        {
            FileUtils.deleteFileOrDir(oldConfigSo);
            return ErrorResult.makeError("old version empty");
        }
        // The version that the current or new config points to is never deleted, even if the old
        // config names it.
        if (TextUtils.equals(CoreConfig.readConfig(versionDir).version, oldVersion))
        {
            FileUtils.deleteFileOrDir(oldConfigSo);
            return ErrorResult.makeError("version same");
        }
        if (TextUtils.equals(CoreConfig.readNewConfig(versionDir).version, oldVersion))
        {
            FileUtils.deleteFileOrDir(oldConfigSo);
            return ErrorResult.makeError("new_version same");
        }

        File oldVersionPath = new File(versionDir, oldVersion);
        if (!oldVersionPath.exists())
        {
            FileUtils.deleteFileOrDir(oldConfigSo);
            return ErrorResult.makeError("old version dir empty");
        }
        ErrorResult deleteResult = syncDeleteVersionDir(oldVersionPath);
        if (deleteResult.succeed())
        {
            FileUtils.deleteFileOrDir(oldConfigSo);
        }

        return deleteResult;
    }

    /**
     * Runs old-version deletion and residue cleanup when an old config exists or when at least 3
     * version directories are installed, and then returns true whatever the outcome. Example: no
     * old config and 2 directories returns false; 3 directories proceeds, doDeleteOldVersion fails
     * with "old config not exists", and clearResidue still removes unreferenced directories.
     */
    public static boolean directDeleteOldVersionIfNeeded(Context context
            , final File versionDir)
    {
        if (!CoreConfig.getOldConfigFile(versionDir).exists())
        {
            int count = getInstalledVersionCount(versionDir);
            if (count < 3)
            {
                return false;
            }
        }
        EventReporter.onEvent("core_delete_begin", null);
        ErrorResult errorResult = doDeleteOldVersion(versionDir);
        if (errorResult.succeed())
        {
            EventReporter.onEvent("core_delete_succeed", null);
        }
        else
        {
            // The listing goes only into the failure event: "null" when list returns null, and
            // null itself when listing throws.
            String files = null;
            try
            {
                String[] list = versionDir.list();
                if (list != null)
                {
                    files = TextUtils.join(":", list);
                }
                else
                {
                    files = "null";
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            EventReporter.onEvent("core_delete_failed",
                    "error", errorResult.error(), "files", files);
        }
        // Residue cleanup runs after both successful and failed deletion.
        clearResidue(versionDir);

        return true;
    }

    /**
     * Checks the version named by the new config in newCoreDir against the files in sdkSoDir. The
     * result is success unless Md5Validator throws, and then the exception's message, with both
     * hashes and lengths, becomes the error.
     */
    public static ErrorResult doMd5Check(File newCoreDir, String sdkSoDir)
    {
        CoreConfig targetConfig = CoreConfig.readNewConfig(newCoreDir);
        try
        {
            coreFileValidator(newCoreDir, targetConfig,
                    new FileValidator.Md5Validator(sdkSoDir));
        } catch (Md5CheckException ex)
        {
            return ErrorResult.makeError(ex.getMd5Error());
        }
        return ErrorResult.makeSucceed();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static ErrorResult doDexOptimizeAndInstall(File newCoreDir, String sdkSoDir, ClassLoader hostLoader)
    {
        // A null config means the new install cannot be described;
        // KsWebviewLoadConfig.getLastError supplies the reason when it has one.
        KsWebviewLoadConfig config = KsWebviewLoadConfig.obtainNewInstallConfig(KsWebViewUtils.getApplicationContext(), newCoreDir);
        if (config == null)
        {
            String errorStep = KsWebviewLoadConfig.getLastError();
            return ErrorResult.makeError(TextUtils.isEmpty(errorStep) ? "new_config is null." : errorStep);
        }

        // The content check runs only when a source directory is given; a mismatch is reported and
        // stops the install before optimization.
        if (!TextUtils.isEmpty(sdkSoDir))
        {
            ErrorResult md5Result = doMd5Check(newCoreDir, sdkSoDir);
            if (!md5Result.succeed())
            {
                EventReporter.onEvent("core_install_md5_error",
                        "error", md5Result.error());
                return md5Result;
            }
        }

        String optPath = config.getOptDir();
        String dexPath = config.getWebViewApk();
        String libPath = config.getNativeLibraryDir();

        long optimizeTime = System.currentTimeMillis();
        // Constructing the loader makes the runtime open the apk and write optimized output under
        // optPath; the instance itself is not kept.
        new DexClassLoader(dexPath, optPath, libPath, hostLoader);
        optimizeTime = System.currentTimeMillis() - optimizeTime;
        Logger.d("kw_sdk", "CommonUtils.doDexOptimize optimize_time=" + optimizeTime);
        return installConfig(newCoreDir);
    }

    /**
     * Removes the previous old version first and ignores that result, then copies the current
     * config into the old slot so the version being replaced can be deleted later. It then
     * requires the new config and promotes it with syncInstallConfig. A failed backup is only
     * recorded, while a failed promotion returns an error that includes the loader step when one
     * is set.
     */
    public static ErrorResult installConfig(File newCoreDir)
    {
        doDeleteOldVersion(newCoreDir);
        //备份一份
        //config
        File configSo = CoreConfig.getConfigFile(newCoreDir);
        if (configSo.exists())
        {
            boolean backupResult = FileUtils.copyFile(configSo, CoreConfig.getOldConfigFile(newCoreDir), true);
            if (!backupResult)
            {
                KsWebViewUtils.addException("backup old libksconfig.so fail ");
            }
        }
        //new config
        File newConfigSo = CoreConfig.getNewConfigFile(newCoreDir);
        if (!newConfigSo.exists())
        {
            return ErrorResult.makeError("new_config not exists.");
        }
        boolean installConfig = CoreConfig.syncInstallConfig(newCoreDir);
        if (!installConfig)
        {
            String step = KsWebViewUtils.getLoaderStep();
            return ErrorResult.makeError(TextUtils.isEmpty(step) ? "install libksconfig.so fail. step:" :
                    "install libksconfig.so fail. step:" + step);
        }
        return ErrorResult.makeSucceed();
    }

    /**
     * Builds diagnostic JSON: curr_v, old_v and new_v for each config that has a version, plus the
     * full listing and ROM sizes. A missing directory yields only "dir". Each config sits in its
     * own try, so one failure does not drop the others, but a listing failure also drops both ROM
     * sizes.
     */
    public static JSONObject getInstalledSnapshot(File versionDir)
    {
        JSONObject params = new JSONObject();
        if (!versionDir.exists())
        {
            try
            {
                params.put("dir", versionDir.getAbsolutePath());
            } catch (Exception ignored)
            {
            }
            return params;
        }
        CoreConfig curr_config = CoreConfig.readConfig(versionDir);
        if (!TextUtils.isEmpty(curr_config.version))
        {
            try
            {
                params.put("curr_v", getVersionSnapshot(versionDir, curr_config));
            } catch (Exception ignored)
            {
            }
        }

        CoreConfig old_config = CoreConfig.readOldConfig(versionDir);
        if (!TextUtils.isEmpty(old_config.version))
        {
            try
            {
                params.put("old_v", getVersionSnapshot(versionDir, old_config));
            } catch (Exception ignored)
            {
            }
        }

        CoreConfig new_config = CoreConfig.readNewConfig(versionDir);
        if (!TextUtils.isEmpty(new_config.version))
        {
            try
            {
                params.put("new_v", getVersionSnapshot(versionDir, new_config));
            } catch (Exception ignored)
            {
            }
        }

        try
        {
            String all = FileUtils.listDirToString(":", versionDir);
            params.put("all", all);

            params.put("rom_total", FileUtils.getRomTotalSize());
            params.put("rom_avai", FileUtils.getRomAvailableSize());
        } catch (Exception ignored)
        {
        }

        return params;
    }

    /**
     * Records version, abi and listings of the version directory, its abi directory and its lib
     * directory; an exception stops the remaining keys but keeps those already added.
     */
    private static JSONObject getVersionSnapshot(File versionDir, CoreConfig versionConfig)
    {
        JSONObject snapshot = new JSONObject();
        try
        {
            snapshot.put("v", versionConfig.version);
            snapshot.put("abi", versionConfig.abiDir);
            File versionPath = new File(versionDir, versionConfig.version);
            if (versionPath.exists())
            {
                snapshot.put("v_dir", FileUtils.listDirToString(":", versionPath));
                File abiPath = new File(versionPath, versionConfig.abiDir);
                if (abiPath.exists())
                {
                    snapshot.put("abi_dir", FileUtils.listDirToString(":", abiPath));
                }
                File libDir = new File(versionPath, "lib");
                if (libDir.exists())
                {
                    snapshot.put("lib_dir", FileUtils.listDirToString(":", libDir));
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return snapshot;
    }

    /**
     * Counts non-hidden subdirectories, giving 0 when the listing is null or throws;
     * directDeleteOldVersionIfNeeded compares this count with 3.
     */
    public static int getInstalledVersionCount(File versionDir)
    {
        int count = 0;
        try
        {
            File[] files = versionDir.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File pathname)
                {
                    return pathname.isDirectory() && !pathname.isHidden();
                }
            });
            count = files != null ? files.length : 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the source version, reading the new config first and the legacy config second. It
     * throws when the directory is missing or when the config's arm64 flag differs from
     * KsWebViewUtils.is64Bit, and returns "" when neither config has a version. Example: a 64-bit
     * process with a config that is not arm64 throws "abi not match!".
     */
    public static String getVersionFromDir(String assetsDir) throws Exception
    {
        File sourcePath = new File(assetsDir);
        if (!sourcePath.exists())
        {
            throw new Exception("soDir not exists!");
        }
        CoreConfig coreConfig = CoreConfig.readConfig(sourcePath);
        if (!TextUtils.isEmpty(coreConfig.version))
        {
            boolean srcIs64Bit = coreConfig.isArm64();
            boolean is64Bit = KsWebViewUtils.is64Bit();
            if (srcIs64Bit != is64Bit)
            {
                throw new Exception("abi not match!");
            }
            return coreConfig.version;
        }
        else
        {
            coreConfig = CoreConfig.readLegacyConfig(sourcePath);
            if (!TextUtils.isEmpty(coreConfig.version))
            {
                boolean srcIs64Bit = coreConfig.isArm64();
                boolean is64Bit = KsWebViewUtils.is64Bit();
                if (srcIs64Bit != is64Bit)
                {
                    throw new Exception("abi not match!");
                }
                return coreConfig.version;
            }
            else
            {
                return "";
            }
        }
    }

    /**
     * Starts optimization and install in UtilsProcessService and returns whether the service was
     * started. A fallback runnable is posted for a non-null callback: after timeoutMs when the
     * service started, reporting "timeout:<ms>" unless the service finished first, or at once with
     * the startup error otherwise. Because onInstallFinish clears the callback, the later of the
     * two only logs.
     */
    public static boolean startDexOptimizeAndInstallProcess(Context context, File coreDir, String installedSdkSoDir,
                                                            final KwSdk.InstallCallback installCallback, final long timeoutMs)
    {
        // Single-element array so the anonymous Runnable can read a message that several branches
        // reassign, which a captured local could not be.
        final String[] errorMsg = new String[1];
        boolean startup_succeed = false;
        // the fallback callback fires immediately unless the optimize service was started
        long delayMs = 0L;
        KsWebviewLoadConfig config = KsWebviewLoadConfig.obtainNewInstallConfig(context, coreDir);
        // Registered before the service starts, so even an early onFinish from the service finds
        // the callback.
        setInstallCallback(installCallback);
        if (config != null)
        {
            String sourceApk = config.getWebViewApk();
            String optimizeDir = config.getOptDir();
            if (!TextUtils.isEmpty(sourceApk) && !TextUtils.isEmpty(optimizeDir))
            {
                UtilsProcessService.startOptimizeAndInstallService(context, coreDir.getAbsolutePath(),
                        installedSdkSoDir, sourceApk, new UtilsProcessService.OptimizeCallback()
                        {
                            @Override
                            public void onFinish(boolean succeed, String error)
                            {
                                onInstallFinish(succeed, error);
                            }
                        });
                startup_succeed = true;
                delayMs = timeoutMs;
            }
            else
            {
                if (TextUtils.isEmpty(sourceApk))
                {
                    errorMsg[0] = "dex_path is null!";
                }
                else
                {
                    errorMsg[0] = "optimize_dir is null";
                }
            }
        }
        else
        {
            errorMsg[0] = KsWebviewLoadConfig.getLastError();
        }

        if (!startup_succeed)
        {
            if (TextUtils.isEmpty(errorMsg[0]))
            {
                errorMsg[0] = "startup error";
            }
            JSONObject params = null;
            try
            {
                params = getInstalledSnapshot(coreDir);
                // Example: a failed startup with a callback gives "dex_path is null!cb_yes:".
                errorMsg[0] = errorMsg[0] + ((installCallback != null ? "cb_yes:" : "cb_no:"));
                params.put("error", errorMsg[0]);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            EventReporter.onEvent("core_start_optimize_failed", params);
        }
        if (installCallback != null)
        {
            // Example: the service starts with timeoutMs 30000 and never answers; after 30000 ms
            // the callback receives raw result false and "timeout:30000".
            ThreadUtils.postOnUiThreadDelayed((new Runnable()
            {
                public void run()
                {
                    onInstallFinish(false
                            , TextUtils.isEmpty(errorMsg[0]) ? "timeout:" + timeoutMs : errorMsg[0]);
                }
            }), delayMs);
        }
        return startup_succeed;
    }

    /**
     * Delivers at most once per setInstallCallback, clearing the callback after the call; the
     * callback runs while sLock is held. The first argument is true on success, or on failure when
     * an installed version or a built-in core exists, and the second is the raw result.
     */
    private static void onInstallFinish(boolean succeed, String errorMsg)
    {
        synchronized (sLock)
        {
            if (sInstallCallback != null)
            {
                final boolean newSucceed;
                //安装失败，支持原因包括
                // 1，存在内建，可以用
                // 2，存在旧版本，可以用
                // 3，啥都没有，镜虚了吧
                if (!succeed)
                {
                    newSucceed = !TextUtils.isEmpty(KsWebViewUtils.getInstalledVersion()) || WebViewFactory.isBuildin();
                }
                else
                {
                    newSucceed = true;
                }

                sInstallCallback.onFinishWithError(newSucceed, succeed, errorMsg);
                sInstallCallback = null;
            }
            else
            {
                Logger.e(TAG, "onInstallFinish null");
            }
        }
    }

    private static void setInstallCallback(KwSdk.InstallCallback installCallback)
    {
        synchronized (sLock)
        {
            InstallUtils.sInstallCallback = installCallback;
        }
    }

    /**
     * Deletes the directory only when CommonUtils.tryLockVersion returns a helper. A null helper
     * gives "version del locked" and an exception gives its toString. The lock is closed in
     * finally, after the deletion.
     */
    private static ErrorResult syncDeleteVersionDir(File verionDirPath)
    {
        ErrorResult result = ErrorResult.makeSucceed();

        FileLockHelper lockHelper = null;
        try
        {
            lockHelper = CommonUtils.tryLockVersion(verionDirPath);
            if (lockHelper != null)
            {
                FileUtils.deleteFileOrDir(verionDirPath);
            }
            else
            {
                result = ErrorResult.makeError("version del locked");
            }
        } catch (Exception ex)
        {
            result = ErrorResult.makeError(ex.toString());
        } finally
        {
            if (lockHelper != null)
            {
                lockHelper.close();
            }
        }

        return result;
    }
}
