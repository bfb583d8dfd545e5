/*
 * Holds the process-wide switches that the React Native layer reads. Plain static fields keep
 * their initial values until something assigns them; FeatureFlagInitializer overwrites five of
 * them when a delegate is set and again whenever one of its observers fires. The Provider fields
 * instead call one of the getters below on their first get() and cache that answer. Every getter
 * asks FeatureSwitchManager with a fixed key and a default, so the default applies whenever no
 * delegate is installed.
 */
package app.config2;

import com.facebook.react.config.KrnSnapshotExJsModel;
import com.facebook.react.config.RctOnlineProfileConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

import logging.AppLogger;
import com.google.gson.reflect.TypeToken;

public class ReactFeatureFlags {

    /**
     * Tag used when getFixHorizontalFlingEnabled and getFixScaledFontSizeEnabled log their value;
     * getBaselineFixEnabled logs under its own tag.
     */
    private static final String logTag = "ReactFeatureFlags";

    public static boolean enableCoreFeature = true;
    public static boolean enableBridgeFeature = true;
    public static boolean enableDebugFeature;
    public static boolean enableEventFeature = true;
    public static boolean enableFrameFeature = true;

    /**
     * Starts false; as an AtomicBoolean it can be flipped with compareAndSet, so exactly one
     * caller observes the change from false to true.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static boolean enableRenderFeature = false;

    /**
     * Volatile, so a write on one thread is seen by readers on other threads without locking.
     */
    public static volatile boolean enabledAtRuntime = false;

    public static boolean enableUpdateFeature = true;
    public static boolean enableLayoutFeature = false;
    /**
     * Written by initNativeModuleOptimize and its observer; the initial true matches the default
     * used there.
     */
    public static boolean nativeModuleOptimizeEnabled = true;

    /**
     * The only flag built on ScopedProvider: its first get() runs the getter under a lock, so
     * racing threads read the key once, unlike the MemoizedProvider fields.
     */
    public static Provider<Boolean> separateCacheForEachJsEngineEnabled =
            ScopedProvider.scope(() -> getSeparateCacheForEachJsEngineEnabled());

    /**
     * Evaluated on the first get(); if that happens before FeatureSwitchManager has a delegate,
     * the default true is cached and later configuration is not seen.
     */
    public static Provider<Boolean> hostLifecycleExceptionEnabled =
            MemoizedProvider.memoize(() -> getHostLifecycleExceptionEnabled());

    public static boolean enableTouchFeature = false;

    public static KrnSnapshotExJsModel snapshotExJsModel = new KrnSnapshotExJsModel();

    /**
     * Caches the result of getOfflineFontEarliestLoadConfig, whose raw List is treated as
     * List<String> because the delegate is asked for that type.
     */
    public static Provider<List<String>> offlineFontEarliestLoadConfig = MemoizedProvider.memoize(() -> getOfflineFontEarliestLoadConfig());

    public static boolean enableTextFeature = false;
    public static boolean enableImageFeature = false;
    public static boolean enableListFeature = true;
    public static boolean enableScrollFeature = false;
    public static boolean enableSwitchFeature = false;
    public static boolean enableInputFeature = false;
    public static boolean enablePickerFeature = false;
    public static boolean enableSliderFeature = true;
    public static boolean enableFocusFeature = true;
    public static boolean enableTabFeature = false;
    public static boolean enableModalFeature = false;
    public static boolean enableGestureFeature = false;
    public static boolean enableAnimFeature = false;
    public static boolean enableVideoFeature = false;

    /**
     * Volatile for the same cross-thread visibility as enabledAtRuntime.
     */
    public static volatile boolean enableRuntimeCheck = false;

    public static boolean enableAudioFeature = false;
    public static boolean enableWebFeature = false;
    public static boolean enableMapFeature = false;
    public static boolean enableCameraFeature = false;
    public static boolean enableNetworkFeature = false;
    public static boolean enableStorageFeature = false;
    public static boolean enableTimerFeature = false;
    public static boolean enableIntlFeature = false;
    public static boolean enableHapticFeature = true;
    public static boolean enableClipboardFeature = false;
    public static boolean enableAccessibilityFeature = true;
    public static boolean enableShareFeature = true;
    public static boolean enableReportFeature = true;
    public static boolean enableProfileFeature = false;
    public static boolean enableMetricsFeature = false;
    public static boolean enableTraceFeature = false;

    public static boolean enableLegacyFeature = false;
    public static boolean enableLegacyMode = true;
    public static boolean enableLegacyMode2 = false;
    public static boolean enableLegacyMode3 = false;

    public static boolean enableAltFeature = false;

    /**
     * Set from krnUseSnapshotWhenCreating by FeatureFlagInitializer at delegate setup and on every
     * change notification.
     */
    public static boolean useSnapshotWhenCreating = false;

