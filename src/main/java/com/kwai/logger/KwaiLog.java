/*
 * Static entry point for the logger. init stores the application context and config, then hands
 * file and writer setup to a background task. The level methods turn each call into a LogInfo,
 * which addLog passes to LogPoet, possibly after sampling. The deprecated level methods and
 * addLog(int, ...) fill in the fixed module name and delegate to their module-taking counterparts.
 * Each patchable method first asks PatchProxy whether it handles the call, and returns
 * PatchProxy's result instead when it does.
 */
package com.kwai.logger;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.kwai.logger.io.LogFileManager;
import com.kwai.logger.io.LogFileManagerFactory;
import com.kwai.logger.io.LogInfoUtil;
import com.kwai.logger.io.LogPoet;
import com.kwai.logger.reporter.ReporterManager;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

@API(level = APIAccessLevel.PUBLIC)
public final class KwaiLog {
    /**
     * Logcat tag for the init progress messages written here.
     */
    public static final String TAG = "ObiwanIO";
    private static final String BIZ_NAME = "KwaiLog";
    private static final String ERR_NULL_CONTEXT = "context should not be null!";
    private static final String ERR_NULL_CONFIG = "config should not be null!";

    /**
     * addLog reads this on every call, and it is set outside this class. It is volatile so that a
     * change made on one thread is seen by the threads that log.
     */
    public static volatile boolean mEnableSample;
    /**
     * addLog compares this fraction against Math.random. Sampling applies only while the value is
     * at most 1.
     */
    public static volatile float mSampleValue;
    /**
     * Holds the application context obtained in init rather than the context passed in; it is null
     * before init.
     */
    public static Context sContext;
    /**
     * Set only after onLaunchFinish has found at least one ObiwanLogger to notify.
     */
    public static boolean sIsLaunchFinished;

    /**
     * Wall-clock milliseconds captured in init; 0 until then.
     */
    private static long sLaunchTime;
    public static KwaiLogConfig sKwaiLogConfig;
    /**
     * The default of 50 holds until init copies the config's value.
     */
    private static int sLogInfoPoolSize = 50;
    /**
     * getLaunchTime fills this cache on its first call and then reuses it.
     */
    private static String sLaunchTimeString;
    private static KwaiLogTransfer sTransfer;

    private KwaiLog() {
    }

