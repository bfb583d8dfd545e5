/*
 * Starts and stops CPU-usage monitoring for a bundle, and only while KrnDebugStorage reports the
 * debug CPU profiler as enabled. It offers three kinds of monitoring: an engine CPU profiler
 * started on the JS queue thread, periodic sampling of the native-module thread and the UI thread
 * with stack traces, and plain monitors keyed by bundle and component plus an id. getKey builds
 * each key as "bundleId-suffix", and a stop call must rebuild exactly the key its start used.
 * UI-thread state lives in two static fields that are read and written only on the UI thread.
 */
package com.kuaishou.krn.apm;

import android.os.Looper;

import com.facebook.base.log.PerformanceLogger;
import com.facebook.base.profiler.CpuProfilerWrapper;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.v8.liteexecutor.V8LiteExecutor;
import com.facebook.v8.newexecutor.NewV8Executor;
import com.facebook.v8.reactexecutor.V8Executor;
import com.facebook.v8.rnexecutor.V8RnExecutor;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;

import cpuusage.CpuUsageMonitor;
import cpuusage.CpuUsageTask;

public final class KrnCpuUsageInspector {
    private static final String TAG = "CpuUsageInspector";
    /**
     * Sampling period passed to startPeriodicMonitor by both periodic profilers.
     */
    private static final int ONE_SECOND = 1000;
    /**
     * Suffixes that getKey appends to the bundleId; for example, bundle "home" gives
     * "home-UI_THREAD".
     */
    private static final String NATIVE_MODULE_THREAD_KEY = "NATIVE_MODULE_THREAD";
    private static final String UI_THREAD_KEY = "UI_THREAD";
    /**
     * The single UI-thread periodic task currently registered, or null; it is touched only inside
     * runOnUiThread lambdas.
     */
    private static CpuUsageTask sCpuUsageInfoProducer = null;
    /**
     * Boxed flag that is true between a UI start and its matching stop; it starts as false and is
     * never set to null.
     */
    private static Boolean sIsUiThreadCpuUsageStarted = false;

    private KrnCpuUsageInspector() {

    }

    private static String getKey(String bundleId, String threadName) {
        // Each static method here first calls PatchProxy; a non-sentinel result, or true from the
        // void variants, replaces the method body.
        Object result = PatchProxy.applyTwoRefs(bundleId, threadName, null, KrnCpuUsageInspector.class, "3");
        if (PatchProxyResult.class != result) {
            return (String) result;
        }
        // Example: ("home", "NATIVE_MODULE_THREAD") gives "home-NATIVE_MODULE_THREAD"; a null part
        // turns into the text "null".
        return bundleId + "-" + threadName;
    }

    private static boolean isEnabled() {
        Object result = PatchProxy.apply(null, KrnCpuUsageInspector.class, "13");
        if (PatchProxyResult.class != result) {
            return (Boolean) result;
        }
        // The flag is read on every call, so a stop made after the flag is switched off returns
        // early and leaves its monitor running.
        return KrnDebugStorage.get().isDebugCpuProfilerEnabled();
    }