    public static boolean enableLegacyBridge = false;

    /**
     * Each provider here reads its key once, on the first get(), and then returns the cached
     * value, so later changes to the key are not picked up; under contention the getter may still
     * run more than once.
     */
    public static Provider<Boolean> fixHorizontalFling = MemoizedProvider.memoize(() -> getFixHorizontalFlingEnabled());
    public static Provider<Boolean> fixScaledFontSize = MemoizedProvider.memoize(() -> getFixScaledFontSizeEnabled());
    public static Provider<Boolean> baselineFix = MemoizedProvider.memoize(() -> getBaselineFixEnabled());
    public static Provider<RctOnlineProfileConfig> onlineProfileConfig = MemoizedProvider.memoize(() -> getOnlineProfileConfig());
    /**
     * Holds a boxed Long from getLong, which is 0L whenever no delegate is installed.
     */
    public static Provider<Long> nativeModulesThreadPoolSize = MemoizedProvider.memoize(() -> getNativeModulesThreadPoolSize());
    public static Provider<Boolean> drawingOrderResetOpt = MemoizedProvider.memoize(() -> getDrawingOrderResetOptEnabled());

    /**
     * Mirrors kdsComponentNameMap through FeatureFlagInitializer; false matches the default passed
     * there.
     */
    public static boolean componentNameMapEnabled = false;

    public static boolean enableSelectionFeature = false;

    public static boolean enableLegacyLayout = true;
    public static boolean enableLegacyTouch = true;

    public static String pendingKeyOne = "";
    public static String pendingKeyTwo = "";

    public static boolean enableLegacyScroll = false;
    public static boolean enableLegacyText = false;

    public static String pendingKeyThree = "";

    /**
     * This field and packageOrderFixEnabled are kept in step with their keys by
     * FeatureFlagInitializer; their initial values equal the defaults passed there, false and
     * true.
     */
    public static boolean jsQueueMonitorEnabled = false;

    public static boolean packageOrderFixEnabled = true;

    /**
     * Its getter defaults to true, so this reports enabled without a delegate, while
     * nsrMatchExceptionLog, nsrTempForRefreshList and nsrTempFix default to false.
     */
    public static Provider<Boolean> nsrMatchException =
            MemoizedProvider.memoize(() -> getNsrMatchExceptionEnabled());

    public static Provider<Boolean> cppLogEnabled =
            MemoizedProvider.memoize(() -> getCppLogEnabled());
    public static Provider<Boolean> measureDebugWarning =
            MemoizedProvider.memoize(() -> getMeasureDebugWarningEnabled());
    public static Provider<Boolean> reportNoSuchView =
            MemoizedProvider.memoize(() -> getReportNoSuchViewEnabled());
    public static Provider<Boolean> fixMeasure =
            MemoizedProvider.memoize(() -> getFixMeasureEnabled());
    public static Provider<Boolean> snapshotUsingDefaultDiskCache =
            MemoizedProvider.memoize(() -> getSnapshotUsingDefaultDiskCacheEnabled());

    public static String pendingFlagKey = null;

    public static Provider<Boolean> finishSmoothScrollWhenScroll = MemoizedProvider.memoize(() -> getFinishSmoothScrollWhenScrollEnabled());
    public static Provider<Boolean> reactInstanceMultiActivity = MemoizedProvider.memoize(() -> getReactInstanceMultiActivityEnabled());
    public static Provider<Boolean> pluginAndSoDataCollection = MemoizedProvider.memoize(() -> getPluginAndSoDataCollectionEnabled());
    public static Provider<Boolean> animatedFrameIndexCorrection = MemoizedProvider.memoize(() -> getAnimatedFrameIndexCorrectionEnabled());

    public static boolean enableKeyboardFeature = false;
    public static boolean enableDialogFeature = false;
    public static boolean enableToastFeature = false;

    public static Provider<Boolean> nsrMatchExceptionLog =
            MemoizedProvider.memoize(() -> getNsrMatchExceptionLogEnabled());

    public static Provider<Boolean> nsrTempForRefreshList =
            MemoizedProvider.memoize(() -> getNsrTempForRefreshListEnabled());

    public static Provider<Boolean> nsrTempFix =
            MemoizedProvider.memoize(() -> getNsrTempFixEnabled());

    public static Provider<Boolean> jsFpsExceptionReport =
            MemoizedProvider.memoize(() -> getJsFpsExceptionReportEnabled());

    public static Provider<Boolean> uiLayoutTempFix = MemoizedProvider.memoize(() -> getUiLayoutTempFixEnabled());


