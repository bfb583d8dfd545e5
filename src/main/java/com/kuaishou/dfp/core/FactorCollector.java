/*
 * Gathers device and environment factors and writes them as strings under short "k" keys into a
 * caller-supplied map. The factors include memory and storage sizes, boot time, display geometry,
 * time zone, battery, proxy, accounts, root and emulator indicators, and several identifiers.
 * collect() submits two tasks to TaskExecutor through collectLite or collectNormal, hands them one
 * CountDownLatch of count 2, and blocks until it reaches zero. collectAllFactors fills its output
 * map in a fixed order and, after each step, logs a fetch or a repair event depending on
 * finalPass. Nearly every getter first lets PatchProxy supply a replacement result, then turns any
 * Throwable into a "KWE_" status string instead of throwing; static fields keep results for later
 * calls.
 */
package com.kuaishou.dfp.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Proxy;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.kuaishou.dfp.cloudid.logrecorder.LogEventTag;
import com.kuaishou.dfp.cloudid.logrecorder.YunLogEventCenter;
import com.kuaishou.dfp.common.CommonUtils2;
import com.kuaishou.dfp.common.ContextHolder;
import com.kuaishou.dfp.common.DfpLogger;
import com.kuaishou.dfp.common.DfpTimingInfo;
import com.kuaishou.dfp.common.DfpUtils;
import com.kuaishou.dfp.common.FactorProbe;
import com.kuaishou.dfp.common.ReaderState;
import com.kuaishou.dfp.common.SettingsReader;
import com.kuaishou.dfp.common.WifiRecord;
import com.kuaishou.dfp.common.executor.TaskExecutor;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;
import com.kuaishou.romid.inlet.OaidHelper;
import com.kuaishou.romid.inlet.RomIdSupport;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a context, a ContextHolder built from that same context, and a mode. The
 * static accessors near the end of the class expose all three to code that holds a collector
 * reference.
 */
public class FactorCollector {

    /**
     * Status codes stored in place of a real factor value. Every one of them begins with "KWE",
     * and getRootState relies on that prefix to reject a status returned by rdd() or mmcc() as if
     * it were a real result.
     */
    public static final String RESULT_PERMISSION_DENIED = "KWE_PN";
    public static final String RESULT_NOT_PERMITTED = "KWE_NPN";
    public static final String RESULT_EXCEPTION = "KWE_PE";
    public static final String RESULT_OTHER = "KWE_OTHER";
    public static final String RESULT_NONE = "KWE_N";
    public static final String RESULT_NOT_COLLECTED = "KWE_NC";
    public static final String RESULT_NO_SOURCE = "KWE_NS";
    public static final String RESULT_NOT_PRESENT = "KWE_NPB";
    public static final String RESULT_NOT_USED = "KWE_NU";

    /**
     * Base64-encoded file paths, decoded only when they are tested. getRootState first hands the
     * encoded array to the engine's ckro. Only when that call answers KWE_NS or KWE_NPN does it
     * decode each entry in array order and check it with File.exists.
     */
    public static final String[] ROOT_PATHS =
            {
                    "L3N5c3RlbS94YmluL3N1", "L3N5c3RlbS9iaW4vc3U=",
                    "L3N5c3RlbS94YmluLy5zdQ==", "L3N5c3RlbS9iaW4vLnN1",
                    "L3N5c3RlbS9iaW4vLnN1dg==", "L3N5c3RlbS94YmluLy5zdXY=",

                    "L3N5c3RlbS94YmluL2Jkc3U=", "L3N5c3RlbS9iaW4vYmRzdQ==",
                    "L3N5c3RlbS94YmluL2F1", "L3N5c3RlbS9iaW4vYXU=",
                    "L3N5c3RlbS94YmluL2t1LnN1ZA==", "L3N5c3RlbS9iaW4va3Uuc3Vk",

                    "L3N5c3RlbS9iaW4vLnJncw==", "L3N5c3RlbS94YmluLy5yZ3M=",
                    "L3NiaW4vc3U=", "L3N5c3RlbS94YmluL2NvbmJi",
                    "L3N5c3RlbS9iaW4vY29uYmI=",

                    "L3N5c3RlbS94YmluL2N1ZmFldmRk", "L3N5c3RlbS9iaW4vY3VmYWV2ZGQ=",
                    "L3N5c3RlbS94YmluL2N1ZnNtZ3I=", "L3N5c3RlbS9iaW4vY3Vmc21ncg==",
                    "L3N5c3RlbS94YmluL2N1ZnNkb3Njaw==", "L3N5c3RlbS9iaW4vY3Vmc2Rvc2Nr"
            };

    /**
     * Used only as an API-level cutoff in getProxyStatus. From level 14 upward the proxy comes
     * from JVM system properties; below it, from android.net.Proxy.
     */
    private static final int SDK_RAW_DISPLAY = 14;

    /**
     * getExternalTotalSize and getExternalAvailSize read SECONDARY_STORAGE only at API levels up
     * to and including this value. On later levels both return 0.
     */
    private static final int SDK_LEGACY_LIMIT = 23;

    /**
     * Character buffer size for the BufferedReader that getTotalMemory wraps around /proc/meminfo.
     */
    private static final int READ_BUFFER_SIZE = 8192;

    private static final int ENTRY_LIMIT = 10;

    private static final int SMALL_LIMIT = 5;

    /**
     * Base64-encoded paths that hasQemuProbe decodes and checks in order. The first one that
     * exists fixes the cached flag at "1".
     */
    private static final String[] EMULATOR_PROBE_PATHS =
            {
                    "L3N5c3RlbS9saWIvbGliY19tYWxsb2NfZGVidWdfcWVtdS5zbw==",
                    "L3N5cy9xZW11X3RyYWNl"
            };

    private static final String[] MEDIA_COLUMNS =
            {
                    "_id",
                    "_display_name",
                    "_data",
                    "album",
                    "artist",
                    "duration",
                    "_size",
                    "date_added"
            };

    private static final String[] IMAGE_COLUMNS =
            {
                    "_data",
                    "_display_name",
                    "_size",
                    "orientation",
                    "width",
                    "height",
                    "date_added",
                    "latitude",
                    "longitude"
            };

    public static final int VERSION_CODE = 119;
    /**
     * Holds the result of getSerialId once it is non-empty. That includes the KWE_N and KWE_PE
     * outcomes, so a failed or empty lookup is also reused by every later call.
     */
    private static String cachedDeviceId = "";

    /**
     * JSON built by getAppPackageStatus, reused once non-empty. A KWE_NS result, returned when no
     * package descriptor is found, is never stored here, so that case is retried on the next call.
     */
    private static String cachedPackageInfo = "";

    private static String cachedStatus = "";

    private static String cachedFlag = "";

    /**
     * Set to "1" or "0" by the first completed hasQemuProbe call; later calls return it without
     * touching the file system.
     */
    private static String cachedQemuFlag = "";

    /**
     * Has three states. KWE_N means not yet resolved, so the probes run. An empty string means a
     * detailed probe found nothing, so later calls answer ""/"0" at once. Any other value is the
     * first hit, answered as that value or "1".
     */
    private static String cachedRootPath = RESULT_NONE;

    /**
     * Set to 100 or 200 when a lite or normal collection starts. It becomes 1 or 2 only after that
     * run's latch is released, and stays at 100/200 if the wait throws.
     */
    public static int collectState = 0;

    /**
     * Cached estimate of the boot moment in wall-clock milliseconds. A value of 0 or less means
     * not yet computed, so getBootTime computes it again.
     */
    private static long bootTimeCache = 0L;

    public static int pendingCount = 0;

    private Context appContext;

    /**
     * Read by getAccountInfo's policy check and by collectLibInfo for the lib-timestamp keys.
     */
    private ContextHolder prefStore;

