/*
 * Holds the process-wide state of the fingerprint client and hands its work to background tasks.
 * init schedules an InitTask that fills the context, process data, DidInfo and LocalStore through
 * the static setters and then opens initLatch. getDfp and getDid schedule tasks that wait on that
 * latch and check initDone before they read the same fields, while getMappingResult checks
 * initDone without waiting. initStarted, initDone and processType are static and shared
 * process-wide. Errors while scheduling go to the given callback as ERROR_EXCEPTION when there is
 * one.
 */
package com.kuaishou.dfp.session;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.dfp.ResponseDfpCallback;
import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.net.DfpLog;
import com.kuaishou.dfp.net.DfpUtils;
import com.kuaishou.dfp.net.DidInfo;
import com.kuaishou.dfp.net.LocalStore;
import com.kuaishou.dfp.net.task.TaskExecutor;
import com.kuaishou.dfp.hostproxy.DfpDidProxy;
import com.kuaishou.dfp.hostproxy.DfpDidTagProxy;
import com.kuaishou.romid.inlet.OaidHelper;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Dfp客户端
 */
public class DfpClient {

    /**
     * Of these codes, the code shown here passes ERROR_EXCEPTION for thrown errors, ERROR_CODE_9
     * when init has not finished and ERROR_UNKNOWN for empty mapping input.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int CODE_OK = 0;
    public static final int ERROR_EXCEPTION = -2;
    public static final int ERROR_NOT_READY = -3;
    public static final int ERROR_CODE_32 = -32;
    public static final int ERROR_CODE_33 = -33;
    public static final int ERROR_CODE_7 = -7;
    public static final int ERROR_CODE_8 = -8;
    public static final int ERROR_CODE_9 = -9;
    public static final int ERROR_CODE_10 = -10;
    public static final int ERROR_CODE_5 = -5;
    public static final int ERROR_CODE_6 = -6;
    public static final int ERROR_CODE_15 = -15;
    public static final int ERROR_CODE_16 = -16;
    public static final int ERROR_CODE_17 = -17;

    //进程类型：-1 未判断，0 受限，1 允许初始化
    private static int processType = -1;
    /**
     * InitTask sets this with compareAndSet so that only the first task to run goes on. It is
     * never reset, so a later init call only updates throwOnError.
     */
    private static AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Becomes true only after InitTask has filled didInfo, processInfo and localStore. Tasks check
     * it after the latch opens, to tell a finished init from one that threw first.
     */
    private static AtomicBoolean initDone = new AtomicBoolean(false);
    //外部context对象
    private Context appContext;
    private ProcessInfo processInfo;
    //didInfo信息
    private DidInfo didInfo = null;
    private LocalStore localStore;
    private String didTag;
    //防止重复调用
    private AtomicBoolean requested = new AtomicBoolean(false);

    /**
     * Has a count of one, so waiting tasks block until InitTask counts it down. InitTask does this
     * after setting initDone or in its catch block, and init also counts it down if scheduling
     * throws.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    public static boolean reportEnabled = false;
    private boolean started = false;
    /**
     * Passed to the did lookup by DidRequestTask. Nothing shown here sets it to false, and
     * resetUseCache puts it back to true.
     */
    private boolean useCache = true;

    /**
     * Static so that a task can set the flag on a given client. InitTask calls it before its
     * run-once check, so a repeated init call still updates the flag.
     */
    public static boolean setThrowOnError(DfpClient dfpClient, boolean throwOnError) {
        dfpClient.throwOnError = throwOnError;
        return throwOnError;
    }

    //异常是否抛出
    private boolean throwOnError = false;
    public static boolean logEnabled = false;
    public static boolean debugEnabled = false;

    /**
     * These static getters and setters expose private fields to the task classes, which hold only
     * a client reference.
     */
    public static Context contextOf(DfpClient dfpClient) {
        return dfpClient.appContext;
    }

