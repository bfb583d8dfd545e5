/*
 * Runs optimization and install of a web core in a separate service and reports the outcome back
 * to the starting process by broadcast. A caller uses startOptimizeAndInstallService, which stores
 * the callback in static state, registers one shared result receiver, and starts the service with
 * the directories, the dex path and a dex-opt flag as extras. On the worker thread, doTask
 * dispatches the command. The handler may trigger oat generation, then runs an asynchronous core
 * check and installs config on success. It broadcasts the result and blocks until the check's
 * callback sets mTaskFinished or a timeout passes. The receiver hands the result to the stored
 * callback once and then clears it.
 */
package com.kuaishou.webkit.process;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.kuaishou.webkit.internal.ErrorResult;
import com.kuaishou.webkit.internal.EventReporter;
import com.kuaishou.webkit.internal.InitSettingsImpl;
import com.kuaishou.webkit.internal.KsWebViewUtils;
import com.kuaishou.webkit.internal.Logger;
import com.kuaishou.webkit.internal.loader.CoreChecker;
import com.kuaishou.webkit.internal.loader.DexOptimizer;
import com.kuaishou.webkit.internal.loader.InstallUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * UtilsProcess 进程服务，用来执行一些耗时操作
 * 1. Dex2Oat 优化
 * 2. Dex2Oat 优化之后的可用性检测
 */
public class UtilsProcessService extends IntentService {

    private static final String TAG = "UtilsProcessService";

    private static final String SERVICE_NAME = "kwv_utils_process";

    /**
     * The value stored under this extra selects the task in doTask; only CMD_OPTIMIZE_AND_INSTALL
     * leads to any work, and other values are ignored.
     */
    private static final String CMD_KEY = "kw_utils_cmd_key";
    private static final String CMD_OPTIMIZE_AND_INSTALL = "cmd_optimize_and_install";

    private static final String KEY_INSTALL_DIR = "install_dir";
    private static final String KEY_SOURCE_DIR = "source_dir";

    private static final String KEY_DEX_FILE = "dex_file";

    /**
     * Extra name for the boolean that decides whether triggerOatForAndroidQ runs before the core
     * check.
     */
    private static final String KET_TRIGGER_DEX_OPT = "trigger_dex_opt";

    /**
     * Shared by the sender in onAsyncDexOptimize and the receiver in registerOptimizeListener; the
     * broadcast is addressed to this app's own package.
     */
    private static final String ACTION_OPTIMIZE_RESULT = "com.kuaishou.webkit.action.optimize.result";

    private static final String RESULT_KEY_SUCCEED = "succeed";
    private static final String RESULT_KEY_ERROR = "error";

    // 等待任务完成的超时时间（毫秒）
    private static final int TASK_TIME_OUT_TIME = 15000;

    /**
     * Optional service class to start instead of this one; null means UtilsProcessService itself.
     */
    private static Class<?> sUtilsProcessCls;

    // 接收优化结果的广播
    private static BroadcastReceiver sOptimizeResultReceiver;

    /**
     * Guards both sOptimizeCallback and sOptimizeResultReceiver, which are touched from the
     * caller's thread when registering and from the receiver when a result arrives.
     */
    private static Object sLock = new Object();
    /**
     * Holds at most one pending callback: a second start before the first result arrives replaces
     * the first callback, and the first result then goes to the second caller.
     */
    private static OptimizeCallback sOptimizeCallback;

    /**
     * Set from the core check callback and polled by waitTaskFinish. It is cleared before each
     * task, so each task waits for its own result.
     */
    private volatile boolean mTaskFinished = false;

    /**
     * Both constructors hand SERVICE_NAME to IntentService, so the worker thread name never
     * depends on the argument.
     */
    public UtilsProcessService() {
        super(SERVICE_NAME);
    }

    /**
     * The name argument is only logged, not used.
     */
    public UtilsProcessService(String name) {
        super(SERVICE_NAME);
        Logger.d(TAG, "UtilsProcessService name=" + name);
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time, and stops itself once
     * the queue drains, so the blocking wait further down keeps the service alive until the task
     * ends.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Logger.e(TAG, "onHandleIntent! intent=" + intent);
        doTask(intent);
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy!");
        super.onDestroy();
    }

