/*
 * Static helpers that answer device and process questions for the rest of the app: API level
 * checks, permission and locale tests, screen, audio and camera state, and readings from /proc and
 * /sys for CPU, memory and thread counts. Many readers swallow I/O and parse failures and fall
 * back to 0, -1, null, an empty string or an empty list, so callers get a default instead of an
 * exception. getTotalMemory caches total RAM, the low-memory threshold and the heap class in
 * static fields. getLevel builds on it to classify the device once into a LEVEL and keeps that
 * answer. The CPU usage helpers sample counters twice around a sleep and so block the calling
 * thread. BuildProperties and ProcessStatus are small holders for build.prop contents and
 * per-process status figures.
 */
package com.kwai.theater.utility;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.SystemPropertiesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class SystemUtil {
    /**
     * One mebibyte, 1048576 bytes.
     */
    private static final long MB = 1048576L;
    /**
     * Cached result of getLevel; once set it is returned without re-reading memory or the CPU
     * count.
     */
    private static LEVEL mDeviceLevel;
    /**
     * Low-memory threshold in bytes from ActivityManager.MemoryInfo.threshold, written only as a
     * side effect of getTotalMemory.
     */
    private static long mLowMemoryThresold;
    /**
     * Per-app heap limit in megabytes, also set by getTotalMemory: either the runtime's max heap
     * divided by 1 MiB or ActivityManager's memory class.
     */
    private static int mMemoryClass;
    /**
     * Total device RAM in bytes; 0 means not yet read, so getTotalMemory repeats the lookup on
     * each call until it gets a non-zero value.
     */
    private static long mTotalMemory;

    /**
     * Inclusive comparison against the running SDK level, so aboveApiLevel(26) is true on API 26
     * itself.
     */
    public static boolean aboveApiLevel(int apiLevel) {
        return getApiLevel() >= apiLevel;
    }

    public static void checkUiThread() {
    }

    /**
     * Returns the first run of digits found in {@code str} after the length of {@code sub},
     * or null if there is none.
     */
    private static String digitPart(String str, String sub) {
        if (sub == null) {
            sub = "";
        }
        // i marks where the first digit run starts and stays -1 until one is found; scanning
        // starts at sub.length(), so digits inside the prefix are skipped. Example: "VmRSS:\t
        // 5120 kB" with prefix "VmRSS:" starts at index 6, finds '5' and stops at the space after
        // '0', giving "5120".
        int i = -1;
        int index = sub.length();
        for (; index < str.length(); index++) {
            char ch = str.charAt(index);
            if (ch >= '0' && ch <= '9') {
                if (i == -1) {
                    i = index;
                }
            } else if (i != -1) {
                break;
            }
        }
        // When the scan runs to the end of the string, index becomes -1 and the substring runs to
        // the end, so "Threads:\t42" yields "42".
        if (index >= str.length()) {
            index = -1;
        }
        return i == -1 ? null : index == -1 ? str.substring(i) : str.substring(i, index);
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Follows getApplicationContext until an Application instance appears; a null context, or a
     * chain that yields null, returns null.
     */
    public static Application getApplication(Context context) {
        while (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

    public static String getBoardPlatform() {
        return SystemPropertiesUtils.get("ro.board.platform");
    }

    /**
     * Counts entries named cpu followed by digits, such as cpu0 to cpu7. If listFiles returns
     * null, the resulting NullPointerException is caught and the JVM's availableProcessors count
     * is used instead.
     */
    public static int getCpuCoreCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return Pattern.matches("cpu[0-9]+", file.getName());
                }
            }).length;
        } catch (Exception e) {
            printStackTraceOnly(e);
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * sysfs reports cpu0's maximum frequency in kHz, so dividing by 1000 gives MHz: 2016000
     * becomes 2016.0. A missing, empty or non-numeric file leaves the result at 0.0.
     */
    public static double getCpuMaxFreq() {
        double freq = 0.0;
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            if (line != null) {
                String trimmed = line.trim();
                if (!"".equals(trimmed.trim())) {
                    freq = Double.parseDouble(trimmed.trim()) / 1000.0;
                }
            }
        } catch (Exception e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(reader);
            CloseableUtil.closeQuietly(fileReader);
        }
        return freq;
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC. The result is the current level over the maximum, so
     * 6 of 15 gives 0.4; it stays 0.0 when the maximum is 0 or the query throws.
     */
    public static float getCurrentVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        float volumePercent = 0.0f;
        if (am == null) {
            return 0.0f;
        }
        try {
            int streamVolume = am.getStreamVolume(3);
            int streamMaxVolume = am.getStreamMaxVolume(3);
            if (streamMaxVolume != 0) {
                volumePercent = (float) streamVolume / streamMaxVolume;
            }
        } catch (Exception e) {
        }
        return volumePercent;
    }

    /**
     * Collects net.dns1 to net.dns4 in order, dropping null, empty and repeated values, so two
     * properties holding the same server yield one entry.
     */
    public static List<String> getDNS() {
        ArrayList<String> servers = new ArrayList<>();
        try {
            String[] names = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (int i = 0; i < 4; i++) {
                String value = SystemPropertiesUtils.get(names[i]);
                if (!(value == null || "".equals(value) || servers.contains(value))) {
                    servers.add(value);
                }
            }
        } catch (Exception e) {
            printStackTraceOnly(e);
        }
        return servers;
    }

    /**
     * Builds one line such as "MANUFACTURER:[..], MODEL:[..], BRAND:[..], DEVICE:[..],
     * VERSION:[29], ", keeping the separator after the last field.
     */
    private static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("MANUFACTURER:[");
        sb.append(Build.MANUFACTURER);
        sb.append("], ");
        sb.append("MODEL:[");
        sb.append(Build.MODEL);
        sb.append("], ");
        sb.append("BRAND:[");
        sb.append(Build.BRAND);
        sb.append("], ");
        sb.append("DEVICE:[");
        sb.append(Build.DEVICE);
        sb.append("], ");
        sb.append("VERSION:[");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("], ");
        return sb.toString();
    }

    public static String getEmuiVersion() {
        return SystemPropertiesUtils.get("ro.build.version.emui");
    }

    /**
     * Thresholds are in binary gigabytes of total RAM. At least 4 GiB is BEST and at least 3 GiB
     * is HIGH, whatever the core count. From 2 to 3 GiB, 4 or more cores give HIGH, 2 to 3 cores
     * give MIDDLE and 1 core gives LOW. From 1 to 2 GiB, 4 or more cores give MIDDLE and fewer
     * give LOW. Example: 2.5 GiB with 8 cores is HIGH, and with 2 cores it is MIDDLE.
     */
    public static LEVEL getLevel(Context context) {
        if (mDeviceLevel != null) {
            return mDeviceLevel;
        }
        long mem = getTotalMemory(context);
        int cpu = Runtime.getRuntime().availableProcessors();
        if (mem >= 4294967296L) {
            mDeviceLevel = LEVEL.BEST;
        } else if (mem >= 3221225472L) {
            mDeviceLevel = LEVEL.HIGH;
        } else if (mem >= 2147483648L) {
            if (cpu >= 4) {
                mDeviceLevel = LEVEL.HIGH;
            } else if (cpu >= 2) {
                mDeviceLevel = LEVEL.MIDDLE;
            } else if (cpu > 0) {
                mDeviceLevel = LEVEL.LOW;
            }
        } else if (mem >= 1073741824) {
            if (cpu >= 4) {
                mDeviceLevel = LEVEL.MIDDLE;
            } else if (cpu >= 2) {
                mDeviceLevel = LEVEL.LOW;
            } else if (cpu > 0) {
                mDeviceLevel = LEVEL.LOW;
            }
        } else if (0 > mem || mem >= 1073741824) {
            mDeviceLevel = LEVEL.UN_KNOW;
        } else {
            mDeviceLevel = LEVEL.BAD;
        }
        return mDeviceLevel;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled. A missing
     * key, a non-string value or an unknown package all give "", so the result is never null.
     */
    @NonNull
    public static String getMetaData(Context context, @NonNull String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (info.metaData != null) {
                value = info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            printStackTraceOnly(e);
        }
        return value == null ? "" : value;
    }

    /**
     * Scans /proc/self/status line by line for the VmSize, VmRSS and Threads lines. A field whose
     * line is absent or has no digits keeps 0. An IOException part way through keeps whatever was
     * parsed before it.
     */
    public static ProcessStatus getProcessMemoryUsage() {
        ProcessStatus status = new ProcessStatus();
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile("/proc/self/status", "r");
            String line;
            while ((line = file.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // The VmSize prefix has no colon, so digitPart starts at the colon, a non-digit,
                // and skips it before reaching the number.
                if (line.startsWith("VmSize") && line.contains("kB")) {
                    String value = digitPart(line, "VmSize");
                    if (value != null) {
                        status.mVssKbSize = Long.valueOf(value);
                    }
                } else if (line.startsWith("VmRSS:") && line.contains("kB")) {
                    String value = digitPart(line, "VmRSS:");
                    if (value != null) {
                        status.mRssKbSize = Long.valueOf(value);
                    }
                } else if (line.startsWith("Threads:")) {
                    String value = digitPart(line, "Threads:");
                    if (value != null) {
                        status.mThreadsCount = Integer.valueOf(value);
                    }
                }
            }
        } catch (IOException e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(file);
        }
        return status;
    }

    @Nullable
    public static String getProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }

    /**
     * Returns ActivityManager's current available-memory figure in bytes; there is no try block
     * here, so failures reach the caller.
     */
    public static long getRamAvailableSize(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getRamTotalSize() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line;
            // A line such as "MemTotal:  3809740 kB" splits on whitespace into the label, 3809740
            // and kB. Shifting left by 10 multiplies by 1024, giving 3901173760 bytes. The method
            // returns 0 if no MemTotal line is found or reading fails.
            while ((line = reader.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    // The value is reported in kB
                    return Long.valueOf(line.split("\\s+")[1]) << 10;
                }
            }
        } catch (Exception e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(reader);
        }
        return 0L;
    }

    public static long getRomAvailableSpace() {
        return 0L;
    }

    /**
     * Delegates to IOUtils for the total size of the data partition.
     */
    public static long getRomTotalSpace() {
        return IOUtils.getTotalBytes(Environment.getDataDirectory());
    }

    /**
     * Reads the system screen_brightness setting; -1 signals that it is missing or could not be
     * read.
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = -1;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {
            printStackTraceOnly(e);
            return nowBrightnessValue;
        }
    }

    public static String getSystemVersion() {
        return SystemPropertiesUtils.get("ro.build.display.id", "");
    }

    /**
     * Tries the context's own ApplicationInfo first and asks the package manager only if that is
     * null. A null context or a failed lookup gives 0.
     */
    public static int getTargetApi(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                return appInfo.targetSdkVersion;
            }
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null) {
                return appInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            printStackTraceOnly(e);
        }
        return 0;
    }

    /**
     * Below API 16 this returns 0 and leaves all three cached fields at 0. From API 16 on, a
     * non-zero total ends the repeated lookups.
     */
    public static long getTotalMemory(Context context) {
        if (0 != mTotalMemory) {
            return mTotalMemory;
        }
        System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            activityManager.getMemoryInfo(mi);
            mTotalMemory = mi.totalMem;
            mLowMemoryThresold = mi.threshold;
            // Runtime.maxMemory reports Long.MAX_VALUE when the heap has no limit, and then the
            // memory class comes from ActivityManager. Otherwise the class is the heap in MiB, so
            // 268435456 bytes gives 256.
            long heapSizeBytes = Runtime.getRuntime().maxMemory();
            if (heapSizeBytes == Long.MAX_VALUE) {
                mMemoryClass = activityManager.getMemoryClass();
            } else {
                mMemoryClass = (int) (heapSizeBytes / 1048576);
            }
            return mTotalMemory;
        }
        return 0;
    }

    /**
     * True if the package manager declares a camera feature or the legacy Camera API counts at
     * least one camera.
     */
    public static boolean hasCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera") || Camera.getNumberOfCameras() > 0;
    }

    /**
     * From API 29 the answer is false without checking the grant; earlier releases check
     * READ_PHONE_STATE.
     */
    public static boolean hasDeviceIdsPermission(Context context) {
        return Build.VERSION.SDK_INT >= 29 ? false : hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * Every listed permission must be granted; checkPermission returning -1 (PERMISSION_DENIED)
     * for any one ends with false. An empty list returns true, and an exception thrown during the
     * checks leaves the loop and also returns true.
     */
    public static boolean hasPermission(Context context, @NonNull String... permissions) {
        if (context == null) {
            return false;
        } else {
            try {
                String[] list = permissions;
                int length = permissions.length;

                for (int index = 0; index < length; ++index) {
                    String permission = list[index];
                    if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == -1) {
                        return false;
                    }
                }
            } catch (Exception e) {
            }

            return true;
        }
    }

    /**
     * API 24 is Android 7.0 Nougat and 26 is 8.0 Oreo; both checks are inclusive.
     */
    public static boolean isAtLeastNougat() {
        return aboveApiLevel(24);
    }

    public static boolean isAtLeastOreo() {
        return aboveApiLevel(26);
    }

    /**
     * Treats a locale as Chinese if it matches one of the Chinese Locale constants, has country
     * CN, TW or HK, or has a string form containing hans, chs, hant or cht. The country test alone
     * means en_HK counts. Any Throwable yields false.
     */
    public static boolean isChinaLanguage(@NonNull Locale locale) {
        try {
            if (!locale.equals(Locale.SIMPLIFIED_CHINESE) && !locale.equals(Locale.TRADITIONAL_CHINESE) && !locale.equals(Locale.PRC) && !locale.equals(Locale.CHINA) && !locale.equals(Locale.TAIWAN) && !"CN".equals(locale.getCountry().toUpperCase(Locale.US)) && !"TW".equals(locale.getCountry().toUpperCase(Locale.US)) && !"HK".equals(locale.getCountry().toUpperCase(Locale.US))) {
                String name = locale.toString().toLowerCase(Locale.US);
                if (!name.contains("hans") && !name.contains("chs") && !name.contains("hant") && !name.contains("cht")) {
                    return false;
                }

                return true;
            } else {
                return true;
            }
        } catch (Throwable e) {
            printStackTraceOnly(e);
            return false;
        }
    }

    /**
     * Narrower than isChinaLanguage: it accepts only the PRC or SIMPLIFIED_CHINESE constants,
     * country CN, or hans or chs in the string, so zh_TW and zh_HK give false here.
     */
    public static boolean isChineseLanguage(@NonNull Locale locale) {
        try {
            if (!locale.equals(Locale.SIMPLIFIED_CHINESE) && !locale.equals(Locale.PRC) && !locale.equals(Locale.CHINA) && !"CN".equals(locale.getCountry().toUpperCase(Locale.US)) && !locale.toString().toLowerCase(Locale.US).contains("hans")) {
                return locale.toString().toLowerCase(Locale.US).contains("chs");
            } else {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isInMainProcess(Context context) {
        return ProcessUtil.isInMainProcess(context);
    }

    /**
     * True only when the calling thread's Looper is the main Looper; a thread without a Looper
     * gets null and so false.
     */
    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * API 20 and later use isInteractive; older releases use isScreenOn. A missing PowerManager or
     * any exception gives false.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            return false;
        } else {
            try {
                return Build.VERSION.SDK_INT >= 20 ? powerManager.isInteractive() : powerManager.isScreenOn();
            } catch (Exception e) {
                printStackTraceOnly(e);
                return false;
            }
        }
    }

    /**
     * Compares screen density only, not physical size: 240 dpi (hdpi) or lower counts as small, so
     * a 320 dpi screen does not.
     */
    public static boolean isSmallScreenPhone(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi <= 240;
    }

    /**
     * Clamps probability to [0, 1] and draws from a fresh Random. Since nextFloat lies in [0, 1),
     * 0 is never on, 1 is always on, and 0.3 is on about 30% of the time.
     */
    public static boolean isSwitchOn(float probability) {
        if (probability > 1.0F) {
            probability = 1.0F;
        } else if (probability < 0.0F) {
            probability = 0.0F;
        }

        return new Random().nextFloat() < probability;
    }

    /**
     * Takes up to five samples, each blocking about 360 ms, and returns the first one strictly
     * between 0 and 1. Otherwise the last sample decides: above 1 returns 1.0, and anything else
     * returns 0.0, including NaN from an interval with no counted ticks.
     */
    public static float readAdjustCpuUsage() {
        float resultCpu = 0.0F;

        for (int i = 0; i < 5; ++i) {
            resultCpu = readCpuUsage();
            if (resultCpu > 0.0F && resultCpu < 1.0F) {
                return resultCpu;
            }
        }

        if (resultCpu > 1.0F) {
            return 1.0F;
        } else {
            return 0.0F;
        }
    }

    /**
     * Samples the first line of /proc/stat twice, 360 ms apart, and returns the busy share of the elapsed time.
     */
    private static float readCpuUsage() {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile("/proc/stat", "r");
            // The first line of /proc/stat is "cpu" followed by two spaces, so splitting on " +"
            // yields an empty-free array whose index 1 is user time. Index 4 is idle, and indices
            // 1 to 3 and 5 to 8 are summed as busy time.
            String[] fields = file.readLine().split(" +");
            long idle1 = Long.parseLong(fields[4]);
            long busy1 = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[5])
                    + Long.parseLong(fields[6]) + Long.parseLong(fields[7]) + Long.parseLong(fields[8]);
            try {
                Thread.sleep(360L);
            } catch (Exception e) {
                printStackTraceOnly(e);
            }
            // Seeking back to the start of the same open file rereads /proc/stat, so the second
            // read holds fresh counters.
            file.seek(0L);
            fields = file.readLine().split(" +");
            long idle2 = Long.parseLong(fields[4]);
            long busy2 = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[5])
                    + Long.parseLong(fields[6]) + Long.parseLong(fields[7]) + Long.parseLong(fields[8]);
            // The result is the busy delta over the total delta: busy going from 1000 to 1100 and
            // idle from 9000 to 9300 gives 100 / 400 = 0.25. The division is done in float, so a
            // zero total delta gives NaN or infinity rather than an exception.
            return (float) (busy2 - busy1) / (busy2 + idle2 - (busy1 + idle1));
        } catch (IOException e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(file);
        }
        return 0.0F;
    }

    /**
     * Samples total CPU ticks and this process's ticks, sleeps blockTimeMs on the calling thread,
     * samples again and divides the deltas. The total covers all cores, so 200 process ticks over
     * 800 total give 0.25, and one fully busy core of eight gives about 0.125. A zero total gives
     * 0, and a negative ratio is clamped to 0.
     */
    public static float readProcessCpuUsageBlocking(int blockTimeMs) {
        int pid = android.os.Process.myPid();
        long cpuCount0 = readTotalCpuTime();
        long processCpu0 = readProcessTime(pid);

        try {
            Thread.sleep((long) blockTimeMs);
        } catch (Exception e) {
            printStackTraceOnly(e);
        }

        long cpu = readTotalCpuTime() - cpuCount0;
        long process = readProcessTime(pid) - processCpu0;
        float productCpuTotal = 0.0F;
        if (cpu != 0L) {
            productCpuTotal = (float) process * 1.0F / (float) cpu;
        }

        return productCpuTotal < 0.0F ? 0.0F : productCpuTotal;
    }

    /**
     * Returns utime + stime of the given process from /proc/[pid]/stat.
     */
    private static long readProcessTime(int pid) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String[] fields = file.readLine().split(" +");
            // Zero-based indices 13 and 14 are the 14th and 15th space-separated fields of the
            // stat line; an IOException gives 0.
            return Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
        } catch (IOException e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(file);
        }
        return 0L;
    }

    /**
     * Returns the sum of all counters on the first line of /proc/stat.
     */
    private static long readTotalCpuTime() {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile("/proc/stat", "r");
            String[] fields = file.readLine().split(" +");
            long total = 0L;
            // Index 0 is the "cpu" label, so summing starts at 1 and takes in every counter on the
            // line, idle included.
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            return total;
        } catch (IOException e) {
            printStackTraceOnly(e);
        } finally {
            CloseableUtil.closeQuietly(file);
        }
        return 0L;
    }

    /**
     * Inclusive, like aboveApiLevel. Because getTargetApi returns 0 on failure, a failed lookup
     * makes this false for any positive level.
     */
    public static boolean targetApiAbove(Context context, int apiLevel) {
        return getTargetApi(context) >= apiLevel;
    }

    // Errors are intentionally swallowed.
    private static void printStackTraceOnly(Throwable tr) {
    }

    /**
     * Device tiers chosen by getLevel; value ranks them from BEST at 5 down to BAD at 1, with
     * UN_KNOW at -1.
     */
    public enum LEVEL {
        BEST(5),
        HIGH(4),
        MIDDLE(3),
        LOW(2),
        BAD(1),
        UN_KNOW(-1);

        public int value;

        LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Read-only wrapper over build.prop in the system root directory, loaded when an instance is
     * built. The constructor is private, so newInstance is the only way to get one, and each call
     * rereads the file. Every accessor forwards to the loaded Properties.
     */
    public static class BuildProperties {
        private final Properties properties;

        private BuildProperties() throws IOException {
            this.properties = new Properties();
            // The stream opened here is closed once loading ends. A missing or unreadable
            // build.prop makes newInstance throw IOException.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                this.properties.load(in);
            } finally {
                CloseableUtil.closeQuietly(in);
            }
        }

        public static BuildProperties newInstance() throws IOException {
            return new BuildProperties();
        }

        public boolean containsKey(Object key) {
            return this.properties.containsKey(key);
        }

        public boolean containsValue(Object value) {
            return this.properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return this.properties.entrySet();
        }

        /**
         * The Properties was created without defaults, so lookups see only the file's entries; a
         * missing name gives null here and defaultValue in the two-argument form.
         */
        public String getProperty(String name) {
            return this.properties.getProperty(name);
        }

        public String getProperty(String name, String defaultValue) {
            return this.properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return this.properties.isEmpty();
        }

        public Set<Object> keySet() {
            return this.properties.keySet();
        }

        public Enumeration<Object> keys() {
            return this.properties.keys();
        }

        public int size() {
            return this.properties.size();
        }
    }

    /**
     * Holder returned by getProcessMemoryUsage, which fills only mVssKbSize, mRssKbSize and
     * mThreadsCount; the KbSize fields hold kB figures as read from /proc.
     */
    public static class ProcessStatus {
        public long mJavaHeapByteSize;
        public long mPssKbSize;
        public long mRssKbSize;
        public int mThreadsCount;
        public long mTotalByteSize;
        public long mVssKbSize;
    }
}