    public static Context setAppContext(DfpClient dfpClient, Context context) {
        dfpClient.appContext = context;
        return context;
    }

    public static ProcessInfo setProcessInfo(DfpClient dfpClient, ProcessInfo processInfo) {
        dfpClient.processInfo = processInfo;
        return processInfo;
    }

    public static DidInfo setDidInfo(DfpClient dfpClient, DidInfo didInfo) {
        dfpClient.didInfo = didInfo;
        return didInfo;
    }

    public static LocalStore setLocalStore(DfpClient dfpClient, LocalStore localStore) {
        dfpClient.localStore = localStore;
        return localStore;
    }

    /**
     * A type set here before init runs skips InitTask's process-name check, because that check
     * runs only while the type is -1.
     */
    public static int setProcessType(int type) {
        processType = type;
        return type;
    }

    public static DidInfo didInfoOf(DfpClient dfpClient) {
        return dfpClient.didInfo;
    }

    public static ProcessInfo processInfoOf(DfpClient dfpClient) {
        return dfpClient.processInfo;
    }

    public static LocalStore localStoreOf(DfpClient dfpClient) {
        return dfpClient.localStore;
    }

    public static CountDownLatch initLatchOf(DfpClient dfpClient) {
        return dfpClient.initLatch;
    }

    public static boolean startedOf(DfpClient dfpClient) {
        return dfpClient.started;
    }

    public static boolean useCacheOf(DfpClient dfpClient) {
        return dfpClient.useCache;
    }

    public static AtomicBoolean getInitStarted() {
        return initStarted;
    }

    public static int getProcessType() {
        return processType;
    }