    /**
     * Captures the executor and the JS context handle on the caller's thread, then starts the
     * matching engine profiler on the JS queue thread.
     */
    public static void startDebugJsCpuProfiler(KrnReactInstance instance) {
        if (PatchProxy.applyVoidOneRefs(instance, null, KrnCpuUsageInspector.class, "8")) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (instance == null) {
            return;
        }
        final CatalystInstance catalystInstance = instance.getCatalystInstance();
        if (catalystInstance == null) {
            return;
        }
        final JavaScriptExecutor jsExecutor = catalystInstance.getJsExecutor();
        // The handle value is read now, before the queued lambda runs.
        final long jsContext = catalystInstance.getJavaScriptContextHolder().get();
        catalystInstance.getReactQueueConfiguration().getJSQueueThread()
                .runOnQueue(() -> {
                    // Each of the four V8 executor types maps to its own static startCpuProfiler;
                    // any other executor type starts nothing.
                    switch (jsExecutor.getType()) {
                        case V8:
                            V8Executor.startCpuProfiler(jsContext);
                            break;
                        case V8_LITE:
                            V8LiteExecutor.startCpuProfiler(jsContext);
                            break;
                        case V8_RN:
                            V8RnExecutor.startCpuProfiler(jsContext);
                            break;
                        case NEW_V8:
                            NewV8Executor.startCpuProfiler(jsContext);
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Registers a periodic task that reports the native-modules thread's CPU usage together with
     * that thread's stack.
     */
    public static void startDebugNativeModuleThreadCpuProfiler(KrnReactInstance instance, String bundleId) {
        if (PatchProxy.applyVoidTwoRefs(instance, bundleId, null, KrnCpuUsageInspector.class, "11")) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (bundleId == null) {
            return;
        }
        if (instance == null) {
            return;
        }
        final CatalystInstance catalystInstance = instance.getCatalystInstance();
        if (catalystInstance == null) {
            return;
        }
        CpuProfilerWrapper.b();
        catalystInstance.getReactQueueConfiguration().getNativeModulesQueueThread()
                .runOnQueue(() -> {
                    // These values are captured inside the queued lambda, so they describe the
                    // native-modules thread itself rather than the caller.
                    String nativeModuleThreadName = Thread.currentThread().getName();
                    final int id = catalystInstance.getUniqueId();
                    Thread nativeModuleThread = Thread.currentThread();
                    // The key is bundleId plus "-NATIVE_MODULE_THREAD" and the id is the
                    // instance's unique id. On each sample, the callback sends PerformanceLogger a
                    // message with the thread name, bundleId, id, cpuUsage and current stack.
                    CpuUsageMonitor.getInstance().startPeriodicMonitor(new CpuUsageTask(getKey(bundleId, NATIVE_MODULE_THREAD_KEY), id, (key, cpuUsage) -> {
                        PerformanceLogger.c(TAG, "[nativeModuleThread=" + nativeModuleThreadName + "][bundleId=" + bundleId + "][uniqueId=" + id + "] cpuUsage: " + cpuUsage + ", stacks: " + Arrays.toString(nativeModuleThread.getStackTrace()));
                    }), ONE_SECOND);
                });
    }


    /**
     * Keeps at most one UI-thread periodic task alive at a time, across all bundles.
     */
    public static void startDebugUiCpuProfiler(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, null, KrnCpuUsageInspector.class, "9")) {
            return;
        }

        if (!isEnabled()) {
            return;
        }
        if (bundleId == null) {
            return;
        }
        // The key is built on the caller's thread, while the decision is made later on the UI
        // thread.
        final String key = getKey(bundleId, UI_THREAD_KEY);
        CpuProfilerWrapper.b();
        // Running on the UI thread puts starts and stops in a single order, so the two static
        // fields need no locking.
        UiThreadUtil.runOnUiThread(() -> {
            if (sCpuUsageInfoProducer != null) {
                // Example: start("a") then start("b") stops "a-UI_THREAD" and registers
                // "b-UI_THREAD"; a second start("b") returns early.
                if (sIsUiThreadCpuUsageStarted && sCpuUsageInfoProducer.getKey().equals(key)) {
                    return; // 幂等的
                }
                CpuUsageMonitor.getInstance().stopPeriodicMonitor(sCpuUsageInfoProducer.getKey()); // 摘除重复的
            }
            // Id -1 marks the task as not tied to an instance; the callback reads the main looper
            // thread's stack at sampling time.
            sCpuUsageInfoProducer = new CpuUsageTask(key, -1, (unq, cpuUsage) -> PerformanceLogger.g(TAG, "UI Thread cpuUsage: " + cpuUsage + ", stacks: " + Arrays.toString(Looper.getMainLooper().getThread().getStackTrace())));
            sIsUiThreadCpuUsageStarted = true;
            CpuUsageMonitor.getInstance().startPeriodicMonitor(sCpuUsageInfoProducer, ONE_SECOND);
        });
    }

    /**
     * Uses startMonitor with no callback and id -1, so it must be ended with the two-argument
     * stopInspector using the same names.
     */
    public static void startInspector(String bundleId, String componentName) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, componentName, null, KrnCpuUsageInspector.class, "1")) {
            return;
        }
        startInspectorInternal(getKey(bundleId, componentName), -1);
    }

    /**
     * Shared by both startInspector overloads; a null key or a disabled flag means nothing is
     * registered.
     */
    private static void startInspectorInternal(String key, int id) {
        if (PatchProxy.applyVoidObjectInt(KrnCpuUsageInspector.class, "4", null, key, id)) {
            return;
        }
        if (key == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        CpuUsageMonitor.getInstance().startMonitor(new CpuUsageTask(key, id));
    }

    public static void stopDebugNativeModuleThreadCpuProfiler(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, null, KrnCpuUsageInspector.class, "12")) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (bundleId == null) {
            return;
        }
        final String key = getKey(bundleId, NATIVE_MODULE_THREAD_KEY);
        // No thread hop is needed here, because no static state is touched; the rebuilt key must
        // equal the one the start used.
        CpuUsageMonitor.getInstance().stopPeriodicMonitor(key);
    }

    public static void stopDebugUiCpuProfiler(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, null, KrnCpuUsageInspector.class, "10")) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (bundleId == null) {
            return;
        }
        final String key = getKey(bundleId, UI_THREAD_KEY);
        UiThreadUtil.runOnUiThread(() -> {
            // A repeated stop, or a stop for a bundle other than the running one, does nothing.
            if (!sIsUiThreadCpuUsageStarted || sCpuUsageInfoProducer == null
                    || !sCpuUsageInfoProducer.getKey().equals(key)) {
                return;
            }
            // The flag is cleared before the monitor stops and the field is nulled after, so any
            // later queued start sees no running task.
            sIsUiThreadCpuUsageStarted = false;
            CpuUsageMonitor.getInstance().stopPeriodicMonitor(key);
            sCpuUsageInfoProducer = null;
        });
    }

    public static void stopInspector(String bundleId, String componentName) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, componentName, null, KrnCpuUsageInspector.class, "5")) {
            return;
        }
        stopInspectorInternal(getKey(bundleId, componentName), -1);
    }

    /**
     * The key and the id are both passed to stopMonitor, so they must match the pair given to the
     * start call.
     */
    private static void stopInspectorInternal(String key, int id) {
        if (PatchProxy.applyVoidObjectInt(KrnCpuUsageInspector.class, "7", null, key, id)) {
            return;
        }
        if (key == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        CpuUsageMonitor.getInstance().stopMonitor(key, id);
    }

    /**
     * Same as the two-argument start, except that the caller supplies the id; stop with the
     * three-argument overload and the same id.
     */
    public static void startInspector(String bundleId, String componentName, int id) {
        if (PatchProxy.applyVoidObjectObjectInt(KrnCpuUsageInspector.class, "2", null, bundleId, componentName, id)) {
            return;
        }
        startInspectorInternal(getKey(bundleId, componentName), id);
    }

    public static void stopInspector(String bundleId, String componentName, int id) {
        if (PatchProxy.applyVoidObjectObjectInt(KrnCpuUsageInspector.class, "6", null, bundleId, componentName, id)) {
            return;
        }
        stopInspectorInternal(getKey(bundleId, componentName), id);
    }
}