    public static Context getContext() {
        return sContext;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static KwaiLogConfig getKwaiLogConfig() {
        return sKwaiLogConfig;
    }

    public static KwaiLogTransfer getKwaiLogTransfer() {
        return sTransfer;
    }

    public static void setKwaiLogTransfer(KwaiLogTransfer transfer) {
        sTransfer = transfer;
    }

    public static LogInfo getLogInfo(int level, String tag, String content) {
        Object result = PatchProxy.applyIntObjectObject(
                KwaiLog.class, "12", null, level, tag, content
        );
        if (result != PatchProxyResult.class) {
            return (LogInfo) result;
        }
        // Passes content ahead of tag to LogInfoUtil and supplies no module name.
        return LogInfoUtil.getLogInfo(level, content, tag);
    }

    public static LogInfo getLogInfo(
            String bizName, int level, String tag, String content, Object... args
    ) {
        // isSupport is checked first, so the argument array is built only when PatchProxy reports
        // support for this class.
        if (PatchProxy.isSupport(KwaiLog.class)) {
            Object result = PatchProxy.apply(
                    new Object[]{bizName, level, tag, content, args}, null, KwaiLog.class, "10"
            );
            if (result != PatchProxyResult.class) {
                return (LogInfo) result;
            }
        }
        return LogInfoUtil.getLogInfo(bizName, level, tag, content, args);
    }

    public static LogInfo getLogInfo(
            String bizName, int level, String tag, String content, Throwable t
    ) {
        if (PatchProxy.isSupport(KwaiLog.class)) {
            Object result = PatchProxy.apply(
                    new Object[]{bizName, level, tag, content, t}, null, KwaiLog.class, "11"
            );
            if (result != PatchProxyResult.class) {
                return (LogInfo) result;
            }
        }
        return LogInfoUtil.getLogInfo(bizName, level, tag, content, t);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static int getLogInfoPoolSize() {
        return sLogInfoPoolSize;
    }

    public static void addLog(LogInfo logInfo) {
        if (PatchProxy.applyVoidOneRefs(logInfo, null, KwaiLog.class, "13")) {
            return;
        }
        // Example: with mSampleValue 0.3, a log is kept when Math.random returns more than 0.3,
        // about 70% of the time. With 1, nothing is kept. Values above 1, or a false flag, keep
        // every log.
        if (mEnableSample && mSampleValue <= 1) {
            // sampled: only some logs are kept
            if (mSampleValue < Math.random()) {
                LogPoet.addLog(logInfo);
            }
        } else {
            LogPoet.addLog(logInfo);
        }
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void v(String tag, String content, Object... args) {
        // Module name here is the fixed value KwaiLog.
        vm(BIZ_NAME, tag, content, args);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void vm(String bizName, String tag, String content, Object... args) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, args, null, KwaiLog.class, "3")) {
            return;
        }
        // The priorities passed are vm 1, dm 2, im 4, wm 8 and em 16, each a power of two.
        addLog(getLogInfo(bizName, 1, tag, content, args));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void d(String tag, String content, Object... args) {
        dm(BIZ_NAME, tag, content, args);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void dm(String bizName, String tag, String content, Object... args) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, args, null, KwaiLog.class, "4")) {
            return;
        }
        addLog(getLogInfo(bizName, 2, tag, content, args));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void i(String tag, String content, Object... args) {
        im(BIZ_NAME, tag, content, args);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void im(String bizName, String tag, String content, Object... args) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, args, null, KwaiLog.class, "8")) {
            return;
        }
        addLog(getLogInfo(bizName, 4, tag, content, args));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void w(String tag, String content, Object... args) {
        wm(BIZ_NAME, tag, content, args);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void wm(String bizName, String tag, String content, Object... args) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, args, null, KwaiLog.class, "7")) {
            return;
        }
        addLog(getLogInfo(bizName, 8, tag, content, args));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void e(String tag, String content, Object... args) {
        em(BIZ_NAME, tag, content, args);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void em(String bizName, String tag, String content, Object... args) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, args, null, KwaiLog.class, "5")) {
            return;
        }
        addLog(getLogInfo(bizName, 16, tag, content, args));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    public static void e(String tag, String content, Throwable t) {
        // Overload resolution picks the Throwable form of em rather than the varargs one, because
        // a non-varargs match is preferred.
        em(BIZ_NAME, tag, content, t);
    }

    /**
     * With module name as {@param bizName}
     */
    public static void em(String bizName, String tag, String content, Throwable t) {
        if (PatchProxy.applyVoidFourRefs(
                bizName, tag, content, t, null, KwaiLog.class, "6")) {
            return;
        }
        // Uses the same priority 16 as the varargs em, but sends the Throwable to the
        // Throwable-taking getLogInfo.
        addLog(getLogInfo(bizName, 16, tag, content, t));
    }

    /**
     * With module name as {@link KwaiLog#BIZ_NAME}
     * If you need to specify the module, please use
     * {@link KwaiLog#addLogModule(String, int, String, String, Object...) }
     */
    @Deprecated
    @API(level = APIAccessLevel.DEPRECATED)
    @Keep
    public static void addLog(int priority, String tag, String content, Object... args) {
        addLogModule(BIZ_NAME, priority, tag, content, args);
    }

    /**
     * By using the method, you need to specify the module name
     * @param moduleName module name of the log, or {@link KwaiLog#BIZ_NAME} to
     * keep the same module name as the {@link KwaiLog#addLog(int, String, String, Object...)}
     */
    @Keep
    public static void addLogModule(String moduleName, int priority, String tag, String content, Object... args) {
        // The caller's priority is used exactly as given, with no check against the values passed
        // by vm through em.
        if (PatchProxy.isSupport(KwaiLog.class)
                && PatchProxy.applyVoid(new Object[]{moduleName, priority, tag, content, args}, null, KwaiLog.class, "9")) {
            return;
        }
        // The order of arguments passed here is (moduleName, priority, tag, content, args).
        addLog(getLogInfo(moduleName, priority, tag, content, args));
    }

    /**
     * LibraryProject init
     *
     * @param context application context
     * @param config  KwaiLog client config
     */
    public static void init(@NonNull Context context, @NonNull KwaiLogConfig config) {
        if (PatchProxy.applyVoidTwoRefs(context, config, null, KwaiLog.class, "1")) {
            return;
        }
        Log.d(TAG, "KwaiLog:init");
        // In debug mode a null argument throws. Otherwise the stack trace is printed and init
        // returns without changing any static state.
        if (context == null) {
            if (Azeroth.get().isDebugMode()) {
                throw new NullPointerException(ERR_NULL_CONTEXT);
            } else {
                new NullPointerException(ERR_NULL_CONTEXT).printStackTrace();
                return;
            }
        }

        if (config == null) {
            if (Azeroth.get().isDebugMode()) {
                throw new NullPointerException(ERR_NULL_CONFIG);
            } else {
                new NullPointerException(ERR_NULL_CONFIG).printStackTrace();
                return;
            }
        }

        // Start time shared by the success report and any failure report, including failures
        // inside the async task.
        final long startTime = SystemClock.elapsedRealtime();
        try {
            // Keeping the application context means the static field does not hold on to a
            // shorter-lived context passed in by the caller.
            sContext = context.getApplicationContext();
            sLaunchTime = System.currentTimeMillis();
            sKwaiLogConfig = config;
            // The config is stored before the task is queued because the task reads sKwaiLogConfig
            // to find the root folder.
            sLogInfoPoolSize = sKwaiLogConfig.getLogInfoPoolSize();
            Async.execute(() -> {
                try {
                    Log.d(TAG, "KwaiLog:init-async start");
                    // Steps inside the task run in order: file managers and LogPoet are set up,
                    // then the root folder is created if missing, then old logs are cleaned up. An
                    // exception in any step skips the rest and is reported with code 3.
                    LogFileManagerFactory.init();
                    LogPoet.init();
                    File file = new File(sKwaiLogConfig.getFileRootFolder());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.d(TAG, "KwaiLog:init-async end");
                    LogFileManager.cleanupOldLogs();
                } catch (Exception e) {
                    ReporterManager.get().initErrReport(startTime, 3,
                            Log.getStackTraceString(e));
                } catch (StackOverflowError err) {
                    ReporterManager.get().initErrReport(startTime, 3,
                            Log.getStackTraceString(err));
                }
            });
            // Reported right after the task is handed to Async.execute; this code does not wait
            // for the task to finish.
            ReporterManager.get().endInitReport(startTime);
        } catch (Exception e) {
            // Failures in the synchronous steps are reported with code 2, distinct from the task's
            // code 3.
            ReporterManager.get().initErrReport(startTime, 2,
                    Log.getStackTraceString(e));
        }
    }

    /**
     * 启动结束后调用
     */
    public static void onLaunchFinish() {
        if (PatchProxy.applyVoid(null, KwaiLog.class, "2")) {
            return;
        }
        Map<String, ObiwanLogger> allObiwanLogger = ObiwanLoggerFactory.getAllObiwanLogger();
        // With no loggers, this returns early and sIsLaunchFinished stays false.
        if (allObiwanLogger == null || allObiwanLogger.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, ObiwanLogger>> iterator = allObiwanLogger.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ObiwanLogger> setEntry = iterator.next();
            // Each logger is notified before the flag is set, so anything that reads
            // sIsLaunchFinished during these calls still sees false.
            setEntry.getValue().onLaunchFinish();
        }
        sIsLaunchFinished = true;
    }

    public static long getLaunchTimeStamp() {
        return sLaunchTime;
    }

    public static String getLaunchTime() {
        Object result = PatchProxy.apply(null, KwaiLog.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The string is formatted once and then cached. If this is called before init, the 0
        // launch time is what gets cached, and a later init does not refresh it.
        if (sLaunchTimeString == null) {
            // The pattern joins year, month, day, hour, minute and second with dots. It uses US
            // locale digits and the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US);
            sLaunchTimeString = dateFormat.format(new Date(sLaunchTime));
        }
        return sLaunchTimeString;
    }
}