    /**
     * 指定启动优化服务时使用的 UtilsProcessService 类型，未指定时使用本类。
     *
     * @param cls 自定义的 UtilsProcessService 类型
     */
    public static void setUtilsProcessCls(Class<?> cls) {
        sUtilsProcessCls = cls;
    }

    /**
     * Returns true on every path, including when an exception is caught; the outcome reaches the
     * caller only through cb.
     */
    public static boolean startOptimizeAndInstallService(Context context, String installDir, String sourceDir,
                                                         String dexFile, OptimizeCallback cb) {
        try {
            EventReporter.onEvent("core_start_optimize_service", null);

            // Registered before startService so the callback and receiver are in place before any
            // result broadcast can be sent.
            registerOptimizeListener(context, cb);

            Class<?> cls = sUtilsProcessCls != null ? sUtilsProcessCls : UtilsProcessService.class;
            Intent starterIntent = new Intent(context, cls);

            starterIntent.putExtra(CMD_KEY, CMD_OPTIMIZE_AND_INSTALL);
            starterIntent.putExtra(KEY_INSTALL_DIR, installDir);
            starterIntent.putExtra(KEY_SOURCE_DIR, sourceDir);
            starterIntent.putExtra(KEY_DEX_FILE, dexFile);

            // Only bit 0 of the policy bits matters: bits 0b101 give true, bits 0b100 give false.
            boolean triggerDexOpt = (InitSettingsImpl.getInstance().getOptimizePolicyBits() & 1) != 0;
            starterIntent.putExtra(KET_TRIGGER_DEX_OPT, triggerDexOpt);

            context.startService(starterIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Clearing the callback after the call makes it fire at most once per registration; later
     * broadcasts find null and are dropped.
     */
    private static void onOptimizeFinish(boolean succeed, String error) {
        synchronized (sLock) {
            if (sOptimizeCallback != null) {
                sOptimizeCallback.onFinish(succeed, error);
                sOptimizeCallback = null;
            }
        }
    }

    /**
     * Each call replaces the stored callback, but the receiver is created and registered only the
     * first time, while sOptimizeResultReceiver is null.
     */
    private static void registerOptimizeListener(Context context, OptimizeCallback cb) {
        synchronized (sLock) {
            sOptimizeCallback = cb;
            if (sOptimizeResultReceiver == null) {
                sOptimizeResultReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {

                            boolean succeed = intent.getBooleanExtra(RESULT_KEY_SUCCEED, false);
                            String result = null;
                            // An error text is read only on failure, so a success always reports a
                            // null result; a failure with a missing or empty error gets a fixed
                            // fallback text.
                            if (!succeed) {
                                result = intent.getStringExtra(RESULT_KEY_ERROR);
                                if (TextUtils.isEmpty(result)) {
                                    result = "utilsProcess unknown";
                                }
                            }
                            Logger.e(TAG, "onReceive optimize succeed=" + succeed);

                            onOptimizeFinish(succeed, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_OPTIMIZE_RESULT);
                // API 33 and above requires an export flag; RECEIVER_NOT_EXPORTED keeps other apps
                // from delivering this action.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(sOptimizeResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(sOptimizeResultReceiver, filter);
                }
            }
        }
    }

    private static void unRegisterOptimizeListener(Context context) {
        synchronized (sLock) {
            if (sOptimizeResultReceiver != null) {
                context.unregisterReceiver(sOptimizeResultReceiver);
                sOptimizeResultReceiver = null;
            }
        }
    }


    /**
     * A null intent or an empty command returns before mTaskFinished is touched, so nothing is
     * waited on and no result is broadcast.
     */
    private void doTask(Intent intent) {
        if (intent == null) {
            return;
        }
        String cmd = intent.getStringExtra(CMD_KEY);
        if (TextUtils.isEmpty(cmd)) {
            Logger.e(TAG, "doTask empty cmd!");
            return;
        }

        Logger.d(TAG, "doTask(" + cmd + ")");
        // Reset before each task so that a true value left over from an earlier intent cannot end
        // this task's wait at once.
        mTaskFinished = false;

        try {
            if (cmd.equals(CMD_OPTIMIZE_AND_INSTALL)) {
                onAsyncDexOptimize(intent);
            }
        } catch (Exception e) {
            Logger.e(TAG, "doTask exception:" + e.toString());
            e.printStackTrace();
        }
    }

    // 异步执行优化，优化+安装+core 检测整体耗时统计
    private void onAsyncDexOptimize(Intent intent) {
        // An empty install dir returns with no event and no broadcast, so the caller's callback is
        // not invoked for this start.
        final String installDir = intent.getStringExtra(KEY_INSTALL_DIR);
        if (TextUtils.isEmpty(installDir)) {
            return;
        }

        try {
            EventReporter.onEvent("core_optimize_begin", null);

            final File installDirFile = new File(installDir);
            // Any failure path below, including a thrown exception or a timeout before the
            // callback, leaves the raised count in place.
            CoreChecker.increaseCheckCount(installDirFile); // 先累加 CheckCount，优化并安装成功后再重置

            boolean triggerOat = intent.getBooleanExtra(KET_TRIGGER_DEX_OPT, false);
            if (triggerOat) {
                String dexFile = intent.getStringExtra(KEY_DEX_FILE);
                triggerOatForAndroidQ(dexFile);
            }
            final long start_time = System.currentTimeMillis();
            InstallUtils.asyncCoreCheck(true, new InstallUtils.CoreCheckCallback() {
                @Override
                public void onFinish(ErrorResult result) {
                    if (result.succeed()) {
                        // installConfig runs only after a successful check, and its result
                        // replaces the check's result for everything below.
                        result = InstallUtils.installConfig(installDirFile);
                    }

                    if (result.succeed()) {
                        CoreChecker.resetCheckCount(installDirFile);
                        EventReporter.onEvent("core_optimize_succeed", "time",
                                String.valueOf(System.currentTimeMillis() - start_time));
                    } else {
                        EventReporter.onEvent("core_optimize_failed", "error", result.error());
                    }

                    Intent i = new Intent();
                    i.setAction(ACTION_OPTIMIZE_RESULT);
                    i.putExtra(RESULT_KEY_SUCCEED, result.succeed());
                    // The error extra is omitted when empty, and the receiver then substitutes its
                    // own fallback text on failure.
                    if (!TextUtils.isEmpty(result.error())) {
                        i.putExtra(RESULT_KEY_ERROR, result.error());
                    }
                    Context context = KsWebViewUtils.getApplicationContext();
                    i.setPackage(context.getPackageName());
                    context.sendBroadcast(i);
                    // Set only after the broadcast is sent, so the wait below cannot end before
                    // the result has gone out.
                    setTaskFinished();
                }
            });
            // Blocks this worker thread for up to 15000 ms. If the check is slower, the handler
            // returns with no broadcast sent yet, and the callback may still broadcast later.
            waitTaskFinish(TASK_TIME_OUT_TIME);
        } catch (Exception e) {
            // An exception here sends no result broadcast, so the caller's callback does not run
            // for this start.
            EventReporter.onEvent("core_optimize_failed", "error", e.toString());
            e.printStackTrace();
        }
        Logger.d(TAG, "onAsyncDexOptimize finish.");
    }

    private void onDexOptimize(Intent intent) {
        final String installDir = intent.getStringExtra(KEY_INSTALL_DIR);
        if (TextUtils.isEmpty(installDir)) {
            return;
        }

        try {
            EventReporter.onEvent("core_optimize_begin", null);

            final File installDirFile = new File(installDir);
            String sourceDir = intent.getStringExtra(KEY_SOURCE_DIR);

            long start_time = System.currentTimeMillis();

            ErrorResult result;
            result = InstallUtils.doDexOptimizeAndInstall(installDirFile, sourceDir, getClassLoader());

            if (result.succeed()) {
                EventReporter.onEvent("core_optimize_succeed", "time",
                        String.valueOf(System.currentTimeMillis() - start_time));
            } else {
                EventReporter.onEvent("core_optimize_failed", "error", result.error());
            }

            Intent i = new Intent();
            i.setAction(ACTION_OPTIMIZE_RESULT);
            i.putExtra(RESULT_KEY_SUCCEED, result.succeed());
            Context context = KsWebViewUtils.getApplicationContext();
            i.setPackage(context.getPackageName());
            context.sendBroadcast(i);

            if (result.succeed()) {
                final long start_check_time = System.currentTimeMillis();
                InstallUtils.asyncCoreCheck(false, new InstallUtils.CoreCheckCallback() {
                    @Override
                    public void onFinish(ErrorResult result) {
                        if (result.succeed()) {
                            EventReporter.onEvent("core_install_check_succeed", "time",
                                    String.valueOf(System.currentTimeMillis() - start_check_time));
                        } else {
                            EventReporter.onEvent("core_install_check_failed", "error", result.error());
                        }
                        setTaskFinished();
                    }
                });

                waitTaskFinish(TASK_TIME_OUT_TIME);
            }
        } catch (Exception e) {
            EventReporter.onEvent("core_optimize_failed", "error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns at once below API 29. Each stage event carries the milliseconds elapsed since
     * start_time, taken just before the optimizer starts.
     */
    private void triggerOatForAndroidQ(String dexFile) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        final long start_time = System.currentTimeMillis();
        DexOptimizer.OptimizeCallback optimizeCallback = new DexOptimizer.OptimizeCallback() {
            @Override
            public void onStarted(String dexPath) {
                EventReporter.onEvent("core_oat_start", "dexPath", dexPath);
            }

            @Override
            public void onSkipped(String dexPath, String reason) {
                EventReporter.onEvent("core_oat_skip", "dexPath", dexPath, "reason", reason);
            }

            @Override
            public void onFailed(String dexPath, Exception e) {
                JSONObject params = null;
                try {
                    long cost = System.currentTimeMillis() - start_time;
                    params = new JSONObject();
                    params.put("dexPath", dexPath);
                    params.put("time", String.valueOf(cost));
                    params.put("exp", e.toString());
                } catch (Exception ex) {
                    return;
                } finally {
                    EventReporter.onEvent("core_oat_failed", params);
                }
            }

            @Override
            public void onVdexGen(String dexPath, String vdexPath) {
                EventReporter.onEvent("core_oat_vdex_gen", "vDexPath", vdexPath,
                        "time", String.valueOf(System.currentTimeMillis() - start_time));
            }

            @Override
            public void onOdexGen(String dexPath, String odexPath) {
                EventReporter.onEvent("core_oat_odex_gen", "odexPath", odexPath,
                        "time", String.valueOf(System.currentTimeMillis() - start_time));
            }

            @Override
            public void onSucceeded(String dexPath, String oatPath) {
                EventReporter.onEvent("core_oat_succeed", "oatPath", oatPath,
                        "time", String.valueOf(System.currentTimeMillis() - start_time));
            }
        };
        DexOptimizer.optimize(KsWebViewUtils.getApplicationContext(), dexFile, optimizeCallback);
    }

    private void setTaskFinished() {
        mTaskFinished = true;
    }

    /**
     * Polls the flag every 50 ms. With 15000 it gives up after roughly 300 sleeps, and a timeout
     * of zero or less waits until the flag is set. An interrupt is logged and the loop keeps
     * waiting.
     */
    private void waitTaskFinish(long timeoutTime) {
        long beginTime = System.currentTimeMillis();
        for (; ; ) {
            try {
                if (mTaskFinished) {
                    break;
                }
                Thread.sleep(50);
                // The check comes after the sleep, so a 15000 ms limit may overrun by up to one 50
                // ms sleep.
                if (timeoutTime > 0 && System.currentTimeMillis() - beginTime > timeoutTime) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives succeed and, on failure, the error text; result is null when succeed is true.
     */
    public interface OptimizeCallback {
        void onFinish(boolean succeed, String result);
    }

}
