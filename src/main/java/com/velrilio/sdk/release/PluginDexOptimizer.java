/*
 * Compiles a plugin package's dex ahead of time and records how far installation got, so that a
 * later install can skip steps that are already done. install() verifies the package and reads the
 * cached state from a Java Properties file named .install.meta through readInstallState. It then
 * extracts native libraries if needed and picks one of three compile paths by API level:
 * DexFile.loadDex below 21, a dex2oat child process from 21 to 28, and from 29 a PackageManager
 * binder path that registers the dex, runs "pm compile" through execPmShellCmd, then reconciles.
 * writeInstallMeta stores the outcome at the end. The two instance fields hold the PackageManager
 * interface and binder found by reflection, and compileDex2OatForQPlus fills them through
 * maybeInitPmBinder before any binder call.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import dalvik.system.DexFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/**
 * 插件 dex 预编译（dex2oat）与安装状态管理的辅助类
 */
public final class PluginDexOptimizer {

    /**
     * Set together with pmBinder, and only when both could be obtained; stays null until
     * maybeInitPmBinder succeeds, and registerDexModule returns false while it is null.
     */
    public IInterface pmInterface;
    /**
     * Target of the transact call in execPmShellCmd; once set it is never cleared, so later calls
     * to maybeInitPmBinder skip the reflective lookup.
     */
    public IBinder pmBinder;

    /**
     * Runs dex2oat as a child process that writes a temporary oat file, waits at most 30 s, and
     * moves the result to the target oat path only when the exit code is 0 and the temporary file
     * is non-empty. It returns false on an empty ABI, timeout, non-zero exit, IOException or
     * interrupt, and every outcome deletes the temporary file in finally.
     */
    public static boolean compileDex2OatForLToP(PluginInfo pluginInfo, File secondaryDexFile) {
        final String abi;
        // Device ABIs come from SUPPORTED_ABIS on API 21+ and from the CPU_ABI pair before that,
        // and getCompatibleAbi turns the first one into an instruction-set name, e.g. "arm64-v8a"
        // becomes "arm64". That helper returns "arm" for a null or empty list, so the empty check
        // can only fire when the first reported entry is itself an empty string.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abisFromSystem = Build.SUPPORTED_ABIS;
            abi = getCompatibleAbi(abisFromSystem);
        } else {
            String[] abisFromSystem = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            abi = getCompatibleAbi(abisFromSystem);
        }
        if (TextUtils.isEmpty(abi)) {
            return false;
        }

        PluginFiles pluginFiles = PluginChecker.pluginFiles;
        File oatDir = pluginFiles.getOatDir(pluginInfo);
        File targetOatFile = pluginFiles.getOatFile(pluginInfo);

        // The temporary file is named after the oat directory, e.g. a directory called "oat" gives
        // "oat/oat.tmp". Compiling there first means a failed or killed run never leaves a partial
        // file at the target path.
        File tmpOatFile = new File(oatDir, oatDir.getName() + ".tmp");
        List<String> args = new ArrayList<>();
        args.add("dex2oat");
        // From API 24 a classpath runtime argument pair is placed before the dex arguments; older
        // versions get no classpath argument.
        if (Build.VERSION.SDK_INT >= 24) {
            args.add("--runtime-arg");
            args.add("-classpath");
            args.add("--runtime-arg");
            args.add("&");
        }
        args.add("--dex-file=" + secondaryDexFile.getAbsolutePath());
        args.add("--oat-file=" + tmpOatFile.getAbsolutePath());
        args.add("--instruction-set=" + abi);
        // The same API-level expression appears in install and compileDex2OatForQPlus, and install
        // stores its value in the meta file. readInstallState compares the stored value with the
        // current one, so changing one copy alone makes every earlier compile count as stale.
        String compileSdkCompilerFilter = Build.VERSION.SDK_INT >= 26 ? "verify" : "interpret-only";
        args.add("--compiler-filter=" + compileSdkCompilerFilter);

        // Declared outside the try so the InterruptedException handler can still reach the waiter
        // thread.
        Thread waiterThread = null;
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            // Merging stderr into stdout lets the single drain task empty both streams, so neither
            // pipe can fill up and block dex2oat.
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();

            // Drain stdout/stderr to prevent pipe blocking.
            // If the subprocess writes more than ~64KB to stdout without being read,
            // the pipe buffer fills up and the subprocess blocks on write, causing deadlock.
            InputStream is = process.getInputStream();
            ExecutorHolder.singleThreadExecutor.execute(new StreamDrainer(is));

