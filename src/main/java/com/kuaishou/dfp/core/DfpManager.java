/*
 * Obtains a device fingerprint id for a process-wide singleton and reports it once to the caller's
 * callback. fetchDfp stores the callback and calls requestDfp. requestDfp looks in memory, then in
 * a loaded cache map, then in a per-device store, and then calls handleRealDfp, which issues a
 * request through DeviceIdHolder. When no id is found, fetchDfp reports failure and registers a
 * connectivity receiver and a lifecycle listener that can later drive handleRetry; releaseRetry
 * removes them. The error code and message are per-call fields that fetchDfp resets, while several
 * public static fields hold state shared across calls.
 */
package com.kuaishou.dfp.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDfpCallback;
import com.kuaishou.dfp.common.CommonUtils2;
import com.kuaishou.dfp.common.ContextHolder;
import com.kuaishou.dfp.common.DfpLogger;
import com.kuaishou.dfp.common.DfpTimingInfo;
import com.kuaishou.dfp.common.DfpUtils;
import com.kuaishou.dfp.common.LifecycleListener2;
import com.kuaishou.dfp.receiver.NetworkChangeReceiver;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DfpManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DfpManager instance = null;
    private Context appContext;
    /**
     * Once this holds a non-empty id, queryDfpId returns it at once without touching the store.
     */
    private String dfpId = "";
    private NetworkChangeReceiver networkReceiver;
    private ResponseDfpCallback callback;
    private LifecycleListener2 lifecycleListener;

    /**
     * Never reset, so callback.onSuccess runs at most once for the singleton's lifetime, whichever
     * path finds the id first.
     */
    private AtomicBoolean callbackInvoked = new AtomicBoolean(false);
    /**
     * Makes handleRealDfp single-flight: an overlapping call is dropped and logged, not queued.
     */
    private AtomicBoolean handling = new AtomicBoolean(false);
    private String errorMessage = "";
    private int errorCode = 0;
    /**
     * Set by setError while no id exists and cleared by releaseRetry.
     */
    public static boolean retryPending = false;

    /**
     * A short trace of the branch requestDfp took, such as "clone", "9", "6", or "zz " followed by
     * a detail string from the loaded cache.
     */
    public static String status = "";
    /**
     * Incremented after each requestDfp call that reaches handleRealDfp; its value before the
     * increment is the one recorded.
     */
    public static int callCount = 0;
    /**
     * Result of DfpUtils.checkEnvironment at construction; requestDfp returns it as its result in
     * most paths.
     */
    private boolean cloneDetected = false;
    public static boolean fromCache = false;
    public static boolean dfpReady = false;

    private DfpManager(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, DfpManager.class, "1")) {
            return;
        }
        try {
            appContext = context;
            // appContext is assigned first, so if checkEnvironment throws, the context is still
            // kept and cloneDetected stays false.
            cloneDetected = DfpUtils.checkEnvironment(context);
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
    }

    public static DfpManager getInstance(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, DfpManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (DfpManager) result;
        }
        // Only the first caller's context is stored; contexts passed in later calls are ignored.
        if (instance == null) {
            synchronized (DfpManager.class) {
                if (instance == null) {
                    instance = new DfpManager(context);
                }
            }
        }
        return instance;
    }

    public String getDfpId(String deviceId, boolean checkClone) {
        Object result = PatchProxy.applyObjectBoolean(DfpManager.class, "3", this, deviceId, checkClone);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return queryDfpId(deviceId, checkClone, false);
    }

    /**
     * Lookup order: the in-memory id, then the clone check, then the per-device store. A stored
     * value counts only if it starts with DFP, so a stored "XYZ" yields an empty string.
     * markFromCache sets fromCache only on a store hit.
     */
    public String queryDfpId(String deviceId, boolean checkClone, boolean markFromCache) {
        Object result = PatchProxy.applyObjectBooleanBoolean(DfpManager.class, "4", this, deviceId, checkClone, markFromCache);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String cached;
        if (!TextUtils.isEmpty(this.dfpId)) {
            return this.dfpId;
        }
        // Runs after the in-memory check, so an id already found is returned even inside a clone
        // app.
        if (checkClone && DfpUtils.isCloneApp(this.appContext)) {
            return "";
        }
        cached = DfpCacheStore.getInstance(this.appContext).readDfp(deviceId, "LnNrdmVj");
        if (!TextUtils.isEmpty(cached) && cached.startsWith("DFP")) {
            if (markFromCache) {
                fromCache = true;
            }
            return cached;
        } else {
            return "";
        }
    }

    public boolean requestDfp(String deviceId, boolean cloneMode, ContextHolder contextHolder, DfpTimingInfo timingInfo) {
        if (PatchProxy.isSupport(DfpManager.class)) {
            Object result = PatchProxy.applyFourRefs(deviceId, cloneMode, contextHolder, timingInfo, this, DfpManager.class, "5");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        try {
            status = "";
            if (timingInfo != null) {
                timingInfo.startTime = System.currentTimeMillis();
            }
            if (DfpUtils.isCloneApp(this.appContext)) {
                DfpLogger.logInfo("Dfp find clone ");
                new CloneFlag(this.appContext).setCloneFlag(true);
                status = "clone";
                if (timingInfo != null) {
                    timingInfo.isClone = true;
                }
                cloneMode = true;
            } else {
                if (!cloneMode) {
                    // The returned pair holds a map of cached values in second and, when present,
                    // a pair of a boolean flag and a detail string in first.
                    Pair pair = DfpCacheStore.getInstance(this.appContext).loadCache();
                    if (pair != null) {
                        Object second = pair.second;
                        if (second != null) {
                            String cached = (String) ((ConcurrentHashMap) second).get("cache_e");
                            if (!TextUtils.isEmpty(cached) && cached.startsWith("DFP")) {
                                this.dfpId = cached;
                                notifySuccess(cached);
                                if (pair.first != null) {
                                    status = "zz ";
                                    // Copies the id from the loaded map into the per-device store.
                                    // If the flag is false, the method returns here without any
                                    // request, and the result is true only when a clone
                                    // environment was detected and the write failed.
                                    boolean stored = DfpCacheStore.getInstance(this.appContext).writeDfp(cached, "LnNrdmVj");
                                    if (!(Boolean) ((Pair) pair.first).first) {
                                        DfpLogger.log("dp in");
                                        return this.cloneDetected && !stored;
                                    }
                                    status = status + (String) ((Pair) pair.first).second;
                                } else {
                                    // Status 6 marks a map hit that had no flag-and-detail pair.
                                    status = "6";
                                }
                            }
                        }
                    }
                } else {
                    status = "9";
                }
                // Falls back to the per-device store. This path is reached only outside a clone
                // app, so no clone check is repeated.
                if (TextUtils.isEmpty(this.dfpId)) {
                    String cached = DfpCacheStore.getInstance(this.appContext).readDfp(deviceId, "LnNrdmVj");
                    if (!TextUtils.isEmpty(cached) && cached.startsWith("DFP")) {
                        this.dfpId = cached;
                        fromCache = true;
                    }
                }
            }
            if (!TextUtils.isEmpty(this.dfpId)) {
                // The map branch may already have called notifySuccess; callbackInvoked makes this
                // second call log and skip the callback.
                notifySuccess(this.dfpId);
                DfpLogger.log("cb invoke");
                // Once an id is known, clone mode is switched off and the clone flag cleared, so
                // the follow-up request runs in normal mode.
                if (cloneMode) {
                    if (timingInfo != null) {
                        timingInfo.isClone = false;
                    }
                    new CloneFlag(this.appContext).setCloneFlag(false);
                    cloneMode = false;
                }
            }
            // A null contextHolder throws here and is recorded as error -2. A disallowed one
            // records -8 and returns with no request and no retry bookkeeping.
            if (!contextHolder.isAllowed()) {
                this.errorCode = -8;
                this.errorMessage = "ko_le";
                return this.cloneDetected;
            }
            if (timingInfo != null) {
                // Measures only the local lookup, since it is taken before the request starts.
                timingInfo.costTime = System.currentTimeMillis() - timingInfo.startTime;
            }
            // Source 1 skips both the daily limit and the memory and store recheck in
            // handleRealDfp, so a request is always issued.
            handleRealDfp(cloneMode, timingInfo, 1, false);
            CommonUtils2.updateDfpRetry(this.appContext, callCount, false);
            callCount++;
        } catch (Throwable e) {
            this.errorCode = -2;
            this.errorMessage = DfpUtils.getStackTraceString(e);
            DfpLogger.logError(e);
        }
        return this.cloneDetected;
    }

    /**
     * Returns whether the callback has ever fired, not whether this call fired it. Passing null
     * changes nothing and only reads that state, which handleRetry relies on.
     */
    public synchronized boolean notifySuccess(String id) {
        Object result = PatchProxy.applyOneRefs(id, this, DfpManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            if (!TextUtils.isEmpty(id)) {
                this.dfpId = id;
                if (this.callback != null) {
                    if (this.callbackInvoked.compareAndSet(false, true)) {
                        DfpLogger.log("ca by me");
                        try {
                            // Exceptions from the callback are swallowed, so a faulty callback
                            // cannot stop dfpId from being kept or alter the return value.
                            this.callback.onSuccess(id);
                        } catch (Throwable ignored) {
                        }
                    } else {
                        DfpLogger.log("back give up");
                    }
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return this.callbackInvoked.get();
    }

    public void fetchDfp(boolean cloneMode, ContextHolder contextHolder, DfpTimingInfo dfpTimingInfo, ResponseDfpCallback responseDfpCallback) {
        if (PatchProxy.isSupport(DfpManager.class) && PatchProxy.applyVoidFourRefs(cloneMode, contextHolder, dfpTimingInfo, responseDfpCallback, this, DfpManager.class, "7")) {
            return;
        }
        try {
            this.callback = responseDfpCallback;
            dfpReady = requestDfp(DeviceIdHolder.getInstance().getDeviceId(), cloneMode, contextHolder, dfpTimingInfo);
            if (!TextUtils.isEmpty(this.dfpId)) {
                // With an id and dfpReady false, the method ends here. With dfpReady true, it
                // falls through to register the listener that later lets handleRetry write the id
                // to the store.
                if (!dfpReady) {
                    return;
                }
            } else {
                // No id: reports the recorded error, or -3 when none was recorded. Code -33 ends
                // the method before any retry listener is registered.
                int code = this.errorCode;
                if (code != 0) {
                    notifyFailed(responseDfpCallback, code, this.errorMessage);
                    if (this.errorCode == -33) {
                        DfpLogger.log("FAIL_RELS");
                        return;
                    }
                } else {
                    notifyFailed(responseDfpCallback, -3, "unknow");
                }
            }
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Application application = (Application) cls.getDeclaredMethod("currentApplication", new Class[0]).invoke(cls.getDeclaredMethod("currentActivityThread", new Class[0]).invoke((Object) null, new Object[0]), new Object[0]);
                if (application != null) {
                    DfpLogger.logInfo("dfp register listener");
                    // Each call that reaches this point releases the previous listener, then
                    // registers a new one and stores it in the field.
                    if (this.lifecycleListener != null) {
                        this.lifecycleListener.release();
                    }
                    this.lifecycleListener = new LifecycleListener2(application, 1);
                    application.registerActivityLifecycleCallbacks(this.lifecycleListener);
                }
            } catch (Throwable e) {
                DfpLogger.logError(e);
            }
            // Still no id: sets error -5 and registers the connectivity receiver once. The finally
            // block clears -5 before anything reports it.
            if (TextUtils.isEmpty(this.dfpId)) {
                DfpLogger.log("check net!");
                this.errorCode = -5;
                this.errorMessage = "No net";
                if (this.networkReceiver == null) {
                    DfpLogger.log("register Dfp net!");
                    this.networkReceiver = new NetworkChangeReceiver();
                    this.networkReceiver.setEnvMode(false);
                    IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    this.appContext.registerReceiver(this.networkReceiver, intentFilter);
                }
            }
        } catch (Throwable e) {
            notifyFailed(responseDfpCallback, -2, DfpUtils.getStackTraceString(e));
        } finally {
            // Resets the per-call error state on every exit, so a code set by setError or
            // requestDfp affects only the next failure report.
            this.errorMessage = "";
            this.errorCode = 0;
        }
    }

    private void notifyFailed(ResponseDfpCallback responseDfpCallback, int code, String message) {
        if (PatchProxy.applyVoidObjectIntObject(DfpManager.class, "8", this, responseDfpCallback, code, message)) {
            return;
        }
        if (responseDfpCallback != null) {
            try {
                responseDfpCallback.onFailed(code, message);
            } catch (Throwable e) {
                DfpLogger.logError(e);
            }
        }
    }

    /**
     * Nulls both fields, so a later fetchDfp can register a fresh receiver and listener.
     */
    public synchronized void releaseRetry() {
        if (PatchProxy.applyVoid(this, DfpManager.class, "9")) {
            return;
        }
        try {
            retryPending = false;
            DfpLogger.log("egid releaseRetryWays");
            if (!(this.appContext == null || this.networkReceiver == null)) {
                this.appContext.unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }
            if (this.lifecycleListener != null) {
                this.lifecycleListener.release();
                this.lifecycleListener = null;
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
    }

    /**
     * Records an error for the next failure report and, if no id exists yet, marks a retry as
     * pending.
     */
    public void setError(int code, String message) {
        if (PatchProxy.applyVoidIntObject(DfpManager.class, "10", this, code, message)) {
            return;
        }
        this.errorCode = code;
        this.errorMessage = message;
        if (TextUtils.isEmpty(this.dfpId)) {
            retryPending = true;
        }
    }

    /**
     * Returns true while more retries are wanted. Before any success callback it issues a request
     * in clone mode. After a success with dfpReady set, it returns false only when writing the id
     * to the store succeeds. After a success without dfpReady, it does nothing and returns true.
     */
    public synchronized boolean handleRetry(int source) {
        Object result = PatchProxy.applyInt(DfpManager.class, "11", this, source);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean needRetry;
        needRetry = true;
        try {
            if (!notifySuccess((String) null)) {
                DfpLogger.log("egid handleRetry " + source);
                handleRealDfp(true, (DfpTimingInfo) null, source, false);
            } else if (!TextUtils.isEmpty(this.dfpId) && dfpReady) {
                DfpLogger.log("handleRetry SD");
                if (DfpCacheStore.getInstance(this.appContext).writeDfp(this.dfpId, "LnNrdmVj")) {
                    releaseRetry();
                    dfpReady = false;
                    needRetry = false;
                } else {
                    DfpLogger.log("need more handleRetry SD");
                }
            }
        } catch (Throwable e) {
            DfpLogger.logError(e);
        }
        return needRetry;
    }

    public void handleRealDfp(boolean cloneMode, DfpTimingInfo timingInfo, int source, boolean requestFlag) {
        if (PatchProxy.isSupport(DfpManager.class) && PatchProxy.applyVoidFourRefs(cloneMode, timingInfo, source, requestFlag, this, DfpManager.class, "12")) {
            return;
        }
        // Sources 1 and 3 below reach the request without any limit check; for other sources
        // holder stays non-null, so the count is updated.
        if (this.handling.compareAndSet(false, true)) {
            try {
                ContextHolder holder;
                int retryCount;
                boolean allowed;
                // Sources 1 and 3 are not subject to the daily retry limit
                if (source != 1 && source != 3) {
                    // Other sources are limited per calendar day: the stored day and count are
                    // read, and a new day resets the count to 0.
                    holder = new ContextHolder(this.appContext);
                    retryCount = holder.getRetryCount();
                    String lastDay = holder.getRetryDay();
                    int limit = holder.getRetryLimit();
                    String today = CommonUtils2.getToday();
                    if (today.equals(lastDay)) {
                        // For example, with a limit of 3 and a count of 3 on the same day, the
                        // attempt is refused and releaseRetry removes the retry receiver and
                        // listener.
                        if (retryCount >= limit) {
                            DfpLogger.log("old day limited");
                            releaseRetry();
                            allowed = false;
                        } else {
                            allowed = true;
                        }
                    } else {
                        DfpLogger.log("ne day retry");
                        holder.setRetryDay(today);
                        holder.setRetryCount(0);
                        retryCount = 0;
                        allowed = true;
                    }
                } else {
                    // allowed is irrelevant here, because the next check admits sources 1 and 3
                    // explicitly.
                    holder = null;
                    allowed = false;
                    retryCount = 0;
                }
                if (allowed || source == 1 || source == 3) {
                    // All sources except 1 recheck memory and the store first, falling back to the
                    // ContextHolder device id. A hit reports success and returns without a request
                    // or a count increment.
                    if (source != 1) {
                        String deviceId = DeviceIdHolder.getInstance().getDeviceId();
                        String cached = getDfpId(TextUtils.isEmpty(deviceId) ? new ContextHolder(this.appContext).getDeviceId() : deviceId, true);
                        if (!TextUtils.isEmpty(cached)) {
                            this.dfpId = cached;
                            notifySuccess(cached);
                            return;
                        }
                    }
                    DfpRequestCallback requestCallback = new DfpRequestCallback(this.appContext, cloneMode, timingInfo, source);
                    DeviceIdHolder.getInstance().requestDfp(this.appContext, requestCallback, cloneMode, timingInfo, source, requestFlag);
                    // The count is stored only after the request call returns, so an exception
                    // from requestDfp leaves the daily count unchanged.
                    if (source != 1 && holder != null) {
                        holder.setRetryCount(retryCount + 1);
                    }
                }
            } finally {
                // Runs on every exit, including the early return and exceptions, so the next call
                // is never locked out.
                DfpLogger.log("handleRealDfp over");
                this.handling.set(false);
            }
        } else {
            DfpLogger.log("get dfp give up");
        }
    }
}