    /**
     * Read only through the static getMode(FactorCollector) accessor in this class.
     */
    private int mode;

    public static int retryCount = 0;

    public FactorCollector(Context context, int mode) {
        // If the patch hook reports that it handled the call, the constructor returns before any
        // assignment, and all three fields keep their null/zero defaults.
        if (PatchProxy.applyVoidObjectInt(FactorCollector.class, "1", this, context, mode)) return;
        this.appContext = context;
        this.prefStore = new ContextHolder(context);
        this.mode = mode;
    }

    public static long getTotalMemory() {
        // Same hook pattern as most methods below: a result other than PatchProxyResult.class
        // replaces the whole body and is unboxed through Number.
        Object o = PatchProxy.apply(null, FactorCollector.class, "14");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        // Returns total RAM in bytes, or 0 on any failure. It reads the first line of
        // /proc/meminfo, splits it on whitespace, takes the second token as kilobytes and
        // multiplies by 1024. Example: "MemTotal:  3812345 kB" splits into three tokens, and
        // 3812345 × 1024 gives 3903841280.
        long totalMemorySize = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, READ_BUFFER_SIZE);
            String firstLine = bufferedReader.readLine();
            // A null first line or a missing second token throws inside the try, is logged, and
            // the method returns 0.
            String[] arrayOfString = firstLine.split("\\s+");
            long totalMemorySizeKB = Long.parseLong(arrayOfString[1]);
            totalMemorySize = totalMemorySizeKB * 1024;
        } catch (Throwable e) {
            DfpLogger.logError(e);
        } finally {
            // Both readers are closed separately and their close errors are ignored, so a failed
            // close never changes the returned value.
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }
        return totalMemorySize;
    }

    public static long getDataTotalSize() {
        Object o = PatchProxy.apply(null, FactorCollector.class, "16");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        // Total size of the data partition as block count times block size. Example: 30,000,000
        // blocks of 4096 bytes give 122,880,000,000 bytes; since both locals are long, sizes past
        // the int range do not wrap. Any failure returns 0.
        long dataTotalSize;
        try {
            File dataPath = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataPath.getPath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            dataTotalSize = totalBlocks * blockSize;
        } catch (Throwable th) {
            return 0;
        }
        return dataTotalSize;
    }

    public static long getSdcardTotalSize() {
        long sdcardTotalSize;
        Object o = PatchProxy.apply(null, FactorCollector.class, "17");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        try {
            // Measures the fixed primary shared-storage path, not the SECONDARY_STORAGE path used
            // by the external-size methods.
            String sdcardPath = "/storage/emulated/0";
            StatFs statFs = new StatFs(sdcardPath);
            long totalBytes = 0;
            // getTotalBytes exists only from API 18, so older devices report 0 rather than
            // failing.
            if (Build.VERSION.SDK_INT >= 18) {
                totalBytes = statFs.getTotalBytes();
            }
            sdcardTotalSize = totalBytes;
        } catch (Throwable th) {
            return 0;
        }
        return sdcardTotalSize;
    }

    public static long getBootTime() {
        long bootTime;
        Object o = PatchProxy.apply(null, FactorCollector.class, "21");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        try {
            // Computed once as the current wall-clock time minus elapsedRealtime, then reused.
            // Example: 5,000,000 ms now and 1,200,000 ms since boot give 3,800,000. The method is
            // not synchronized, so concurrent first calls each compute and store their own
            // difference.
            if (bootTimeCache > 0) {
                bootTime = bootTimeCache;
            } else {
                long currentTime = System.currentTimeMillis();
                long elapsedTime = SystemClock.elapsedRealtime();
                bootTimeCache = currentTime - elapsedTime;
                bootTime = bootTimeCache;
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return 0;
        }
        return bootTime;
    }

    /**
     * Reached from outside only through the static getFallbackB(FactorCollector) accessor, and
     * always answers KWE_NPN.
     */
    private String getFallbackB() {
        return RESULT_NOT_PERMITTED;
    }

    /**
     * Reached from outside only through the static getFallbackA(FactorCollector) accessor, and
     * always answers KWE_NPN.
     */
    private String getFallbackA() {
        return RESULT_NOT_PERMITTED;
    }

    public static String getSdCardInfo(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "40");
        if (o != PatchProxyResult.class) return (String) o;
        // Two copies of the same value are kept in step: one in KeyValueStore under
        // "k_w_o_d_com_kw" and an external copy in DfpCacheStore. The entries parsed from them are
        // reported as JSON. If no entries exist, the result is a status: KWE_PN when there is no
        // stored copy and no storage access, and KWE_N otherwise.
        try {
            String p;
            String result = RESULT_NONE;
            String str1 = KeyValueStore.get(context, "k_w_o_d_com_kw");
            String str2 = "";
            if (TextUtils.isEmpty(str1)) {
                DfpLogger.logDebug("sd se is empty");
                // Storage counts as reachable when CommonUtils2.hasStorageAccess is true or either
                // storage permission is held. Only when both checks fail is this branch treated as
                // denied.
                boolean hasPer = DfpUtils.hasAnyPermission(context, new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                });
                if (!CommonUtils2.hasStorageAccess() && !hasPer) {
                    p = RESULT_PERMISSION_DENIED;
                } else {
                    DfpLogger.logDebug("sd sd has per");
                    str2 = DfpCacheStore.getInstance(context).readExternalValue();
                    if (!TextUtils.isEmpty(str2)) {
                        DfpLogger.logDebug("sd sd not empty");
                        // Copies the external value into the key-value store, so that the next
                        // call finds it there and takes the other branch.
                        KeyValueStore.put(context, "k_w_o_d_com_kw", str2);
                    }
                    p = RESULT_NONE;
                }
            } else {
                boolean hasPer = DfpUtils.hasAnyPermission(context, new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                });
                if (!CommonUtils2.hasStorageAccess() && !hasPer) {
                    // Without storage access the stored copy is still parsed below, so entries can
                    // be reported here even though the external copy is never read.
                    p = RESULT_NONE;
                } else {
                    str2 = DfpCacheStore.getInstance(context).readExternalValue();
                    if (TextUtils.isEmpty(str2)) {
                        // When the external copy is empty, it is rewritten from the stored one.
                        // This restores the external side after it has been cleared.
                        DfpCacheStore.getInstance(context).writeExternalValue(context, str1);
                    }
                    p = RESULT_NONE;
                }
            }

            LinkedHashMap map = null;
            // Records which copy the entries came from, 0 for the key-value store and 1 for the
            // external copy. It ends up as the "TAG" value.
            int d = 0;
            if (!TextUtils.isEmpty(str1) || !TextUtils.isEmpty(str2)) {
                DfpLogger.logDebug("sd in se or sd has value!");
                map = DfpCacheStore.getInstance(context).parseEntries(str1);
                // The external copy is parsed only when the stored copy yields null or no entries.
                if (null == map || map.size() == 0) {
                    map = DfpCacheStore.getInstance(context).parseEntries(str2);
                    d = 1;
                }
                if (null != map && map.size() > 0) {
                    List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
                    // The iterator starts past the last element, so previous() walks the
                    // LinkedHashMap's entries from the end. Example: with twelve entries e1..e12,
                    // the JSON receives e12 down to e3 and then stops at ten.
                    ListIterator li = list.listIterator(map.size());
                    JSONObject jsonObject = new JSONObject();
                    int i = 0;
                    // Takes the most recent entries first
                    while (li.hasPrevious() && i < 10) {
                        try {
                            Map.Entry entry = (Map.Entry) li.previous();
                            if (null != entry) {
                                jsonObject.put((String) entry.getKey(), entry.getValue());
                            }
                            // The counter also advances for a null entry, so null entries use up
                            // part of the ten-entry limit.
                            i++;
                        } catch (Throwable e) {

                        }
                    }
                    if (jsonObject.length() > 0) {
                        // "TAG" is added after the entries, so the JSON can hold up to eleven
                        // keys.
                        jsonObject.put("TAG", Integer.toString(d));
                        return jsonObject.toString();
                    }
                }
            }
            // Reached when neither copy produced an entry. The status chosen by the permission
            // branches above is returned.
            result = p;
            return result;
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public String getTimeZoneInfo() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "18");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Formats the default zone as "[short display name,ID]". Example: a zone whose short
            // name and ID are both "UTC" gives "[UTC,UTC]".
            TimeZone timeZone = TimeZone.getDefault();
            String dispName = timeZone.getDisplayName(false, TimeZone.SHORT);
            String id = timeZone.getID();
            String d = "[" + dispName + "," + id + "]";
            // As in several getters here, '=' and '&' are removed, so neither character ever
            // appears in the stored value.
            return d.replace("=", "").replace("&", "");
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public String getBatteryInfo() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "22");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            if (null != this.appContext) {
                // Passing a null receiver returns the current sticky battery intent without
                // registering anything, so there is nothing to unregister afterwards.
                IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                Intent battery = this.appContext.registerReceiver(null, batteryFilter);
                if (battery != null) {
                    // Missing extras default to 0. Example: status 2 and level 87 give "[2,87]".
                    int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    String b = "[" + status + "," + level + "]";
                    return b.replace("=", "").replace("&", "");
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
        // Returned when the context is null or no sticky battery intent exists.
        return RESULT_OTHER;
    }

    public String getProxyStatus() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "32");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Returns "1" only when a proxy host is set and the port is not -1; otherwise it
            // returns "0", and every failure also maps to "0".
            String k = "0";
            String host = "";
            int port = -1;
            if (Build.VERSION.SDK_INT >= SDK_RAW_DISPLAY) {
                host = System.getProperty("http.proxyHost");
                String p = System.getProperty("http.proxyPort");
                // A missing port property becomes "-1", so a host without a port still reports
                // "0". A non-numeric port makes parseInt throw, which also ends in "0".
                if (null == p) {
                    p = "-1";
                }
                port = Integer.parseInt(p);
            } else {
                host = Proxy.getHost(this.appContext);
                port = Proxy.getPort(this.appContext);
            }
            if (null != host && port != -1) {
                k = "1";
            }
            return k;
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return "0";
    }

    public String getAccountInfo() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "34");
        if (o != PatchProxyResult.class) return (String) o;
        // The checks run in a fixed order. Policy "plc8" off gives KWE_NPN, collection not allowed
        // gives KWE_NU, and a missing GET_ACCOUNTS permission gives KWE_PN. Only then are the
        // account names read.
        try {
            if (!CommonUtils2.isPolicyEnabled(this.appContext, this.prefStore, "plc8")) {
                return RESULT_NOT_PERMITTED;
            }
            if (!SdkConfig2.getInstance().isCollectAllowed()) {
                return RESULT_NOT_USED;
            }
            if (DfpUtils.hasPermissions(this.appContext, new String[]{"android.permission.GET_ACCOUNTS"})) {
                StringBuilder sb = new StringBuilder("");
                sb.append("[");
                Account[] accounts = AccountManager.get(this.appContext).getAccounts();
                for (int i = 0; i < accounts.length; i++) {
                    sb.append(accounts[i].name);
                    sb.append(",");
                }
                // "[" alone means no accounts were listed, which maps to KWE_OTHER. Otherwise the
                // trailing comma is cut and "]" is added. Example: names "a" and "b" give "[a,b,"
                // and then "[a,b]".
                if (!sb.toString().equals("[")) {
                    String accountList = sb.toString().substring(0, sb.length() - 1) + "]";
                    return accountList.replace("=", "").replace("&", "");
                }
                return RESULT_OTHER;
            }
            return RESULT_PERMISSION_DENIED;
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public void collect(boolean byLite, DfpTimingInfo timingInfo, ConcurrentHashMap<String, String> collected) {
        if (PatchProxy.applyVoidBooleanObjectObject(FactorCollector.class, "2", this, byLite, timingInfo, collected)) return;
        // With a null context nothing is submitted and collectState is left unchanged.
        if (null != this.appContext) {
            // The count of 2 matches the two tasks that collectLite and collectNormal each submit
            // with this same latch.
            CountDownLatch completeSignal = new CountDownLatch(2);
            try {
                if (byLite) {
                    collectState = 100;
                    DfpLogger.logDebug("use lite");
                    long startTime = System.currentTimeMillis();
                    collectLite(true, timingInfo, collected, completeSignal);

                    // Waits without a timeout until the latch reaches zero. An interrupt lands in
                    // the catch below, and collectState then stays at 100.
                    completeSignal.await();
                    collectState = 1;
                    DfpLogger.logDebug("FCollection Collect Commpleted\uFF01 "+byLite+" "+(System.currentTimeMillis() - startTime));
                    DfpLogger.logDebug("collected end " + (System.currentTimeMillis() - timingInfo.startTime));
                } else {
                    DfpLogger.logDebug("use normal");
                    collectState = 200;
                    long startTime = System.currentTimeMillis();
                    collectNormal(false, timingInfo, collected, completeSignal);
                    // Same wait as the lite path. A Throwable here leaves collectState at 200 and
                    // is only logged.
                    completeSignal.await();
                    collectState = 2;
                    DfpLogger.logDebug("FCollection Collect Commpleted\uFF01 false "+(System.currentTimeMillis() - startTime));
                }
            } catch (Throwable th) {
                DfpLogger.logDebug("FCollection Collect Error");
            }
        }
    }

    private void collectNormal(boolean byLite, DfpTimingInfo timingInfo, ConcurrentHashMap<String, String> collected, CountDownLatch completeSignal) {
        if (PatchProxy.isSupport(FactorCollector.class)) {
            if (PatchProxy.applyVoidFourRefs(byLite, timingInfo, collected, completeSignal, this, FactorCollector.class, "3")) {
                return;
            }
        }
        // Both tasks get the same collected map, timingInfo and latch. This method returns at
        // once; completion is observed only through the latch in collect().
        TaskExecutor.getInstance().execute(new NormalExtraCollectTask(this, collected, timingInfo, completeSignal));
        TaskExecutor.getInstance().execute(new NormalCollectTask(this, collected, byLite, timingInfo, completeSignal));
    }

    private void collectLite(boolean byLite, DfpTimingInfo timingInfo, ConcurrentHashMap<String, String> collected, CountDownLatch completeSignal) {
        if (PatchProxy.isSupport(FactorCollector.class)) {
            if (PatchProxy.applyVoidFourRefs(byLite, timingInfo, collected, completeSignal, this, FactorCollector.class, "4")) {
                return;
            }
        }
        // Submits the main lite task first and the extra task second, the reverse of
        // collectNormal's order. Both tasks share the map and the latch.
        TaskExecutor.getInstance().execute(new LiteCollectTask(this, collected, byLite, timingInfo, completeSignal));
        TaskExecutor.getInstance().execute(new LiteExtraCollectTask(this, collected, timingInfo, completeSignal));
    }

    public void collectAllFactors(boolean litePath, boolean finalPass, boolean outerFlag, DfpTimingInfo timingInfo, ConcurrentHashMap<String, String> collected, ConcurrentHashMap<String, String> outputMap) throws TimeoutException {
        JSONObject sdCardInfo2;
        if (PatchProxy.isSupport(FactorCollector.class)) {
            if (PatchProxy.applyVoid(new Object[]{Boolean.valueOf(litePath), Boolean.valueOf(finalPass), Boolean.valueOf(outerFlag), timingInfo, collected, outputMap}, this, FactorCollector.class, "5")) {
                return;
            }
        }
        DfpLogger.logDebug("create lite factors");
        long startTime = System.currentTimeMillis();
        // OAID initialisation starts here, and k97 is read only after waitOaidCountDownLatch near
        // the end. The factor steps in between run before that wait.
        OaidHelper.getSingletonInstance().initOAIDImpl(this.appContext);
        // finalPass chooses between a fetch log and a repair log. The same choice is made after
        // every group of factors below, each with its own event tag.
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_START, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_START, 0, null);
        }


        // k27, k40, k29 and k34 are stored before a single K27 event is logged for the group.
        outputMap.put("k27", DfpUtils.normalize(SystemInfoReader.collectFactorK27(this.appContext)));
        outputMap.put("k40", DfpUtils.normalize(SystemInfoReader.collectFactorK40()));
        outputMap.put("k29", DfpUtils.normalize(getUserAgent()));
        outputMap.put("k34", DfpUtils.normalize(getDisplayInfo(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K27, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K27, 0, null);
        }


        outputMap.put("k64", DfpUtils.normalize(SystemInfoReader.collectFactorK64(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K64, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K64, 0, null);
        }


        // Numeric factors are turned into decimal strings before normalizing, so a failed size or
        // memory read shows up as "0", not as a status code.
        outputMap.put("k5", DfpUtils.normalize(Long.toString(getDataTotalSize())));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K5, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K5, 0, null);
        }


        outputMap.put("k46", DfpUtils.normalize(DfpUtils.normalize(Long.toString(getTotalMemory()))));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K46, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K46, 0, null);
        }


        outputMap.put("k39", DfpUtils.normalize(Long.toString(getBootTime())));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K39, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K39, 0, null);
        }


        outputMap.put("k101", DfpUtils.normalize(DfpUtils.normalize(EngineProxy.getInstance(this.appContext).getResSoc())));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K101, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K101, 0, null);
        }


        // Decodes a Base64 path literal and stores that file's contents, read through
        // SystemInfoReader.readFile, under k102.
        String st = new String(Base64.decode("L3Byb2Mvc3lzL2tlcm5lbC9yYW5kb20vYm9vdF9pZA==", Base64.DEFAULT));
        outputMap.put("k102", DfpUtils.normalize(SystemInfoReader.readFile(st)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K102, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K102, 0, null);
        }


        // k22, k35, k36, k14 and k107 are collected together and share the single K22 event logged
        // after them.
        outputMap.put("k22", DfpUtils.normalize(DfpUtils.collectFactorK22(this.appContext)));

        outputMap.put("k35", DfpUtils.normalize(getOsVersion()));
        outputMap.put("k36", DfpUtils.normalize(DfpBuildInfo.getVersion()));
        outputMap.put("k14", DfpUtils.normalize(DfpBuildInfo.getPlatform()));
        outputMap.put("k107", DfpUtils.normalize(DeviceIdHolder.getInstance().collectFactorK107()));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K22, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K22, 0, null);
        }


        outputMap.put("k105", DfpUtils.normalize(EngineProxy.getInstance(this.appContext).gRdi()));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K105, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K105, 0, null);
        }


        // Goes through getSerialId's class-level cache, so within a process only the first
        // collection calls the engine.
        String sd = getSerialId(this.appContext, true);
        outputMap.put("k31", DfpUtils.normalize(sd));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K31, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K31, 0, null);
        }


        outputMap.put("k66", DfpUtils.normalize(getAdvertisingInfo(this.appContext, finalPass)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K66, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K66, 0, null);
        }
        // getProductInfo's policy check reads through this new ContextHolder, which is built from
        // the same context as the instance's prefStore.
        ContextHolder cachedContext = new ContextHolder(this.appContext);

        outputMap.put("k57", DfpUtils.normalize(getProductInfo(this.appContext, cachedContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K57, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K57, 0, null);
        }


        // getDefaultValue(Context) always answers KWE_NPN, so k68 holds that status after
        // normalizing.
        outputMap.put("k68", DfpUtils.normalize(getDefaultValue(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K68, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K68, 0, null);
        }

        // Both branches store the same getSdCardInfo result; only the logged event differs.
        if (!finalPass) {
            outputMap.put("k86", DfpUtils.normalize(getSdCardInfo(this.appContext)));
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K86, 0, null);
        } else {
            outputMap.put("k86", DfpUtils.normalize(getSdCardInfo(this.appContext)));
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K86, 0, null);
        }


        outputMap.put("k83", DfpUtils.normalize(getOutId(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K83, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K83, 0, null);
        }


        // k93 is a JSON object with keys "19" through "24": boot_count, primary storage size,
        // resolution, screen size in millimetres and two probe values. For a cloned app,
        // "8":"clone" and "11" with the clone details are added in front. A failure while building
        // it stores raw KWE_PE, without normalizing.
        if (!DfpUtils.isClonedApp(this.appContext)) {
            try {
                JSONObject sdCardInfo = new JSONObject();
                sdCardInfo.put("19", SettingsReader.readSetting(this.appContext, "Global", "boot_count"));
                sdCardInfo.put("20", getSdcardTotalSize());
                sdCardInfo.put("21", getResolution(this.appContext));
                sdCardInfo.put("22", getScreenSizeMm(this.appContext));
                sdCardInfo.put("23", DfpUtils.normalize(FactorProbe.collectFactor23()));
                sdCardInfo.put("24", DfpUtils.normalize(FactorProbe.collectFactor24()));
                outputMap.put("k93", DfpUtils.normalize(sdCardInfo.toString()));
            } catch (Throwable th) {
                outputMap.put("k93", RESULT_EXCEPTION);
            }
        } else {
            try {
                sdCardInfo2 = new JSONObject();
                sdCardInfo2.put("8", "clone");
                sdCardInfo2.put("11", DfpUtils.normalize(new DfpCloneDetector(this.appContext).getCloneInfo()));
                sdCardInfo2.put("19", SettingsReader.readSetting(this.appContext, "Global", "boot_count"));
                sdCardInfo2.put("20", getSdcardTotalSize());
                sdCardInfo2.put("21", getResolution(this.appContext));
                sdCardInfo2.put("22", getScreenSizeMm(this.appContext));
                sdCardInfo2.put("23", DfpUtils.normalize(FactorProbe.collectFactor23()));
                sdCardInfo2.put("24", DfpUtils.normalize(FactorProbe.collectFactor24()));
                outputMap.put("k93", DfpUtils.normalize(sdCardInfo2.toString()));
            } catch (Throwable th2) {
                outputMap.put("k93", RESULT_EXCEPTION);
            }
        }
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K93, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K93, 0, null);
        }

        // Blocks until the OAID helper's latch is released, so that k97 reads a completed result
        // rather than an in-progress one.
        OaidHelper.getSingletonInstance().waitOaidCountDownLatch();

        outputMap.put("k97", DfpUtils.normalize(OaidHelper.getSingletonInstance().getOaidInner()));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K97, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K97, 0, null);
        }


        outputMap.put("k106", DfpUtils.normalize(getAppPackageStatus(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K106, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K106, 0, null);
        }


        outputMap.put("k109", DfpUtils.normalize(EngineProxy.getInstance(this.appContext).lpss()));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K109, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K109, 0, null);
        }

        // The only factor passed through valueOrDefault instead of normalize; KWE_OTHER is the
        // default supplied.
        outputMap.put("k110", DfpUtils.valueOrDefault(EngineProxy.getInstance(this.appContext).getKeeperSeed(), RESULT_OTHER));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K110, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K110, 0, null);
        }
        // k108 and k111 share the single K108 event logged after them.
        outputMap.put("k108", DfpUtils.normalize(DfpUtils.collectFactorK108()));
        outputMap.put("k111", DfpUtils.normalize(DfpUtils.collectFactorK111(this.appContext)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K108, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K108, 0, null);
        }
        // When DfpCacheStore reports restricted storage, sted is called with false whatever
        // permissions are held. Otherwise the result of the storage permission check is passed
        // through.
        if (DfpCacheStore.getInstance(this.appContext).isStorageRestricted()) {
            outputMap.put("k112", DfpUtils.normalize(EngineProxy.getInstance(this.appContext).sted(null, false)));
        } else {
            boolean hasPer = DfpUtils.hasAnyPermission(this.appContext, new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            });
            outputMap.put("k112", DfpUtils.normalize(EngineProxy.getInstance(this.appContext).sted(null, hasPer)));
        }
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K112, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K112, 0, null);
        }

        // k113 comes from the engine's getManus, called with the OAID helper's ROME_INDEX.
        outputMap.put("k113", DfpUtils.normalize(EngineProxy.getInstance(this.appContext).getManus(OaidHelper.ROME_INDEX)));
        if (!finalPass) {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertFetchLog(LogEventTag.FETCH_COLLECT_INFO_K113, 0, null);
        } else {
            YunLogEventCenter.getInstatnce(SdkConfig2.getInstance().getContext()).createInsertRepairLog(LogEventTag.REPAIR_COLLECT_INFO_K113, 0, null);
        }

        DfpLogger.logInfo("collect litehere " + litePath+" "+(System.currentTimeMillis()-startTime));
    }

    public long getAvailMemory() {
        // Returns the memory ActivityManager reports as available, in bytes, or 0 when the context
        // is null or the call fails.
        Object o = PatchProxy.apply(this, FactorCollector.class, "11");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        try {
            if (null != this.appContext) {
                ActivityManager activityManager = (ActivityManager) this.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.availMem;
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return 0L;
    }

    public long getExternalTotalSize() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "15");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        try {
            // SECONDARY_STORAGE is read only up to API 23. An unset variable, or any later API
            // level, gives 0.
            if (Build.VERSION.SDK_INT <= SDK_LEGACY_LIMIT) {
                String secondaryStorage = System.getenv("SECONDARY_STORAGE");
                if (null != secondaryStorage) {
                    File externalSd = new File(secondaryStorage);
                    StatFs stat = new StatFs(externalSd.getPath());
                    // The cast makes the multiplication long. Example: 1,000,000 blocks of 4096
                    // bytes give 4,096,000,000, which is beyond the int range.
                    return (long) stat.getBlockSize() * stat.getBlockCount();
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return 0L;
    }

    public long getExternalAvailSize() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "12");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        try {
            if (Build.VERSION.SDK_INT <= SDK_LEGACY_LIMIT) {
                String rawStorage = System.getenv("SECONDARY_STORAGE");
                if (null != rawStorage) {
                    File externalSd = new File(rawStorage);
                    StatFs stat = new StatFs(externalSd.getPath());
                    // Same long multiplication as getExternalTotalSize, but over the free blocks,
                    // so this is the space still usable on the secondary storage.
                    return (long) stat.getBlockSize() * stat.getAvailableBlocks();
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return 0L;
    }

    public long getDataAvailSize() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "13");
        if (o != PatchProxyResult.class) return ((Number) o).longValue();
        long avail;
        // Free space on the data partition: available blocks times block size, multiplied in long.
        // Any failure is logged and gives 0.
        try {
            File dataPath = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataPath.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            avail = availableBlocks * blockSize;
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return 0L;
        }
        return avail;
    }

    public static String getOsVersion() {
        String osModel;
        Object o = PatchProxy.apply(null, FactorCollector.class, "9");
        if (o != PatchProxyResult.class) return (String) o;
        // Build.VERSION.RELEASE with '=' and '&' removed. A value such as "13" passes unchanged;
        // any failure yields KWE_PE.
        try {
            String osVersion = Build.VERSION.RELEASE;
            osModel = osVersion.replace("=", "").replace("&", "");
        } catch (Throwable th) {
            osModel = RESULT_EXCEPTION;
        }
        return osModel;
    }

    public static String getAppFactor(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "35");
        if (o != PatchProxyResult.class) return (String) o;
        // Always asks for the non-final form of the advertising value and turns any Throwable into
        // KWE_PE.
        try {
            return getAdvertisingInfo(context, false);
        } catch (Throwable th) {
            return RESULT_EXCEPTION;
        }
    }

    public static String getAdvertisingInfo(Context context, boolean finalPass) {
        Object o = PatchProxy.applyObjectBoolean(FactorCollector.class, "36", null, context, finalPass);
        if (o != PatchProxyResult.class) return (String) o;
        // Delegates to SettingsReader.readAdvertisingInfo with the same finalPass flag; any
        // Throwable becomes KWE_PE.
        try {
            return SettingsReader.readAdvertisingInfo(context, finalPass);
        } catch (Throwable th) {
            return RESULT_EXCEPTION;
        }
    }

    public static String getOutId(Context context) {
        String lastOutId;
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "38");
        if (o != PatchProxyResult.class) return (String) o;
        // Cloned apps get KWE_NPN. Otherwise the cached out id is returned if present. If not, an
        // id is queried from DfpManager, keyed by DeviceIdHolder's out id or, when that is empty,
        // by the ContextHolder's cached id. An empty answer gives KWE_N.
        try {
            if (DfpUtils.isClonedApp(context)) {
                return RESULT_NOT_PERMITTED;
            }
            lastOutId = DfpCacheStore.getInstance(context).getCachedOutId();
            if (!TextUtils.isEmpty(lastOutId)) {
                return lastOutId;
            }
            String srOutId = DeviceIdHolder.getInstance().getOutId();

            if (TextUtils.isEmpty(srOutId)) {
                srOutId = new ContextHolder(context).getCachedId();
            }
            lastOutId = DfpManager.getInstance(context).queryDfpId(srOutId, false, true);
            if (!TextUtils.isEmpty(lastOutId)) {
                DfpLogger.logDebug("last OutId is " + lastOutId);
                return lastOutId;
            }
            return RESULT_NONE;
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public static String getLastOutId(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "37");
        if (o != PatchProxyResult.class) return (String) o;
        // Same lookup as the second half of getOutId, but with no clone check and no cached out
        // id. It always queries DfpManager.
        try {
            String srOutId = DeviceIdHolder.getInstance().getOutId();
            String queryKey = TextUtils.isEmpty(srOutId) ? new ContextHolder(context).getCachedId() : srOutId;
            String lastOutId = DfpManager.getInstance(context).queryDfpId(queryKey, false, true);
            if (!TextUtils.isEmpty(lastOutId)) {
                DfpLogger.logDebug("last OutId is " + lastOutId);
                return lastOutId;
            }
            return RESULT_NONE;
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    // Tries several root indicators in turn and caches the first hit
    public static synchronized String getRootState(Context context, boolean detailed) {
        // Stages run in order and stop at the first hit: the engine's ckro (or a direct existence
        // check of each decoded path), names starting with "su" in a decoded directory, then the
        // engine's rdd() and mmcc(). detailed selects between the hit itself and "1"/"0".
        Object o = PatchProxy.applyObjectBoolean(FactorCollector.class, "24", null, context, detailed);
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // An empty cache is only set by a detailed call that found nothing, so after that both
            // forms answer at once. A non-detailed miss leaves KWE_N in place, and the next call
            // probes again.
            if (TextUtils.isEmpty(cachedRootPath)) {
                return detailed ? "" : "0";
            } else if (!cachedRootPath.equals(RESULT_NONE)) {
                return detailed ? cachedRootPath : "1";
            } else {
                try {
                    String candidate = EngineProxy.getInstance(context).ckro(ROOT_PATHS);
                    // A KWE_NS or KWE_NPN answer from ckro means the engine gave no verdict, so
                    // each path is decoded and checked directly. Any other answer is stored as it
                    // is.
                    if (RESULT_NO_SOURCE.equals(candidate) || RESULT_NOT_PERMITTED.equals(candidate)) {
                        for (String pathKey : ROOT_PATHS) {
                            try {
                                String check = new String(Base64.decode(pathKey, Base64.DEFAULT));
                                File rootFile = new File(check);
                                if (rootFile.exists()) {
                                    cachedRootPath = check;
                                    break;
                                }
                            } catch (Throwable e) {
                                DfpLogger.logError(e);
                            }
                        }
                    } else {
                        cachedRootPath = candidate;
                    }
                    // Checked after every stage, so later and more expensive probes run only while
                    // nothing has been found.
                    if (!cachedRootPath.equals(RESULT_NONE)) {
                        return detailed ? cachedRootPath : "1";
                    }
                    String secondaryPath = new String(Base64.decode("L3NiaW5fb3JpZw==", Base64.DEFAULT));
                    File secondaryDir = new File(secondaryPath);
                    if (secondaryDir.exists() && secondaryDir.isDirectory()) {
                        // If list() returns null, the loop throws and the inner catch reports no
                        // root.
                        String[] names = secondaryDir.list();
                        for (String name : names) {
                            if (name.startsWith("su")) {
                                cachedRootPath = name;
                                break;
                            }
                        }
                    }
                    if (!cachedRootPath.equals(RESULT_NONE)) {
                        return detailed ? cachedRootPath : "1";
                    }
                    String resName = EngineProxy.getInstance(context).rdd();
                    // Results starting with "KWE" are status codes, not findings, and leave the
                    // cache at KWE_N.
                    if (!TextUtils.isEmpty(resName) && !resName.startsWith("KWE")) {
                        cachedRootPath = resName;
                    }
                    if (!cachedRootPath.equals(RESULT_NONE)) {
                        return detailed ? cachedRootPath : "1";
                    }
                    String resName2 = EngineProxy.getInstance(context).mmcc();
                    DfpLogger.logDebug("mmcc " + resName2);
                    if (!TextUtils.isEmpty(resName2) && !resName2.startsWith("KWE")) {
                        cachedRootPath = resName2;
                    }
                    // A detailed miss caches "" so later calls skip every probe. A non-detailed
                    // miss returns "0" without caching.
                    if (cachedRootPath.equals(RESULT_NONE)) {
                        if (detailed) {
                            cachedRootPath = "";
                            return "";
                        }
                        return "0";
                    } else if (detailed) {
                        return cachedRootPath;
                    } else {
                        return "1";
                    }
                } catch (Throwable ins) {
                    // A failure in any probe stage counts as not rooted. A detailed call also
                    // caches "" so the failure is not retried.
                    DfpLogger.logError(ins);
                    if (detailed) {
                        cachedRootPath = "";
                        return "";
                    }
                    return "0";
                }
            }
        } catch (Throwable t) {
            DfpLogger.logError(t);
        }
        // Reached only after the outer catch, and ends the same way as a probe failure.
        if (detailed) {
            cachedRootPath = "";
            return "";
        }
        return "0";
    }

    public static String getListDigest() {
        Object o = PatchProxy.apply(null, FactorCollector.class, "41");
        if (o != PatchProxyResult.class) return (String) o;
        // Joins the entries of DfpUtils.getEntryList in order with no separator, then digests the
        // result. Example: ["ab","c"] digests "abc". A null or empty list gives KWE_N.
        try {
            List<String> gathered = DfpUtils.getEntryList();
            if (null != gathered && gathered.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String k : gathered) {
                    sb.append(k);
                }
                if (!TextUtils.isEmpty(sb)) {
                    String originalV = sb.toString();
                    return ReaderState.digest(originalV);
                }
            }
            return RESULT_NONE;
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return RESULT_EXCEPTION;
    }

    private String collectLibInfo() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "42");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Uses the last-modified time of the "lib" directory next to the files directory, and
            // reports it according to the flag stored under "k_d_29".
            String packagePath = this.appContext.getFilesDir().getParent();
            File libFile = new File(packagePath + "/lib");
            if (libFile.exists()) {
                String saved = this.prefStore.getValue("k_d_29");
                String ts = Long.toString(libFile.lastModified());
                JSONObject jsonObject = new JSONObject();
                // Flag "1" reports the timestamp with "1" and then stores the key, "0" and the
                // timestamp. Example: a timestamp of 123456 gives {"0":"123456","1":"1"}.
                if ("1".equals(saved)) {
                    jsonObject.put("0", ts);
                    jsonObject.put("1", "1");
                    this.prefStore.putValue("k_d_29", "0", ts);
                } else if ("0".equals(saved)) {
                    // Flag "0" reports the timestamp with "0" only when it differs from the saved
                    // lib time. An unchanged timestamp leaves the JSON empty, and the method
                    // returns KWE_N.
                    String saved1 = this.prefStore.getSavedLibTime();
                    if (!saved1.equals(ts)) {
                        jsonObject.put("0", ts);
                        jsonObject.put("1", "0");
                        this.prefStore.putValue("c_d_19", "0", ts);
                    }
                }
                if (jsonObject.length() > 0) {
                    return jsonObject.toString();
                }
            }
            // A missing lib directory or an unset flag also ends here with KWE_N.
            return RESULT_NONE;
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return RESULT_EXCEPTION;
    }

    public static String resolveLibTime(String libInfo) {
        Object o = PatchProxy.applyOneRefs(libInfo, null, FactorCollector.class, "43");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Takes key "0" from a collectLibInfo JSON. Example: {"0":"123456","1":"1"} gives
            // "123456". Empty input, a missing key or bad JSON instead falls back to a value
            // derived from DfpUtils.readRawValue.
            if (!TextUtils.isEmpty(libInfo)) {
                String ts = new JSONObject(libInfo).optString("0", "");
                if (!TextUtils.isEmpty(ts)) {
                    return ts;
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        try {
            return CommonUtils2.deriveValue(DfpUtils.readRawValue());
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public static synchronized String getAppPackageStatus(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "20");
        if (o != PatchProxyResult.class) return (String) o;
        // Below API 26 it answers KWE_NPN without caching. From there, each of six Base64-encoded
        // package names is decoded and queried through BinderHost against the "package" service
        // descriptor.
        if (Build.VERSION.SDK_INT < 26) {
            return RESULT_NOT_PERMITTED;
        }
        if (!TextUtils.isEmpty(cachedPackageInfo)) {
            return cachedPackageInfo;
        }
        JSONObject payload = new JSONObject();
        List<String> watched = Arrays.asList(
                "Y29tLmJhaWR1LnNlYXJjaGJveA==",
                "Y29tLnRhb2Jhby50YW9iYW8=",
                "Y29tLnRlbmNlbnQubW0=",
                "Y29tLnNzLmFuZHJvaWQudWdjLmF3ZW1l",
                "Y29tLnh1bm1lbmcucGluZHVvZHVv",
                "Y29tLmVnLmFuZHJvaWQuQWxpcGF5R3Bob25l"
        );
        String target = BinderHost.getInstance(context).getServiceDescriptor("package");
        // With no descriptor nothing is cached, so the next call tries again.
        if (TextUtils.isEmpty(target)) {
            return RESULT_NO_SOURCE;
        }
        // Slots "1" to "6" follow the list order. A failed query puts KWE_PE in its own slot and
        // the loop moves on.
        int slot = 1;
        for (String b64 : watched) {
            String pkgName;
            try {
                pkgName = new String(Base64.decode(b64, Base64.DEFAULT));
                String verdict = BinderHost.getInstance(context).caller.query(target, pkgName, 0);
                payload.put(Integer.toString(slot), DfpUtils.normalize(verdict));
            } catch (Throwable e) {
                try {
                    payload.put(Integer.toString(slot), RESULT_EXCEPTION);
                } catch (JSONException ignored) {
                }
            }
            slot++;
        }
        // Cached even when some slots hold KWE_PE, so a partial result stays for later calls.
        cachedPackageInfo = payload.toString();
        return cachedPackageInfo;
    }

    public static String getNetworkInfo(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "39");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Each record adds "ssid::bssid::capabilities::level::" in list order, and the whole
            // string is digested. Example: one record "a","b","c",-50 gives "a::b::c::-50::"
            // before the digest. A null or empty list gives KWE_N.
            List<WifiRecord> wlist = DfpUtils.getWifiRecords(context);
            if (null != wlist && wlist.size() > 0) {
                StringBuilder jsonBuilder = new StringBuilder();
                for (int i = 0; i < wlist.size(); i++) {
                    WifiRecord wifiInfo = wlist.get(i);
                    jsonBuilder.append(wifiInfo.ssid + "::" + wifiInfo.bssid + "::" + wifiInfo.capabilities + "::" + wifiInfo.level + "::");
                }
                String jsonStr = jsonBuilder.toString();
                return ReaderState.digest(jsonStr);
            }
            return RESULT_NONE;
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return RESULT_EXCEPTION;
    }

    public static int getBrightness(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "19");
        if (o != PatchProxyResult.class) return ((Number) o).intValue();
        try {
            // A missing setting throws, is logged, and gives 0. A brightness of 0 is therefore
            // ambiguous.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return 0;
        }
    }

    public static String getResolution(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "25");
        if (o != PatchProxyResult.class) return (String) o;
        int width;
        int height;
        // Picks the pixel source by API level: from 31 the maximum window bounds, from 17
        // getRealSize, from 14 the getRawWidth/getRawHeight methods found by reflection. Lower
        // levels report "0*0".
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(new DisplayMetrics());
            int sdk = Build.VERSION.SDK_INT;
            width = 0;
            if (sdk >= 31) {
                WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();
                width = windowMetrics.getBounds().width();
                height = windowMetrics.getBounds().height();
            } else if (sdk >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (sdk < 17 && sdk >= 14) {
                Method rawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) rawHeight.invoke(display);
            } else {
                height = 0;
            }
        } catch (Throwable e) {
            // Any failure, including a missing reflective method, returns an empty string rather
            // than a status code.
            return "";
        }
        // Smaller side first
        if (width > height) {
            // Example: 2400 wide and 1080 high give "1080*2400"; a portrait 1080 × 2400 gives the
            // same string.
            return height + "*" + width;
        }
        return width + "*" + height;
    }

    public static String getScreenSizeMm(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "26");
        if (o != PatchProxyResult.class) return (String) o;
        // Uses the same pixel-source selection as getResolution, then converts with the per-axis
        // dpi of the full display metrics.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(new DisplayMetrics());
            int sdk = Build.VERSION.SDK_INT;
            int width = 0;
            int height;
            if (sdk >= 31) {
                WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();
                width = windowMetrics.getBounds().width();
                height = windowMetrics.getBounds().height();
            } else if (sdk >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (sdk < 17 && sdk >= 14) {
                Method rawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) rawHeight.invoke(display);
            } else {
                height = 0;
            }
            // getDisplayMetrics2 runs once for each axis. A null result makes the dpi 0, and the
            // method returns "".
            float xdpi = getXdpi(getDisplayMetrics2(context));
            float ydpi = getYdpi(getDisplayMetrics2(context));
            // Rounding happens in whole centimetres, so results are multiples of 10 mm. Example:
            // 1080 px at 400 dpi is 2.7 in, or 6.858 cm, which rounds to 70 mm. 2400 px gives 6
            // in, or 15.24 cm, which rounds to 150 mm. The result is "70mm * 150mm".
            if (xdpi != 0.0f && ydpi != 0.0f) {
                // Pixels to inches, then to centimetres, reported in millimetres
                int widthMm = Math.round(width / xdpi * 2.54f) * 10;
                int heightMm = Math.round(height / ydpi * 2.54f) * 10;
                if (widthMm > heightMm) {
                    return heightMm + "mm * " + widthMm + "mm";
                }
                return widthMm + "mm * " + heightMm + "mm";
            }
        } catch (Throwable e) {
        }
        return "";
    }

    private static float getXdpi(DisplayMetrics displayMetrics) {
        // A null DisplayMetrics gives 0, which getScreenSizeMm treats as unusable.
        if (null == displayMetrics) {
            return 0.0f;
        }
        try {
            float b = displayMetrics.xdpi;
            return b;
        } catch (Throwable e) {
            return 0.0f;
        }
    }

    private static float getYdpi(DisplayMetrics displayMetrics) {
        // Same null handling as getXdpi, for the vertical axis.
        if (null == displayMetrics) {
            return 0.0f;
        }
        try {
            float b = displayMetrics.ydpi;
            return b;
        } catch (Throwable e) {
            return 0.0f;
        }
    }

    public String getPackageName() {
        Object o = PatchProxy.apply(this, FactorCollector.class, "10");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Package name without '=' and '&'. A null context gives KWE_N, and any failure gives
            // KWE_PE.
            if (null != this.appContext) {
                String b = this.appContext.getPackageName().replace("=", "").replace("&", "");
                return b;
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
        return RESULT_NONE;
    }

    public static String getUserAgent() {
        Object o = PatchProxy.apply(null, FactorCollector.class, "6");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // A missing "http.agent" property makes replace throw, and the method returns KWE_PE.
            String userAgent = System.getProperty("http.agent");
            return userAgent.replace("=", "").replace("&", "");
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public static synchronized String getSerialId(Context context, boolean quickMode) {
        Object o = PatchProxy.applyObjectBoolean(FactorCollector.class, "7", null, context, quickMode);
        if (o != PatchProxyResult.class) {
            return (String) o;
        }
        try {
            // Takes the engine's nzz("2") JSON and tries key "2", then "5" only on API 29, then
            // "1". Example: {"1":"abc"} on API 30 gives "abc". Nothing found gives KWE_N, a bad
            // JSON gives KWE_PE, and either status is cached like a real value.
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            String nam = EngineProxy.getInstance(context).nzz("2");
            DfpLogger.logDebug("nammm :" + nam);
            if (!TextUtils.isEmpty(nam)) {
                JSONObject serialJson = new JSONObject(nam);
                cachedDeviceId = serialJson.optString("2", "");
                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    return cachedDeviceId;
                }
                if (Build.VERSION.SDK_INT == 29) {
                    cachedDeviceId = serialJson.optString("5", "");
                    if (!TextUtils.isEmpty(cachedDeviceId)) {
                        return cachedDeviceId;
                    }
                }
                cachedDeviceId = serialJson.optString("1", "");
                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    return cachedDeviceId;
                }
            }
            if (TextUtils.isEmpty(cachedDeviceId)) {
                cachedDeviceId = RESULT_NONE;
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
            cachedDeviceId = RESULT_EXCEPTION;
        }
        return cachedDeviceId;
    }

    public static String getProductInfo(Context context, ContextHolder prefStore) {
        Object o = PatchProxy.applyTwoRefs(context, prefStore, null, FactorCollector.class, "8");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Checks run in order: collection allowed, then API 29 or lower or RomIdSupport
            // support, then policy "plc30". Only when all pass is DfpUtils.collectProductInfo
            // called.
            if (!SdkConfig2.getInstance().isCollectAllowed()) {
                return RESULT_NOT_USED;
            }
            boolean supportCkroww = Build.VERSION.SDK_INT <= 29 || RomIdSupport.isSupported();

            if (!supportCkroww) {
                return RESULT_NOT_PERMITTED;
            }
            boolean collect = CommonUtils2.isPolicyEnabled(context, prefStore, "plc30");
            if (!collect) {
                return RESULT_NOT_PERMITTED;
            }
            return DfpUtils.collectProductInfo(context);
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    public static String getDisplayInfo(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "23");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Uses the resource display metrics in the form
            // "[density,width,height,scaledDensity,xdpi,ydpi]". Example:
            // "[2.75,1080,2209,2.75,397.565,397.565]". These are the resources' metrics, not the
            // real-size path of getResolution.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            String dispInfo = "[" + displayMetrics.density + ","+displayMetrics.widthPixels +","+displayMetrics.heightPixels +","+ displayMetrics.scaledDensity +","+ displayMetrics.xdpi +","+ displayMetrics.ydpi +"]";
            return dispInfo.replace("=", "").replace("&", "");
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    /**
     * This and the other getDefaultValue-style overloads below return KWE_NPN without reading
     * their arguments. collectAllFactors stores getDefaultValue(Context) under k68.
     */
    public static String getDefaultValue2(Context context) {
        return RESULT_NOT_PERMITTED;
    }

    public static String getDefaultValue(Context context) {
        return RESULT_NOT_PERMITTED;
    }

    public String getDefaultValue() {
        return RESULT_NOT_PERMITTED;
    }

    public static String getDefaultValue(Context context, ContextHolder prefStore) {
        return RESULT_NOT_PERMITTED;
    }

    public static String getDefaultValue2(Context context, ContextHolder prefStore) {
        return RESULT_NOT_PERMITTED;
    }

    public String getDefaultValue2() {
        // Unlike the overloads around it, this one goes through the patch hook and returns
        // DfpBuildInfo.getVersion, the same source as k36.
        Object o = PatchProxy.apply(this, FactorCollector.class, "28");
        if (o != PatchProxyResult.class) return (String) o;
        return DfpBuildInfo.getVersion();
    }

    public static String getDefaultValue(Context context, boolean a) {
        return RESULT_NOT_PERMITTED;
    }

    /**
     * Always returns the string "0".
     */
    public String getZeroValue() {
        return "0";
    }

    public static String getDefaultValue3(Context context) {
        return RESULT_NOT_PERMITTED;
    }

    public static String getDefaultValue3(Context context, ContextHolder prefStore) {
        return RESULT_NOT_PERMITTED;
    }

    public static String getDefaultValue4(Context context) {
        return RESULT_NOT_PERMITTED;
    }

    public static String getAppList(Context context, ContextHolder prefStore, boolean preloadMode) {
        Object o = PatchProxy.applyObjectObjectBoolean(FactorCollector.class, "33", null, context, prefStore, preloadMode);
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Duplicates are removed through a HashSet written back into the same list, which
            // loses the original order. PackageComparator sorts the names only in preloadMode.
            StringBuilder sb = new StringBuilder();
            List<String> packages = DfpUtils.getPackageList(context);
            if (null != packages && packages.size() > 0) {
                HashSet hashSet = new HashSet(packages);
                packages.clear();
                packages.addAll(hashSet);
                if (preloadMode) {
                    Collections.sort(packages, new PackageComparator());
                }
                // Every name, the last included, is followed by a comma. Example: ["a","b"] gives
                // "a,b,", and a null or empty list gives "".
                for (int i = 0; i < packages.size(); i++) {
                    sb.append((String) packages.get(i));
                    sb.append(",");
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            DfpLogger.logError(e);
            return RESULT_EXCEPTION;
        }
    }

    // Appends a Luhn check digit to a 14-digit value
    public static String appendLuhnCheckDigit(String seed) {
        Object o = PatchProxy.applyOneRefs(seed, null, FactorCollector.class, "29");
        if (o != PatchProxyResult.class) return (String) o;
        try {
            // Even-index digits are summed as they are. Odd-index digits are doubled, with 9
            // subtracted when the product is 10 or more. The loop steps two digits at a time, so
            // the length must be 14. Example: "00000000000001" gives only index 13 → 2, so the
            // check digit is 10 − 2 = 8 and the result is "000000000000018".
            if (seed.length() == 14) {
                char[] cArray = seed.toCharArray();
                int odd = 0;
                int even = 0;
                for (int i = 0; i < cArray.length; i++) {
                    odd += Integer.parseInt(String.valueOf(cArray[i]));
                    int ev = Integer.parseInt(String.valueOf(cArray[i + 1])) * 2;
                    if (ev >= 10) {
                        ev -= 9;
                    }
                    even += ev;
                    i += 1;
                }
                int mod = (odd + even) % 10;
                int tail = 0;
                // A sum ending in 0 gives check digit 0 instead of 10.
                if (mod != 0) {
                    tail = 10 - mod;
                }
                return seed + tail;
            }
            // Any length other than 14 gives KWE_OTHER. A non-digit character, or a null seed,
            // throws and gives KWE_PE.
            return RESULT_OTHER;
        } catch (Throwable e) {

        }
        return RESULT_EXCEPTION;
    }

    /**
     * Static accessors that expose the instance's private state and private helpers to any holder
     * of a collector; none of them goes through the patch hook.
     */
    public static Context getContext(FactorCollector collector) {
        return collector.appContext;
    }

    public static ContextHolder getPrefStore(FactorCollector collector) {
        return collector.prefStore;
    }

    public static int getMode(FactorCollector collector) {
        return collector.mode;
    }

    public static String getFallbackA(FactorCollector collector) {
        return collector.getFallbackA();
    }

    public static String getFallbackB(FactorCollector collector) {
        return collector.getFallbackB();
    }

    public static String getLibInfo(FactorCollector collector) {
        return collector.collectLibInfo();
    }

    private static DisplayMetrics getDisplayMetrics2(Context context) {
        Object o = PatchProxy.applyOneRefs(context, null, FactorCollector.class, "27");
        if (o != PatchProxyResult.class) return (DisplayMetrics) o;
        // Metrics of the default display, used only for the per-axis dpi in getScreenSizeMm. Any
        // failure gives null instead of throwing.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return displayMetrics;
        } catch (Throwable e) {

        }
        return null;
    }


    public static String hasQemuPipe() {
        Object o = PatchProxy.apply(null, FactorCollector.class, "30");
        if (o != PatchProxyResult.class) {
            return (String) o;
        }
        // Checks one fixed device path each time it is called, with no caching. Any failure counts
        // as "0".
        try {
            File qemuPipe = new File("/dev/qemu_pipe");
            return qemuPipe.exists() ? "1" : "0";
        } catch (Throwable th) {
            return "0";
        }
    }

    public static synchronized String hasQemuProbe() {
        Object o = PatchProxy.apply(null, FactorCollector.class, "31");
        if (o != PatchProxyResult.class) {
            return (String) o;
        }
        try {
            // Returns the cached flag, or probes each decoded path until one exists. A probe
            // failure is logged and, like a miss, caches "0", so it is never retried.
            if (!TextUtils.isEmpty(cachedQemuFlag)) {
                return cachedQemuFlag;
            }
            for (int i = 0; i < EMULATOR_PROBE_PATHS.length; i++) {
                String path = new String(Base64.decode(EMULATOR_PROBE_PATHS[i], Base64.DEFAULT));
                File rootFile = new File(path);
                if (rootFile.exists()) {
                    cachedQemuFlag = "1";
                    return cachedQemuFlag;
                }
            }
        } catch (Throwable th) {
            DfpLogger.logError(th);
        }
        cachedQemuFlag = "0";
        return "0";
    }
}