            // 带超时的 waitFor，避免 dex2oat 挂住导致线程永久阻塞
            // API 26+ 使用 TimeUnit 版本 waitFor(long, TimeUnit)
            // 更低版本使用 waitFor() + 后台线程 + join 模拟超时
            boolean finished;
            if (Build.VERSION.SDK_INT >= 26) {
                finished = process.waitFor(30_000, TimeUnit.MILLISECONDS);
            } else {
                // Process has no timed waitFor below API 26. A helper thread blocks in waitFor and
                // sets done[0], and this thread joins it for at most 30 s and then reads the flag.
                // A one-element array is used because the lambda can only capture effectively
                // final locals, and the daemon flag keeps a stuck helper from holding the VM open.
                final boolean[] done = {false};
                final Process watchProcess = process;
                Thread waiter = new Thread(() -> {
                    try {
                        watchProcess.waitFor();
                        done[0] = true;
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }, "dex2oat-waiter");
                waiterThread = waiter;
                waiter.setDaemon(true);
                waiter.start();
                waiter.join(30_000);
                finished = done[0];
                if (!finished) {
                    // After a timeout the helper is interrupted so it leaves waitFor; the process
                    // itself is destroyed just below.
                    waiter.interrupt();
                }
            }

            // On timeout the child is destroyed before returning false, and the finally block
            // still removes the temporary file.
            if (!finished) {
                destroyProcess(process);
                LoggerHolder.logger.e(() -> "compileDex2OatForLToP: timeout after 30000ms");
                return false;
            }
            // exitValue does not throw here because finished is true only after the process has
            // exited.
            int exitCode = process.exitValue();
            if (exitCode == 0) {
                // Exit code 0 alone is not enough: the temporary file must exist and have a
                // non-zero length before it replaces the target.
                if (tmpOatFile.exists() && tmpOatFile.length() > 0) {
                    return renameOatFile(tmpOatFile, targetOatFile);
                } else {
                    LoggerHolder.logger.e(() -> "compileDex2OatForLToP: tmp oat file not found or empty");
                    return false;
                }
            } else {
                LoggerHolder.logger.e(() -> "compileDex2OatForLToP: exit code: " + exitCode);
                return false;
            }
        } catch (IOException e) {
            LoggerHolder.logger.e(() -> "compileDex2OatForLToP error: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it, then stops the helper
            // thread and the child process.
            Thread.currentThread().interrupt();
            // 中断时清理 waiter 线程和子进程
            if (waiterThread != null) {
                waiterThread.interrupt();
            }
            destroyProcess(process);
            LoggerHolder.logger.e(() -> "compileDex2OatForLToP interrupted");
            return false;
        } finally {
            // Runs on every path; after a successful rename the temporary file no longer exists,
            // so the delete does nothing.
            tmpOatFile.delete();
        }
    }

    /**
     * Used below API 21, where DexFile.loadDex with an output path makes the runtime write the
     * optimized file to that path as a side effect. Only that file is needed, so the DexFile is
     * closed at once, and the same non-empty check and rename as the dex2oat path follow.
     */
    public static boolean compileDexOptForBelowL(PluginInfo pluginInfo, File secondaryDexFile) {
        PluginFiles pluginFiles = PluginChecker.pluginFiles;
        File oatDir = pluginFiles.getOatDir(pluginInfo);
        File targetOatFile = pluginFiles.getOatFile(pluginInfo);

        // Unlike the dex2oat path, the temporary name here is the target file's name plus ".tmp",
        // in the same oat directory.
        File tmpOatFile = new File(oatDir, targetOatFile.getName() + ".tmp");
        try {
            int compileFlags = 0;
            DexFile dexFile = DexFile.loadDex(secondaryDexFile.getAbsolutePath(), tmpOatFile.getAbsolutePath(), compileFlags);
            if (dexFile != null) {
                dexFile.close();
            }
            if (!tmpOatFile.exists() || tmpOatFile.length() <= 0) {
                return false;
            }
            return renameOatFile(tmpOatFile, targetOatFile);
        } catch (IOException e) {
            LoggerHolder.logger.e(() -> "compileDexOptForBelowL error: " + e.getMessage());
            return false;
        } finally {
            tmpOatFile.delete();
        }
    }