    /**
     * Each getter of this kind calls FeatureSwitchManager.getBoolean, which returns the primitive
     * default when no delegate is installed; the result is autoboxed to Boolean for the providers.
     */
    public static Boolean getCppLogEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableCppLog", false);
    }

    public static Boolean getMeasureDebugWarningEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsTempEnableMeasureDebugWarning", false);
    }

    public static Boolean getReportNoSuchViewEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsTempEnableReportNoSuchView", false);
    }

    public static Boolean getFixMeasureEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsTempFixMeasure", false);
    }

    public static Boolean getSnapshotUsingDefaultDiskCacheEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean(
                "KdsTempEnableSnapshotUsingDefaultDiskCache",
                false
        );
    }

    /**
     * Unlike most switches here, this one defaults to true, so it stays on unless the key resolves
     * to false.
     */
    public static Boolean getFinishSmoothScrollWhenScrollEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean(
                "kdsEnableFinishSmoothScrollWhenScroll",
                true
        );
    }

    public static Boolean getReactInstanceMultiActivityEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean(
                "KdsEnableReactInstanceMultiActifity",
                false
        );
    }

    public static Boolean getPluginAndSoDataCollectionEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsPluginAndSoDataCollection", false);
    }

    public static Boolean getAnimatedFrameIndexCorrectionEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableAnimatedFrameIndexCorrection", false);
    }

    public static Boolean getNsrMatchExceptionLogEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableNsrMatchExceptionLog", false);
    }

    /**
     * Raw List return type; the TypeToken asks the delegate to parse the value as a list of
     * strings.
     */
    public static List getOfflineFontEarliestLoadConfig() {
        // With no delegate, the shared Collections.emptyList() is returned; that list is
        // immutable, so callers must not add to it.
        return FeatureSwitchManager.getInstance().getValue(
                "krnOfflineFontEarliestLoadConfig",
                new TypeToken<List<String>>() {}.getType(),
                Collections.emptyList()
        );
    }


    public static Boolean getNsrTempForRefreshListEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean(
                "KdsEnableNsrTempForRefreshList",
                false
        );
    }

    public static Boolean getNsrTempFixEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableNsrTempFix", false);
    }

    public static Boolean getJsFpsExceptionReportEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableJsFpsExceptionReport", false);
    }

    public static Boolean getUiLayoutTempFixEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsUILayoutTempFix", false);
    }

    /**
     * Reads the key, logs the resolved value under logTag and returns it; behind the memoizing
     * provider the log normally appears once.
     */
    public static Boolean getFixHorizontalFlingEnabled() {
        boolean result = FeatureSwitchManager.getInstance().getBoolean("KrnEnableFixHorizontalFling", false);
        AppLogger.log(logTag, "key=KrnEnableFixHorizontalFling, value=" + result);
        return result;
    }

    public static Boolean getFixScaledFontSizeEnabled() {
        boolean result = FeatureSwitchManager.getInstance().getBoolean("KrnEnableFixScaledFontSize", true);
        AppLogger.log(logTag, "Key=KrnEnableFixScaledFontSize, value=" + result);
        return result;
    }

    public static Boolean getBaselineFixEnabled() {
        boolean result = FeatureSwitchManager.getInstance().getBoolean("KrnEnableBaselineFix", true);
        // Logged under ReactTextShadowNode rather than logTag, so a search for this key's log line
        // must use that tag.
        AppLogger.log("ReactTextShadowNode", "Key=KrnEnableBaselineFix, value=" + result);
        return result;
    }

    public static RctOnlineProfileConfig getOnlineProfileConfig() {
        // The anonymous TypeToken subclass captures RctOnlineProfileConfig as a Type for the
        // delegate to deserialize into; the fallback is a freshly built object on every call.
        return FeatureSwitchManager.getInstance().getValue(
                "kdsOnlineProfileConfig",
                new TypeToken<RctOnlineProfileConfig>(){}.getType(),
                new RctOnlineProfileConfig(false, null, 8)
        );
    }

    public static Long getNativeModulesThreadPoolSize() {
        // getLong asks the delegate for long.class under the null group, and the result is boxed
        // into a Long.
        return FeatureSwitchManager.getInstance().getLong("kdsNativeModulesThreadPoolSize", 0L);
    }

    public static Boolean getDrawingOrderResetOptEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("kdsDrawingOrderResetOpt", false);
    }

    public static Boolean getNsrMatchExceptionEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableNsrMatchException", true);
    }

    /**
     * Backs the ScopedProvider field, so under concurrent first access it runs once.
     */
    public static Boolean getSeparateCacheForEachJsEngineEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableSeperateCacheForEachJSEngine", false);
    }

    /**
     * Default true, cached by hostLifecycleExceptionEnabled on its first get().
     */
    public static Boolean getHostLifecycleExceptionEnabled() {
        return FeatureSwitchManager.getInstance().getBoolean("KdsEnableHostLifecycleException", true);
    }
}