    public static AtomicBoolean getInitDone() {
        return initDone;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isThrowOnError() {
        return throwOnError;
    }

    public Context getContext() {
        return appContext;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void resetUseCache() {
        useCache = true;
    }

    private DfpClient() {

    }

    // 供 DfpClientHolder 创建单例
    public DfpClient(InitTask task) {
        // The task argument is ignored, and DfpClientHolder passes null.
        this();
    }

    /**
     * 初始化OAID
     */
    public void initOaid() {
        // Marks the client as started before loading OAID; DidRequestTask passes the negation of
        // this flag to the did lookup. An OAID error is only logged.
        started = true;
        try {
            OaidHelper.getSingletonInstance().initOAIDImpl(appContext);
        } catch (Throwable e) {
            DfpLog.logError(e);
        }
    }

    /**
     * 获取did信息
     */
    public DidInfo getDidInfo() {
        // Returns the shared DidInfo, which stays null until InitTask has created it.
        if (didInfo != null) {
            return didInfo;
        }
        return null;
    }

    public static DfpClient getInstance() {
        //单例
        return DfpClientHolder.getInstance();
    }

    /**
     * 初始化，注册did
     */
    public void init(Context context, String didTag, DfpDidProxy dfpDidProxy, DfpDidTagProxy dfpDidTagProxy, String oldDid, boolean started, boolean throwOnError) {

        try {
            // started is stored at once on the caller's thread. The throwOnError argument only
            // reaches the field when InitTask runs, so the catch below tests the field's earlier
            // value.
            this.started = started;
            TaskExecutor.getInstance().execute(new InitTask(this, throwOnError, context, oldDid, dfpDidProxy, dfpDidTagProxy, didTag));
        } catch (Throwable e) {
            initLatchOf(this).countDown();//防止CountDown失败造成死锁
            DfpLog.logError(e);
            if (this.throwOnError) {
                throw e;
            }
        }
    }

    /**
     * 开启一个子线程，开始拉取
     *
     * @param loaderCallback 回调
     */
    public void getDfp(ResponseDfpCallback loaderCallback) {
        try {
            // Only the first call ever schedules a request. The flag is never cleared, so each
            // later call returns without invoking its callback.
            if (!requested.compareAndSet(false, true)) {
                return;
            }
            TaskExecutor.getInstance().execute(new DfpRequestTask(this, loaderCallback));
        } catch (Throwable e) {
            String message = DfpUtils.getErrorMessage(e);
            if (loaderCallback != null) {
                loaderCallback.onFailed(ERROR_EXCEPTION, message);
            }
        }
    }

    /**
     * 设置调试日志
     */
    public static void setDebug(boolean enabled) {
        DfpLog.setDebug(enabled);
    }

    /**
     * 设置自定义标示
     */
    public void setDidTag(String didTag) {
        // An empty or null tag is ignored and the previous value is kept.
        if (!TextUtils.isEmpty(didTag)) {
            this.didTag = didTag;
        }
    }

    /**
     * 保存占位符开关，只保存取值为 0 或 1 的项
     */
    public void reportPlaceholders(Context context, JSONObject env) {
        try {
            if (localStore == null) {
                // Created on the caller's thread if InitTask has not set a store yet; InitTask
                // then keeps this store rather than replacing it.
                localStore = new LocalStore(context);
            }
            // If anything throws, the remaining keys are not processed and the error is only
            // logged.
            Iterator<String> kit = env.keys();
            while (kit.hasNext()) {
                String k = kit.next();
                // A value that cannot be read as an int defaults to 1 and is saved. For env
                // {"a":0,"b":5,"c":"x"} this stores plca as {"1":0}, skips b and stores plcc as
                // {"1":1}.
                int placeholderValue = env.optInt(k, 1);
                if (placeholderValue == 1 || placeholderValue == 0) {
                    localStore.put("plc"+k, new JSONObject().put("1", placeholderValue).toString());
                }
            }
        } catch (Throwable e) {
            DfpLog.logError(e);
        }
    }

    public String getDeviceId(Context context, boolean started) {
        this.started = started;
        // initDone is read at call time, so a call made before init finishes tells DeviceInfo that
        // init is not done.
        return DeviceInfo.getInstance().getDeviceId(context, initDone.get());
    }

    /**
     * 异步请求did信息
     */
    public void getDid(ResponseDidCallback didCallback) {
        try {
            TaskExecutor.getInstance().execute(new DidRequestTask(this, didCallback));
        } catch (Throwable e) {
            String message = DfpUtils.getErrorMessage(e);
            if (didCallback != null) {
                didCallback.onError(ERROR_EXCEPTION, message);
                // The error is rethrown only when a callback was given and throwOnError is set;
                // otherwise the method returns normally.
                if (throwOnError) {
                    throw e;
                }
            }
        }
    }

    /**
     * 请求映射信息，isSync 为 true 时在当前线程处理
     */
    public void getMappingResult(byte[] bytesString, ResponseDfpCallback loaderCallback,
                                 boolean isSync) {
        try {
            // Unlike getDfp and getDid, this does not wait for the latch, so a call made before
            // InitTask finishes fails at once with ERROR_CODE_9.
            if (!initDone.get()) {
                if (loaderCallback != null) {
                    loaderCallback.onFailed(ERROR_CODE_9, "Please call init first!");
                }
                return;
            }
            if (bytesString == null || bytesString.length == 0) {
                if (loaderCallback != null) {
                    loaderCallback.onFailed(ERROR_UNKNOWN, "mappingInfo value is empyt!");
                }
                return;
            }
            // The sync path runs requestMapping on the caller's thread, so its exceptions reach
            // the catch below. On the async path they occur inside MappingRequestTask instead.
            if (isSync) {
                DeviceInfo.getInstance().requestMapping(loaderCallback, bytesString);
            } else {
                TaskExecutor.getInstance().execute(new MappingRequestTask(this, loaderCallback, bytesString));
            }
        } catch (Throwable e) {
            String message = DfpUtils.getErrorMessage(e);
            if (loaderCallback != null) {
                loaderCallback.onFailed(ERROR_EXCEPTION, message);
            }
        }
    }

}