    /**
     * 安装插件。
     * 校验插件包后读取插件目录下的 .install.meta 文件，跳过已完成的步骤
     * （原生库提取 / dex2oat），最后把本次的安装状态写回 .install.meta。
     */
    public void install(PluginInfo pluginInfo, File packageFile) {
        // Calling getClass on PluginStore.instance throws NullPointerException when the instance
        // is null, so install stops before doing any work in that case.
        PluginStore.instance.getClass();
        // Boxed so that equals can compare it with the Integer packageType. Only packageType 0
        // packages have their native libraries scanned and extracted here, and a null packageType
        // counts as another type.
        Integer zero = 0;

        // 验证插件包。
        if (!PluginFinder.verifyPluginFile(packageFile, pluginInfo, false)) {
            // A package that fails verification returns here without writing meta, so nothing is
            // recorded for it.
            return;
        }

        // 读取缓存的安装状态。
        String compilerFilter = Build.VERSION.SDK_INT >= 26 ? "verify" : "interpret-only";
        InstallState cachedState = null;
        // The meta file is resolved, which also creates the plugin directories, only after a
        // second successful verification.
        if (PluginFinder.verifyPluginFile(packageFile, pluginInfo, false)) {
            File metaFile = resolvePluginDirFile(pluginInfo);
            cachedState = readInstallState(metaFile, pluginInfo, packageFile, compilerFilter);
        }

        // An early return here leaves the meta file untouched. The first branch covers the case
        // where the native step is fine and the compile is done.
        if (cachedState != null) {
            // 原生库步骤已就绪且 dex2oat 已完成，则完全跳过。
            if ((cachedState.nativeLibsOk && cachedState.dex2oatDone)
                    || (!cachedState.nativeLibsOk && !TextUtils.isEmpty(cachedState.compilerFilter))) {
                return;
            }
        }

        // Flags carry over from the cache when there is one; with no cache every flag starts false
        // and the ABI null, so both steps run.
        boolean dex2oatDone = cachedState != null && cachedState.dex2oatDone;
        boolean nativeLibsReady = cachedState != null && cachedState.nativeLibsReady;
        String nativeLibAbi = cachedState != null ? cachedState.selectedAbi : null;

        // Every branch below assigns currentAbi. The mapping matches getCompatibleAbi, which
        // readInstallState uses to rebuild the value for comparison, so the two must stay in step
        // or every cached compile is treated as stale.
        String currentAbi = "mips64";
        int sdk = Build.VERSION.SDK_INT;
        String[] abisFromSystem;
        if (sdk >= 21) {
            abisFromSystem = Build.SUPPORTED_ABIS;
        } else {
            abisFromSystem = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        if (abisFromSystem != null && abisFromSystem.length != 0) {
            String first = abisFromSystem[0];
            if (first != null) {
                switch (first) {
                    case "arm64-v8a":
                        currentAbi = "arm64";
                        break;
                    case "x86":
                        currentAbi = "x86";
                        break;
                    case "armeabi-v7a":
                    case "armeabi":
                        currentAbi = "arm";
                        break;
                    case "x86_64":
                        currentAbi = "x86_64";
                        break;
                    case "mips":
                        currentAbi = "mips";
                        break;
                    case "mips64":
                        currentAbi = "mips64";
                        break;
                    default:
                        currentAbi = first;
                        break;
                }
            } else {
                // A null first entry, or no entries at all, falls back to "arm", the same as
                // getCompatibleAbi.
                currentAbi = "arm";
            }
        } else {
            currentAbi = "arm";
        }

        // Taken from the cache when present; without a cache it is worked out from the package
        // just below.
        boolean hasNativeLibs = cachedState != null ? cachedState.hasNativeLibs : false;

        // With no cache, only packageType 0 packages are opened as a zip and scanned for native
        // libraries. Any IOException aborts the install without writing meta, so the next install
        // tries again.
        if (cachedState == null) {
            try {
                if (!(zero.equals(pluginInfo.packageType))) {
                    hasNativeLibs = false;
                } else {
                    try (ZipFile pluginZipFile = new ZipFile(packageFile)) {
                        ArrayList<String> nativeLibKeys = NativeLibExtractor.listNativeLibs(pluginZipFile);
                        hasNativeLibs = !nativeLibKeys.isEmpty();
                    }
                }
            } catch (IOException e) {
                LoggerHolder.logger.e(() -> "PluginInstaller:install; inspect native libs failed: " + e.getMessage());
                return;
            }
        }

        // With no native libraries the step counts as done, and the ABI is cleared so that no
        // stale selectedAbi is written.
        if (!hasNativeLibs) {
            // 无原生库，native 步骤无需执行。
            nativeLibsReady = true;
            nativeLibAbi = null;
        } else if (!nativeLibsReady) {
            // 提取原生库
            if (zero.equals(pluginInfo.packageType)) {
                String[] abisFromSystem2;
                if (sdk >= 21) {
                    abisFromSystem2 = Build.SUPPORTED_ABIS;
                } else {
                    abisFromSystem2 = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                // The extractor gets the full ABI list, and the ABI it reports is the one
                // recorded. A null result leaves nativeLibsReady false and writes that to meta, so
                // the next install extracts again.
                NativeLibResult nativeResult = NativeLibExtractor.extractNativeLibs(packageFile, pluginInfo, abisFromSystem2);
                if (nativeResult != null) {
                    nativeLibAbi = nativeResult.abi;
                    nativeLibsReady = true;
                } else {
                    LoggerHolder.logger.w(() -> "PluginInstaller:install; extractNativeLibs failed, abi null");
                    nativeLibAbi = null;
                }
            } else {
                // 其他类型的插件包不在此提取原生库，直接标记为就绪。
                nativeLibsReady = true;
                nativeLibAbi = null;
            }
        }

        // --- dex2oat 编译 ---
        if (!dex2oatDone) {
            // Compilation needs both the package file and an existing oat directory; otherwise
            // dex2oatDone stays false and is stored as false. By API level, below 21 uses loadDex,
            // 29 and up uses the PackageManager path, and 21 to 28 uses the dex2oat child process.
            if (packageFile.exists()) {
                File oatDir = PluginChecker.pluginFiles.getOatDir(pluginInfo);
                if (oatDir != null && oatDir.isDirectory()) {
                    if (sdk < 21) {
                        dex2oatDone = compileDexOptForBelowL(pluginInfo, packageFile);
                    } else if (sdk >= 29) {
                        dex2oatDone = compileDex2OatForQPlus(packageFile);
                    } else {
                        dex2oatDone = compileDex2OatForLToP(pluginInfo, packageFile);
                    }
                }
            }
        }

        // --- 写入 .install.meta 标记文件 ---
        File metaFile = resolvePluginDirFile(pluginInfo);
        // Reached on every path past the early returns, including failed steps, so a failure is
        // recorded as false flags. writeInstallMeta writes nothing when pluginHash is empty.
        writeInstallMeta(metaFile, pluginInfo.pluginHash,
                hasNativeLibs, dex2oatDone, nativeLibsReady,
                nativeLibAbi, currentAbi, compilerFilter);
    }

    /**
     * 定位插件目录下的 .install.meta 文件，必要时创建所在目录。
     */
    private static File resolvePluginDirFile(PluginInfo pluginInfo) {
        PluginFiles pluginFiles = PluginChecker.pluginFiles;
        // With no owner directory the plugin directory sits directly under filesDir; otherwise the
        // layout is filesDir/<owner>/p/<plugin dir>/.install.meta. The mkdirs results are not
        // checked, so the path is returned even if a directory could not be created.
        String ownerDirName = PluginFiles.ownerDirName(pluginInfo.ownerId);
        File pluginDir;
        if (ownerDirName == null) {
            String pluginDirName = PluginFiles.pluginDirName(pluginInfo);
            // With no owner directory the plugin dir is placed directly under the app's filesDir.
            pluginDir = new File(pluginFiles.context.getFilesDir(), pluginDirName);
            pluginDir.mkdirs();
        } else {
            Context context = pluginFiles.context;
            String pluginDirName = PluginFiles.pluginDirName(pluginInfo);
            File filesDir = context.getFilesDir();
            // Appending "/p" creates two levels with a single mkdirs call.
            File ownerDir = new File(filesDir, ownerDirName.concat("/p"));
            ownerDir.mkdirs();
            pluginDir = new File(ownerDir, pluginDirName);
            pluginDir.mkdirs();
        }
        return new File(pluginDir, ".install.meta");
    }

    /**
     * 读取并校验 .install.meta 中的安装状态；状态缺失、不一致或 hash 不匹配时返回 null。
     */
    private static InstallState readInstallState(File metaFile, PluginInfo pluginInfo, File packageFile,
                                                 String compilerFilter) {
        // A load failure is ignored, leaving the properties empty or only partly filled; the
        // checks below then return null.
        Properties properties = new Properties();
        if (metaFile.exists() && metaFile.isFile()) {
            try (FileInputStream stream = new FileInputStream(metaFile)) {
                properties.load(stream);
            } catch (IOException ignored) {
            }
        }
        String pluginHash = pluginInfo.pluginHash;
        // Any of the four required keys missing or empty yields null, which install treats as no
        // cache. installTime is not checked.
        if (properties.isEmpty() || TextUtils.isEmpty(properties.getProperty("pluginHash"))
                || TextUtils.isEmpty(properties.getProperty("hasNativeLibs"))
                || TextUtils.isEmpty(properties.getProperty("dex2oatDone"))
                || TextUtils.isEmpty(properties.getProperty("nativeLibsReady"))) {
            return null;
        }
        boolean storedHasNativeLibs = Boolean.parseBoolean(properties.getProperty("hasNativeLibs"));
        boolean storedDex2oatDone = Boolean.parseBoolean(properties.getProperty("dex2oatDone"));
        boolean storedNativeLibsReady = Boolean.parseBoolean(properties.getProperty("nativeLibsReady"));
        String storedHash = properties.getProperty("pluginHash");
        String storedAbi = properties.getProperty("selectedAbi");
        String storedIsa = properties.getProperty("instructionSet");
        String storedFilter = properties.getProperty("compilerFilter");
        // 各字段须相互一致且 hash 与当前插件一致
        if (!((storedHasNativeLibs || storedNativeLibsReady)
                && (storedHasNativeLibs || TextUtils.isEmpty(storedAbi))
                && (storedNativeLibsReady || TextUtils.isEmpty(storedAbi))
                && (!storedHasNativeLibs || !storedNativeLibsReady || !TextUtils.isEmpty(storedAbi))
                && (!storedDex2oatDone || !TextUtils.isEmpty(storedIsa) && !TextUtils.isEmpty(storedFilter))
                && storedHash.equals(pluginHash))) {
            return null;
        }

        boolean hasNativeLibs = Boolean.parseBoolean(properties.getProperty("hasNativeLibs"));
        String selectedAbi = properties.getProperty("selectedAbi");
        String instructionSet = properties.getProperty("instructionSet");
        int sdk = Build.VERSION.SDK_INT;
        String[] abisFromSystem;
        if (sdk >= 21) {
            abisFromSystem = Build.SUPPORTED_ABIS;
        } else {
            abisFromSystem = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        String currentIsa = getCompatibleAbi(abisFromSystem);
        String cachedFilter = properties.getProperty("compilerFilter");
        boolean nativeLibsReady = Boolean.parseBoolean(properties.getProperty("nativeLibsReady"));
        // The "false" default never applies in practice, because the key was already required to
        // be non-empty above.
        boolean dex2oatDone = Boolean.parseBoolean(properties.getProperty("dex2oatDone", "false"));

        // 指令集或编译过滤器变化时需重新编译；oat 文件为空时同样视为未完成
        boolean oatValid;
        // currentIsa comes from getCompatibleAbi. If the cache says "arm" but the device now
        // reports "arm64-v8a", the mapped value is "arm64", the values differ, and the compile is
        // marked as not done.
        if (dex2oatDone) {
            if (!TextUtils.equals(instructionSet, currentIsa) || !TextUtils.equals(compilerFilter, cachedFilter)) {
                dex2oatDone = false;
                oatValid = false;
            } else {
                // Below API 29 the oat file lives in the app's own oat path and must exist as a
                // non-empty file.
                if (sdk < 29) {
                    File oatFile = PluginChecker.pluginFiles.getOatFile(pluginInfo);
                    if (oatFile == null || !oatFile.isFile() || oatFile.length() <= 0L) {
                        dex2oatDone = false;
                    }
                } else {
                    boolean isZipPackage = Integer.valueOf(0).equals(pluginInfo.packageType);
                    File cachedOat = null;
                    if (packageFile.exists() && !TextUtils.isEmpty(currentIsa)) {
                        String absolutePath = packageFile.getAbsolutePath();
                        String cacheName;
                        if (absolutePath != null && absolutePath.length() != 0) {
                            String trimmed = absolutePath.startsWith("/") ? absolutePath.substring(1) : absolutePath;
                            cacheName = trimmed.replace("/", "@") + (isZipPackage ? "@classes.dex" : "");
                        } else {
                            cacheName = null;
                        }
                        List<File> candidates = new ArrayList<>(2);
                        if (currentIsa.length() != 0 && cacheName != null && cacheName.length() != 0) {
                            candidates.add(new File("/data/dalvik-cache/" + currentIsa + "/" + cacheName));
                            candidates.add(new File("/data/misc/apexdata/com.android.art/dalvik-cache/" + currentIsa
                                    + "/" + cacheName));
                        }
                        for (File candidate : candidates) {
                            if (candidate.exists()) {
                                cachedOat = candidate;
                                break;
                            }
                        }
                    }
                    // Only a file that is found but has zero length resets the flag; if neither
                    // candidate exists, dex2oatDone stays true.
                    if (cachedOat != null && cachedOat.exists() && cachedOat.length() <= 0L) {
                        dex2oatDone = false;
                    }
                }
                oatValid = dex2oatDone;
            }
        } else {
            oatValid = false;
        }

        boolean nativeLibsComplete;
        // With no native libraries the step is forced to ready, the ABI is cleared and complete
        // stays false.
        if (!hasNativeLibs) {
            nativeLibsReady = true;
            nativeLibsComplete = false;
            selectedAbi = null;
        } else if (!nativeLibsReady) {
            nativeLibsComplete = false;
        } else {
            // When the meta says the libraries are ready, the extractor is asked what is actually
            // installed. A null answer makes the step not ready, so install extracts again, and
            // the ABI used afterwards is the one the extractor reports, not the stored one.
            NativeLibResult result = NativeLibExtractor.findInstalledLibs(pluginInfo,
                    Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS
                            : new String[]{Build.CPU_ABI, Build.CPU_ABI2});
            if (result != null) {
                nativeLibsComplete = result.complete;
                selectedAbi = result.abi;
                nativeLibsReady = true;
            } else {
                nativeLibsReady = false;
                nativeLibsComplete = false;
                selectedAbi = null;
            }
        }
        boolean nativeLibsOk = !hasNativeLibs || nativeLibsReady;
        // State is returned only if at least one step is usable; otherwise install starts from
        // scratch and reads native-library presence from the zip again. The last argument is
        // always null here.
        if (nativeLibsOk || dex2oatDone) {
            return new InstallState(nativeLibsOk, hasNativeLibs, dex2oatDone, oatValid, nativeLibsReady,
                    nativeLibsComplete, selectedAbi, null);
        }
        return null;
    }

    public static boolean renameOatFile(File tmpFile, File destFile) {
        // Any existing destination is removed first, and the delete result is not checked. On a
        // false return the temporary file remains, and the callers' finally blocks delete it.
        if (destFile.exists()) {
            destFile.delete();
        }
        boolean success = tmpFile.renameTo(destFile);
        if (!success) {
            LoggerHolder.logger.e(() -> "renameOatFile: failed to rename " + tmpFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
        }
        return success;
    }

    public static String readDescriptor(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        // A null descriptor gives an empty string. Otherwise it reads 1 KB chunks until EOF, so it
        // blocks until every write end of the pipe is closed, then decodes with the default
        // charset and trims.
        if (parcelFileDescriptor == null) {
            return "";
        }
        try (FileInputStream input = new FileInputStream(parcelFileDescriptor.getFileDescriptor()); ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] readBuffer = new byte[1024];

            while (true) {
                int readCount = input.read(readBuffer);
                if (readCount == -1) {
                    break;
                }
                output.write(readBuffer, 0, readCount);
            }

            return output.toString().trim();
        }
    }

    public final boolean compileDex2OatForQPlus(File secondaryDexFile) {
        // Returns false without touching PackageManager if no context is held, if the binder
        // cannot be obtained, if the ABI is empty, or if registration fails. The compiled output
        // is not written by this class; on API 29+ readInstallState looks for it in the system
        // dalvik-cache.
        Context context = ContextHolder.instance.context;

        if (context == null) {
            LoggerHolder.logger.e(() -> "compileDex2OatForQPlus: context is null");
            return false;
        }
        maybeInitPmBinder(context);

        if (pmBinder == null) {
            LoggerHolder.logger.e(() -> "compileDex2OatForQPlus: pmBinder is null");
            return false;
        }

        final String abi;
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abisFromSystem = Build.SUPPORTED_ABIS;
            abi = getCompatibleAbi(abisFromSystem);
        } else {
            String[] abisFromSystem = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            abi = getCompatibleAbi(abisFromSystem);
        }
        if (TextUtils.isEmpty(abi)) {
            return false;
        }

        String pkgName = context.getPackageName();
        String dexPath = secondaryDexFile.getAbsolutePath();
        String compileSdkCompilerFilter = Build.VERSION.SDK_INT >= 26 ? "verify" : "interpret-only";

        // 注册 dex 模块，使 PackageManagerService 知道此插件需要编译
        if (!registerDexModule(pkgName, dexPath, abi)) {
            LoggerHolder.logger.e(() -> "compileDex2OatForQPlus: registerDexModule failed");
            return false;
        }

        boolean success = false;
        int maxRetries = 3;
        // Up to three attempts with no delay between them. The log runs after each failure,
        // including the last, so "retry 3/3" follows the final failed attempt.
        for (int i = 1; i <= maxRetries; i++) {
            success = dexOptForQPlus(compileSdkCompilerFilter, pkgName);
            if (success) {
                break;
            }
            // Copied into an effectively final local so the logging lambda can capture it.
            int retryIndex = i;
            LoggerHolder.logger.d(() -> "compileDex2OatForQPlus: retry " + retryIndex + "/" + maxRetries);
        }

        // 无论编译是否成功，都取消注册 dex 模块
        if (pmBinder != null && pkgName != null) {
            unregisterDexModule(pkgName);
        }

        if (success) {
            LoggerHolder.logger.d(() -> "compileDex2OatForQPlus: success");
        } else {
            LoggerHolder.logger.w(() -> "compileDex2OatForQPlus: failed after " + maxRetries + " retries");
        }
        return success;
    }

    public final void maybeInitPmBinder(Context context) {
        if (pmBinder == null) {
            try {
                // Reads the hidden "mPM" field of the PackageManager object by reflection. Both
                // fields are set only when the value is an IInterface with a non-null binder; any
                // Throwable is logged and leaves them null for the callers' null checks.
                Object pm = ReflectUtils.getFieldValue(context.getPackageManager(), "mPM");
                if (pm instanceof IInterface) {
                    IInterface asInterface = (IInterface) pm;
                    IBinder binder = asInterface.asBinder();
                    if (binder != null) {
                        pmInterface = asInterface;
                        pmBinder = binder;
                    }
                }
            } catch (Throwable e) {
                LoggerHolder.logger.e(() -> "maybeInitPmBinder error: " + e.getMessage());
            }
        }
    }

    /**
     * 调用 PackageManagerService.notifyDexLoad 注册 dex 模块信息。
     */
    public final boolean registerDexModule(String packageName, String dexPath, String abi) {
        // abi is not checked and may be passed as null.
        if (pmInterface == null || packageName == null || dexPath == null) {
            return false;
        }
        try {
            // The method signature depends on API level: from 30 it takes a map from dex path to
            // the class-loader context "PCL[]", and below that a list of loader class names plus a
            // list of dex paths. Any Throwable from the reflective call gives false, and true only
            // means the call returned without throwing.
            if (Build.VERSION.SDK_INT >= 30) {
                // API 30+: dex 路径 -> 类加载器上下文
                Map<String, String> classLoaderContextMap = Collections.singletonMap(dexPath, "PCL[]");
                ReflectUtils.invokeMethod(pmInterface, "notifyDexLoad",
                        new Class[]{String.class, Map.class, String.class},
                        new Object[]{packageName, classLoaderContextMap, abi});
            } else {
                // 较低版本: 类加载器名称列表 + dex 路径列表
                List<String> loadingPackagesList = Collections.singletonList("dalvik.system.DexClassLoader");
                List<String> dexPaths = Collections.singletonList(dexPath);
                ReflectUtils.invokeMethod(pmInterface, "notifyDexLoad",
                        new Class[]{String.class, List.class, List.class, String.class},
                        new Object[]{packageName, loadingPackagesList, dexPaths, abi});
            }
            return true;
        } catch (Throwable e) {
            LoggerHolder.logger.e(() -> "registerDexModule error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 通过 pm shell 调用 reconcile-secondary-dex-files 命令，
     * 清理 {@link #registerDexModule} 注册的 dex 模块信息。失败时仅记录日志。
     */
    public final void unregisterDexModule(String packageName) {
        // The command's result code is not looked at. execPmShellCmd wraps every failure in a
        // RuntimeException, so this catch covers all of them, and a failure here never affects the
        // compile result.
        String[] cmd = {"reconcile-secondary-dex-files", packageName};
        try {
            execPmShellCmd(cmd);
        } catch (RuntimeException e) {
            LoggerHolder.logger.w(() -> "unregisterDexModule failed: " + e.getMessage());
        }
    }

    /**
     * 执行 pm compile 命令对插件的 secondary dex 进行编译。
     *
     * @return true 表示 pm compile 的结果码为 0
     */
    public final boolean dexOptForQPlus(String compilerFilter, String pkgName) {
        if (pmBinder == null) {
            return false;
        }
        // Runs pm compile with the given filter mode, forced (-f), on the package's secondary dex
        // files.
        String[] args = {"compile", "-m", compilerFilter, "-f", "--secondary-dex", pkgName};
        try {
            ShellResult result = execPmShellCmd(args);
            // Only result code 0 counts as success; other codes are logged with both output
            // streams. A timeout or binder failure arrives as a RuntimeException and returns
            // false, which the caller counts as one failed attempt.
            boolean success = result.resultCode == 0;
            if (!success) {
                LoggerHolder.logger.w(() -> "dexOptForQPlus: resultCode=" + result.resultCode + ", stdout=" + result.stdout + ", stderr=" + result.stderr);
            }
            return success;
        } catch (RuntimeException e) {
            LoggerHolder.logger.e(() -> "dexOptForQPlus error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 通过 binder 的 shell 命令事务执行 pm 命令。
     * <p>
     * 创建 pipe → 写入参数 → 发起调用 → 读取异常 → 等待完成 → 读取输出 → 返回结果。
     *
     * @param args pm 命令参数列表（不含 "pm" 前缀，如 {"compile", "-m", "verify", ...}）
     * @return 包含退出码和 stdout/stderr 内容的结果
     * @throws RuntimeException 调用失败时抛出
     */
    public final ShellResult execPmShellCmd(String[] args) {
        // Both parcels come from the pool. They are recycled right after the reply is read and
        // then set to null so the finally block does not recycle them a second time.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The callback provides the latch this method waits on and the resultCode it reads
        // afterwards.
        ShellCallback shellCallback = new ShellCallback();
        ParcelFileDescriptor[] stdout = null;
        ParcelFileDescriptor[] stderr = null;
        try {
            // 创建 pipe 用于标准输出和标准错误输出
            stdout = ParcelFileDescriptor.createPipe();
            stderr = ParcelFileDescriptor.createPipe();

            // 写入 binder 调用参数
            data.writeFileDescriptor(FileDescriptor.in);
            data.writeFileDescriptor(stdout[1].getFileDescriptor());
            data.writeFileDescriptor(stderr[1].getFileDescriptor());
            data.writeStringArray(args);
            data.writeStrongBinder(null);
            shellCallback.writeToParcel(data, 0);

            // 执行 binder 调用（shell 命令事务码）
            pmBinder.transact(
                1598246212,
                data, reply, 0);
            // Rethrows any exception the remote side reported; the catch below logs it and wraps
            // it.
            reply.readException();

            // 关闭写端文件描述符，让读端收到 EOF
            closeQuietly(stdout[1]);
            closeQuietly(stderr[1]);
            data.recycle();
            reply.recycle();
            data = null;
            reply = null;

            // 等待命令完成
            boolean completed = shellCallback.latch.await(30000L, TimeUnit.MILLISECONDS);
            if (!completed) {
                throw new RuntimeException("pm shell command timeout");
            }
            int resultCode = shellCallback.resultCode;

            // 读取 stdout 和 stderr 内容
            String stdoutStr = readDescriptor(stdout[0]);
            String stderrStr = readDescriptor(stderr[0]);
            return new ShellResult(resultCode, stdoutStr, stderrStr);
        } catch (Throwable t) {
            // Every failure, including the timeout thrown above, is logged and rethrown as a
            // RuntimeException carrying the cause, so callers only need to catch RuntimeException.
            LoggerHolder.logger.e(() -> "execPmShellCmd error: " + t.getMessage());
            throw new RuntimeException("execPmShellCmd failed: " + t.getMessage(), t);
        } finally {
            // Closes both ends of each pipe on every path; closeQuietly skips null descriptors and
            // ignores close errors.
            if (stdout != null) {
                closeQuietly(stdout[0]);
                closeQuietly(stdout[1]);
            }
            if (stderr != null) {
                closeQuietly(stderr[0]);
                closeQuietly(stderr[1]);
            }
            if (data != null) {
                data.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    /**
     * 安全销毁进程，避免子进程泄漏。
     */
    public static void destroyProcess(Process process) {
        // A null process does nothing. destroy is always tried first; on API 26+ it waits up to 3
        // s, then force-kills and waits up to another 3 s. Below 26 only destroy is called, with
        // no wait.
        if (process == null) {
            return;
        }

        try {
            process.destroy();
        } catch (Throwable ignored) {
        }

        if (Build.VERSION.SDK_INT >= 26) {
            try {
                if (!process.waitFor(3000, TimeUnit.MILLISECONDS)) {
                    process.destroyForcibly();
                    process.waitFor(3000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException ignored) {
                // On interrupt the flag is restored and a force kill is attempted without waiting.
                Thread.currentThread().interrupt();
                try {
                    process.destroyForcibly();
                } catch (Throwable ignored2) {
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 安全关闭 ParcelFileDescriptor。
     */
    public static void closeQuietly(ParcelFileDescriptor pfd) {
        // A null descriptor does nothing, and a close failure is swallowed.
        if (pfd == null) {
            return;
        }
        try {
            pfd.close();
        } catch (IOException e) {
            // ignore
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // 安装进度标记文件 (.install.meta)
    //
    // key=value 格式 (Java Properties):
    //   pluginHash 与插件 hash 绑定
    //   hasNativeLibs / dex2oatDone / nativeLibsReady
    //   selectedAbi / instructionSet / compilerFilter
    //   installTime
    // ════════════════════════════════════════════════════════════════════

    /**
     * 将安装状态写入 .install.meta 标记文件。
     * <p>
     * 写入时使用临时文件 + rename 替换，写入后 sync 保证落盘。
     *
     * @param metaFile   .install.meta 文件路径
     * @param pluginHash 插件 hash（供下次跳过时验证一致性）
     */
    public static void writeInstallMeta(File metaFile, String pluginHash,
                                        boolean hasNativeLibs, boolean dex2oatDone,
                                        boolean nativeLibsReady, String nativeLibAbi,
                                        String isa, String compilerFilter) {
        // A null file or an empty hash writes nothing and leaves any existing meta file as it was.
        if (metaFile == null || TextUtils.isEmpty(pluginHash)) {
            return;
        }
        File parent = metaFile.getParentFile();
        File tmpFile = new File(parent, metaFile.getName() + ".tmp");
        try {
            Properties props = new Properties();
            props.setProperty("pluginHash", pluginHash);
            props.setProperty("hasNativeLibs", String.valueOf(hasNativeLibs));
            props.setProperty("dex2oatDone", String.valueOf(dex2oatDone));
            props.setProperty("nativeLibsReady", String.valueOf(nativeLibsReady));
            // selectedAbi is written only when the libraries are ready and an ABI is known, which
            // matches readInstallState's rule that an ABI requires nativeLibsReady.
            if (nativeLibsReady && !TextUtils.isEmpty(nativeLibAbi)) {
                props.setProperty("selectedAbi", nativeLibAbi);
            }
            if (!TextUtils.isEmpty(isa)) {
                props.setProperty("instructionSet", isa);
            }
            if (!TextUtils.isEmpty(compilerFilter)) {
                props.setProperty("compilerFilter", compilerFilter);
            }
            // installTime is stored but never read by readInstallState.
            props.setProperty("installTime", String.valueOf(System.currentTimeMillis()));
            // 写入临时文件
            try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                props.store(fos, null);
                // 确保数据落盘
                fos.getFD().sync();
            }
            // 替换旧文件
            if (metaFile.exists() && !metaFile.delete()) {
                LoggerHolder.logger.w(() -> "writeInstallMeta: delete old meta failed");
            }
            if (!tmpFile.renameTo(metaFile)) {
                LoggerHolder.logger.e(() -> "writeInstallMeta: rename tmp meta failed");
            }
        } catch (IOException e) {
            LoggerHolder.logger.e(() -> "writeInstallMeta error: " + e.getMessage());
        } finally {
            // The temporary file is left behind only when the write or rename failed, and it is
            // removed here.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    private static String getCompatibleAbi(String[] abisFromSystem) {
        // sdk>=21 传入 Build.SUPPORTED_ABIS
        // sdk<21 传入 Build.CPU_ABI 和 Build.CPU_ABI2
        String abi;
        // Only the first ABI is mapped. A null or empty array, or a null first entry, gives "arm";
        // names not listed are returned unchanged, e.g. {"x86_64", "x86"} gives "x86_64", and the
        // later entries are never looked at.
        if (abisFromSystem == null || abisFromSystem.length == 0) {
            abi = "arm";
        } else {
            String abiLevel1 = abisFromSystem[0];
            if (abiLevel1 == null) {
                abi = "arm";
            } else {
                switch (abiLevel1) {
                    case "armeabi":
                    case "armeabi-v7a":
                        abi = "arm";
                        break;
                    case "arm64-v8a":
                        abi = "arm64";
                        break;
                    case "x86":
                        abi = "x86";
                        break;
                    case "mips":
                        abi = "mips";
                        break;
                    case "x86_64":
                        abi = "x86_64";
                        break;
                    case "mips64":
                        abi = "mips64";
                        break;
                    default:
                        abi = abiLevel1;
                }
            }
        }
        return abi;
    }
}
