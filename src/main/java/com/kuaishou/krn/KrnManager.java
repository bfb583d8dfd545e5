/*
 * Serves as the process-wide entry point of the React Native container. It is a lazily created
 * singleton that stores the init params and config handed to initialize(params, config), and on
 * the first get() that finds params set it runs a private one-time setup. That setup starts native
 * library loading, wires exception, logging, switch and custom-event hooks into the core layer,
 * copies experiment values into ReactFeatureFlags and registers app lifecycle listeners. The
 * public methods after it mostly forward to preload, snapshot, code-cache and NSR managers, on a
 * background thread through Async.execute or on the UI thread. Others broadcast events or
 * dimension updates to each live React instance, and getCommonParams and getKrnInitParams throw
 * KrnException until params are supplied.
 */
package com.kuaishou.krn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.deviceinfo.DeviceInfoModule;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.modules.systeminfo.AndroidInfoModule;
import com.facebook.react.views.nsr.NsrType;
import com.google.gson.Gson;
import com.kuaishou.kds.tools.KdsConfig;
import com.kuaishou.kds.tools.KdsTools;
import com.kuaishou.krn.apm.pageswitch.KrnSwitchManager;
import com.kuaishou.krn.apm.pageswitch.ReactSwitchManagerImpl;
import com.kuaishou.krn.apm.screencapture.ScreenCaptureToolbox;
import com.kuaishou.krn.bundle.preload.KSwitchPreloadConfig;
import com.kuaishou.krn.bundle.preload.KrnBasicPreloader;
import com.kuaishou.krn.bundle.preload.KrnCodeCachePathManager;
import com.kuaishou.krn.bundle.preload.KrnPreloadAppLifecycleManager;
import com.kuaishou.krn.bundle.preload.KrnPreloadBundle;
import com.kuaishou.krn.bundle.preload.KrnReactRootPreloadManager;
import com.kuaishou.krn.bundle.v2.event.KrnBundleEventMediator;
import com.kuaishou.krn.configs.KrnConfig;
import com.kuaishou.krn.configs.KrnInitCommonParams;
import com.kuaishou.krn.configs.KrnInitParams;
import com.kuaishou.krn.context.KrnCommonParams;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kuaishou.krn.exception.KrnException;
import com.kuaishou.krn.exception.KrnJsExceptionHandler;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.instance.BaseJsExecutorType;
import com.kuaishou.krn.instance.JsFramework;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.instance.KrnReactInstanceState;
import com.kuaishou.krn.library.KdsNativeLoaderDelegate;
import com.kuaishou.krn.lifecycle.AppLifecycleManager;
import com.kuaishou.krn.log.KrnEngineLaunchReporter;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.KrnLogService;
import com.kuaishou.krn.log.model.KrnCoreReportDataModel;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.logcat.KrnPrinter;
import com.kuaishou.krn.model.KrnPreloadSoInfo;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.LoadingStateTrack;
import com.kuaishou.krn.nsr.KrnNsrManager;
import com.kuaishou.krn.prerequest.KrnNetworkOptimizer;
import com.kuaishou.krn.snapshot.KrnSnapshotManager;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kuaishou.krn.utils.KdsFontUtilsKt;
import com.kuaishou.krn.utils.LayoutCacheManager;
import com.kuaishou.krn.utils.VersionUtils;
import com.kwai.async.Async;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.SafelyLibraryLoader;
import com.velbeno.utility.Utils;
import com.velbeno.utility.reflect.JavaCalls;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config2.FeatureSwitchManager;
import app.config2.ReactFeatureFlags;

import report.CustomEventReporter;

import exception.JsExceptionRegistry;

import logging.KrnLogPrinterRegistry;

import com.facebook.soloader.nativeloader.NativeLoader;

import nsrcommon.NsrConfigManager;

import com.facebook.react.uimanager.DisplayMetricsHolder;

/**
 * 用来管理KRN的对外接口
 */
public final class KrnManager {

  /**
   * Used only by getOnce, while get() tracks setup through mIsInitialized, so the two flags are
   * independent; once this is true every later getOnce call throws.
   */
  private static AtomicBoolean sHasBeenInitialized = new AtomicBoolean(false);
  /**
   * Created and registered with AppLifecycleManager during the private setup, so it stays null
   * until get() has run that setup.
   */
  private KrnPreloadAppLifecycleManager mKrnPreloadAppLifecycleManager;
  private KrnInitParams mKrnInitParams;
  /**
   * Written by initialize(params, config) before the params field, and returned unguarded by
   * getKrnConfig, so it is null until that call.
   */
  private KrnConfig mKrnConfig;
  // 首次调用 getCommonParams 时，才会初始化 mKrnInitCommonParams
  private KrnInitCommonParams mKrnInitCommonParams;
  /**
   * Set to true under the class lock before the private setup starts, so a concurrent or later
   * caller never runs it twice; if setup throws, the flag stays true and setup is not attempted
   * again.
   */
  private boolean mIsInitialized;

  /**
   * Initialization-on-demand holder: the JVM builds INSTANCE once, thread-safely, the first time
   * Holder is touched by get() or getOnce().
   */
  public static final class Holder {
     private static final KrnManager INSTANCE = new KrnManager();

     private Holder() {}
  }

  /**
   * Returns the singleton and runs the one-time setup once init params exist. When params are
   * missing or setup has not run, SdkInit.callInit is invoked and the fields are then read again.
   * If params are still null, the instance comes back without setup and mIsInitialized stays
   * false, so a later get() tries again.
   */
  public static KrnManager get() {
    // Any value from PatchProxy.apply other than PatchProxyResult.class is returned in place of
    // running the body; most methods in this class open with the same guard.
    Object result = PatchProxy.apply(null, KrnManager.class, "2");
    if (result != PatchProxyResult.class) {
      return (KrnManager) result;
    }
    KrnManager manager = KrnManager.Holder.INSTANCE;
    if (manager.mKrnInitParams == null || !manager.mIsInitialized) {
      SdkInit.INSTANCE.callInit("KrnManager get");
    }
    if (manager.mKrnInitParams != null && !manager.mIsInitialized) {
      synchronized (KrnManager.class) {
        // Checked again inside the lock so that two threads which both passed the outer test still
        // run setup only once.
        if (!manager.mIsInitialized) {
          manager.mIsInitialized = true;
          manager.initialize();
        }
      }
    }
    return manager;
  }

  /**
   * 可以保证初始化只被调一次，避免重复初始化出问题
   */
  public static KrnManager getOnce() {
    Object result = PatchProxy.apply(null, KrnManager.class, "3");
    if (result != PatchProxyResult.class) {
      return (KrnManager) result;
    }
    // Unlike get(), this never runs setup and never touches mIsInitialized: the first call returns
    // the instance, and any later call throws.
    if (sHasBeenInitialized.get()) {
      throw new KrnException("getOnce only called once");
    }
    sHasBeenInitialized.set(true);
    return KrnManager.Holder.INSTANCE;
  }

  /**
   * Runs only in non-release builds. It registers activity callbacks by reflection on a class
   * named by a string, so when that class is absent at runtime the Throwable is caught and only
   * logged.
   */
  private void initActivityLifecycleCallback() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "12")) {
      return;
    }
    if (getCommonParams().isReleaseMode()) {
      return;
    }
    try {
      JavaCalls.callStaticMethod("com.kwai.kds.watermark.lifecycle.KrnActivityLifecycleCallbacks",
          "registerActivityLifecycleCallbacks", KrnInternalManager.getContext());
    } catch (Throwable throwable) {
      KrnLog.e("initActivityLifecycleCallback error");
    }
  }

  private void initAndroidInfoModule() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "10")) {
      return;
    }
    // A lambda is passed rather than a value, so the privacy-agreement state is read from the
    // common params each time AndroidInfoModule asks, not fixed at setup.
    AndroidInfoModule.setAgreePrivacyProvider(() -> getCommonParams().isAgreePrivacy());
  }

  private void initGlobalConfig() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "7")) {
      return;
    }
    // The context is set only when GlobalConfig has none, so a context that other code set first
    // is kept.
    if (GlobalConfig.CONTEXT == null) {
      GlobalConfig.setApplicationContext(KrnInternalManager.getContext());
    }
  }

  // Construct KdsTools Config, including commonParams, logService, switchService and so on
  private void initKdsTools() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "5")) {
      return;
    }
    // Switch, common-param and log services are each freshly created and handed to KdsTools
    // together through one built config.
    KdsConfig config = new KdsConfig.Builder()
        .switchService(new KrnSwitchManager())
        .commonParams(new KrnCommonParams())
        .logService(new KrnLogService())
        .build();
    KdsTools.initialize(config);
  }

  /**
   * Copies experiment values from ExpConfigKt and debug switches from KrnDebugStorage into static
   * ReactFeatureFlags fields, and runs the ExpConfigKt init calls that set further values. It
   * reads getCommonParams() and getKrnConfig(), so both init params and config must already be
   * set.
   */
  private void initReactFeatureFlags() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "8")) {
      return;
    }
    ExpConfigKt.initUseCodeCache();
    ExpConfigKt.initUseSnapshot();
    ExpConfigKt.initEnableReportLoadInfo();
    ReactFeatureFlags.enableBridgeFeature = ExpConfigKt.getEnableBackgroundDecorView();
    ReactFeatureFlags.enableUpdateFeature = KrnDebugStorage.get().isLazyViewManagerDetectEnabledInDev();
    ReactFeatureFlags.enableFocusFeature = ExpConfigKt.getEnableHandleJsExceptionsWithNewJudgement();
    ReactFeatureFlags.initialized.set(ExpConfigKt.getEnableFpsMonitor());
    ReactFeatureFlags.enableScrollFeature = ExpConfigKt.getEnableFmpDetector();
    ReactFeatureFlags.enableHapticFeature = ExpConfigKt.getEnableClearBitmapMemoryCaches();
    ReactFeatureFlags.enableAnimFeature = ExpConfigKt.getEnableUIMemoryMonitor();
    ReactFeatureFlags.enableIntlFeature = ExpConfigKt.getEnableCatalystCleanupFix();
    ExpConfigKt.initEnableJSGC();
    ReactFeatureFlags.enableSwitchFeature = ExpConfigKt.getEnableHeuristicImageResize();
    // On only when the experiment is enabled and developer mode is off.
    ReactFeatureFlags.enableLegacyFeature = ExpConfigKt.getKdsTempFixCatalystLeak() && !KrnDebugStorage.get().isDevModeEnabled();
    // True when at least one shared runtime bundle group is configured; an empty list leaves it
    // false.
    ReactFeatureFlags.enableMapFeature = !ExpConfigKt.getSharedRuntimeBundleGroups().isEmpty();
    ReactFeatureFlags.enableEventFeature = ExpConfigKt.getEnableRemoveChildShadowNode();
    ExpConfigKt.initNullifyCatalystInstanceOnDestroy();
    // 设置磁盘缓存最大值
    MetaDiskCache.setDefaultMaxDiskSize(ExpConfigKt.getMaxCodeCacheStorageSize());
    ReactFeatureFlags.enableTraceFeature = ExpConfigKt.getEnableTypefaceOptimized();
    ReactFeatureFlags.enableMetricsFeature = ExpConfigKt.getEnableFontWeightOptimized();
    ReactFeatureFlags.enableProfileFeature = ExpConfigKt.getEnableTextCutReport();
    // Follows the build type rather than an experiment: true in every non-release build.
    ReactFeatureFlags.enableLegacyBridge = !isReleaseMode();
    NsrConfigManager.getInstance().setBusinessConfig(ExpConfigKt.nsrBusinessConfig());
    // Either of the two memory-profile debug switches turns this on.
    ReactFeatureFlags.enableRenderFeature = KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled() || KrnDebugStorage.get().isDevtoolsMemoryProfileOnStartEnabled();
    ReactFeatureFlags.jsQueueMonitorEnabled = ExpConfigKt.getEnableCPUMonitor();
    ReactFeatureFlags.enableTextFeature = ExpConfigKt.getEnableAdvancedMemoryMonitor();
    ExpConfigKt.initEnableCodeCacheByV8Lite();
    ExpConfigKt.initEnableSnapshotByV8Lite();
    ReactFeatureFlags.enableLegacyText = KrnDebugStorage.get().isOfflineJsRedBoxDialogEnabled();
    // This field and the next hold strings, the app version and the absolute path of the app's
    // private files directory, not booleans.
    ReactFeatureFlags.pendingKeyThree = getCommonParams().getAppVersion();
    ReactFeatureFlags.pendingFlagKey = KrnInternalManager.getContext().getFilesDir().getAbsolutePath();
    // The last three flags mirror KrnConfig values, the same ones the private setup reads when it
    // prepares native libraries.
    ReactFeatureFlags.enableLegacyMode = getKrnConfig().getEnableKdsPriorityUseV8();
    ReactFeatureFlags.enableLegacyMode2 = getKrnConfig().getEnableColdOptV2();
    ReactFeatureFlags.enableLegacyMode3 = getKrnConfig().getEnablePostFront();
  }

  /**
   * When the host has already set up Fresco but React Native's FrescoModule has not recorded it,
   * FrescoModule's static flag is set to true by reflection so that FrescoModule treats Fresco as
   * already set up.
   */
  private void initializeFrescoModule() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "11")) {
      return;
    }

    try {
      if (Fresco.hasBeenInitialized() && !FrescoModule.hasBeenInitialized()) {
        // React Native keeps the flag private (the fork made it public).
        java.lang.reflect.Field initialized = FrescoModule.class.getDeclaredField("sHasBeenInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, true);
      }
    } catch (Throwable throwable) {
      // A reflection failure, such as a missing field, is only logged and setup carries on.
      KrnLog.e("ReactNative", "KrnManager#initializeFrescoModule", throwable);
    }
  }

  /**
   * 初始化系统模块
   */
  private void initializeModule() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "9")) {
      return;
    }
    // Fresco handling runs first, then the privacy provider is installed.
    initializeFrescoModule();
    initAndroidInfoModule();
  }

  /**
   * Private one-time setup, entered from get() with mIsInitialized already true. Native loading
   * starts first, partly on background threads, so the hook and flag steps below run while
   * libraries may still be loading; the method ends by logging the elapsed milliseconds measured
   * with elapsedRealtime.
   */
  @Deprecated
  private void initialize() {
    long start = SystemClock.elapsedRealtime();
    final boolean isKdsPriorityUseV8Lite = getKrnConfig().getEnableKdsPriorityUseV8();
    // NativeLoader.init is skipped when it has already been initialized elsewhere.
    if (!NativeLoader.isInitialized()) {
      NativeLoader.init(new KdsNativeLoaderDelegate());
    }
    if (isKdsPriorityUseV8Lite) {
      // When cold-start optimisation v2 and snapshot pre-fetch are both on, library preparation
      // runs on the async scheduler; only on success does it start reading a validated snapshot
      // cache, and a failure is only logged.
      if (getKrnConfig().getEnableColdOptV2() && getKrnConfig().getEnablePreGetSnapshot()) {
        KrnInternalManager.INSTANCE.getKrnConfig().getV8LibraryProvider()
          .prepareLibrary(true)
          .subscribeOn(KwaiSchedulers.ASYNC)
          .subscribe(bool -> {
            KrnLog.i("ReactNative", "KrnManager preprepare v8libraryProvider success", null);
            preAsyncGetValidatedSnapshotCache();
          }, throwable -> {
            KrnLog.e("ReactNative", "KrnManager preprepare v8libraryProvider failed", throwable);
          });
      } else {
        KrnInternalManager.INSTANCE.getKrnConfig().getV8LibraryProvider().prepareLibrary(true);
      }
    }
    // With the priority switch off and the cold-launch experiment on, four native libraries load
    // in order on a background thread. Each load is bracketed by wall-clock start and end times
    // stored in sLoadInfoOnlyForSo. A failure stops the remaining loads and is reported as a
    // custom event; times already recorded stay in place.
    if (!isKdsPriorityUseV8Lite && ExpConfigKt.getKrnColdLaunchOptimize2()) {
      Async.execute(() -> {
        try {
          sLoadInfoOnlyForSo.mPreLoadV8liteExecutorSoFileStart = System.currentTimeMillis();
          SafelyLibraryLoader.loadLibrary("kwai-v8-lite-executor");
          sLoadInfoOnlyForSo.mPreLoadV8liteExecutorSoFileEnd = System.currentTimeMillis();
          sLoadInfoOnlyForSo.mPreLoadFbjniSoFileStart = System.currentTimeMillis();
          SafelyLibraryLoader.loadLibrary("fbjni");
          sLoadInfoOnlyForSo.mPreLoadFbjniSoFileEnd = System.currentTimeMillis();
          sLoadInfoOnlyForSo.mPreLoadReactNativeJniSoFileStart = System.currentTimeMillis();
          SafelyLibraryLoader.loadLibrary("reactnativejni");
          sLoadInfoOnlyForSo.mPreLoadReactNativeJniSoFileEnd = System.currentTimeMillis();
          sLoadInfoOnlyForSo.mPreLoadV8liteSoFileStart = System.currentTimeMillis();
          SafelyLibraryLoader.loadLibrary("kwai-v8-lite");
          sLoadInfoOnlyForSo.mPreLoadV8liteSoFileEnd = System.currentTimeMillis();
        } catch (Throwable throwable) {
          KrnEventLogger.INSTANCE.logCustomEvent("krn_Async_load_v8Lite", "" + throwable.getLocalizedMessage());
        }
      });
    }

    // Core-layer hooks: JS exceptions go to KrnJsExceptionHandler, and the printer registered
    // below routes core logging to KrnPrinter.
    JsExceptionRegistry.getInstance().addHandler(new KrnJsExceptionHandler());
    // Init switch manager
    FeatureSwitchManager.getInstance().setDelegate(new ReactSwitchManagerImpl());
    initializeModule();
    initGlobalConfig();
    KrnLogPrinterRegistry.setPrinter(KrnPrinter.INSTANCE);
    // Runs after initializeModule and initGlobalConfig; it needs the app context from
    // KrnInternalManager and the common params.
    initReactFeatureFlags();
    // Add custom fonts to custom font map
    KdsFontUtilsKt.addCustomFont(KrnInternalManager.getContext());

    // The preload listener is kept in a field and registered synchronously, while the network
    // optimizer listener is registered later on a background thread together with a snapshot, so
    // it may not be registered yet when this method returns.
    mKrnPreloadAppLifecycleManager = new KrnPreloadAppLifecycleManager();

    AppLifecycleManager.get().registerLifecycleListener(mKrnPreloadAppLifecycleManager);
    // 注册 bundle 事件监听器，使 KRN 二方件发生变化时生效
    if (ExpConfigKt.getEnableReloadOnBundleUpdate()) {
      AppLifecycleManager.get().registerLifecycleListener(KrnBundleEventMediator.INSTANCE);
    }
    Async.execute(() -> {
      AppLifecycleManager.get().registerLifecycleListener(KrnNetworkOptimizer.getInstance());
      snaphot();
    });

    // 将 core 层的自定义事件转发给 KrnEventLogger
    CustomEventReporter.getInstance().setListener(new CustomEventReporter.CustomEventListener() {
      @Override
      public void reportCustomEvent(String key, Object data) {
        if (PatchProxy.applyVoidTwoRefs(key, data, this, getClass(), "1")) {
          return;
        }
        // Plain events reach the event logger as given, with no context attached.
        KrnEventLogger.INSTANCE.logCustomEvent(key, data);
      }

      @Override
      public void reportCustomEventWithRootTag(int rootTag, String key, Object data) {
        if (PatchProxy.applyVoidIntObjectObject(getClass(), "2", this, rootTag, key, data)) {
          return;
        }
        // Root tags of zero or below are logged and the event is dropped, as is any tag with no
        // KrnContext; otherwise the data is wrapped together with its context.
        if (rootTag <= 0) {
          KrnLog.w("reportCustomEventWithRootTag: rootTag=" + rootTag + " key=" + key);
          return;
        }
        KrnContext krnContext = KrnContextUtils.getKrnContext(rootTag);
        if (krnContext == null) {
          KrnLog.w("reportCustomEventWithRootTag: rootTag " + rootTag + " context is null");
          return;
        }
        KrnCoreReportDataModel reportData = new KrnCoreReportDataModel(krnContext, data);
        KrnEventLogger.INSTANCE.logCustomEvent(key, reportData);
      }

      @Override
      public void reportCustomEventWithTags(int viewTag, int rootTag, String key, Object data) {
        // Unlike the other guards, this one first checks PatchProxy.isSupport before applying.
        if (PatchProxy.isSupport(getClass()) && PatchProxy
                .applyVoidFourRefs(viewTag, rootTag, key, data, this, getClass(), "3")) {
          return;
        }
        if (rootTag <= 0) {
          KrnLog.w("reportCustomEventWithTags: rootTag=" + rootTag + " key=" + key);
          return;
        }

        KrnContext krnContext = KrnContextUtils.getKrnContext(rootTag);
        if (krnContext == null) {
          KrnLog.w("reportCustomEventWithTags: rootTag " + rootTag + " context is null");
          return;
        }

        KrnCoreReportDataModel reportData = new KrnCoreReportDataModel(krnContext, data);
        // Text-cut reports gain three extra keys: whether screen capture is on, the text-cut
        // config, and the scaled-font flag. A screenshot is attempted only when capture is
        // enabled, and it uses both the root and the view tag.
        if (data instanceof com.facebook.react.views.text.TextCutData) {
          boolean enableCaptureScreenOnTextCut = ExpConfigKt.getEnableCaptureScreenOnTextCut();
          reportData.addExtraKV("enableViewShot", enableCaptureScreenOnTextCut);
          reportData.addExtraKV("enableTextCutFix2", ExpConfigKt.getTextCutFix2Config());
          reportData.addExtraKV("enableFixScaledFontSize", ReactFeatureFlags.fixScaledFontSize.get());
          if (enableCaptureScreenOnTextCut) {
            String textContent = ((com.facebook.react.views.text.TextCutData) data).getTextContent();
            KrnLog.i("reportCustomEventWithTags: textContent=" + textContent);
            saveScreenIfCould(rootTag, viewTag, textContent);
          }
        }
        KrnEventLogger.INSTANCE.logCustomEvent(key, reportData);
      }
    });

    // Remaining steps: debug-only activity callbacks, KdsTools services, then the layout cache
    // switch and its maximum count from experiments.
    initActivityLifecycleCallback();
    initKdsTools();
    LayoutCacheManager.setOpen(ExpConfigKt.getEnableKrnLayoutCache());
    // 设置最大cache个数
    LayoutCacheManager.setMaxCount(ExpConfigKt.getMaxKrnLayoutCacheCount());
    //上报krn-sdk-start时的信息
    if (ExpConfigKt.getEnableKDSPageReportAggregation()) {
      // The start-up info report runs off the calling thread.
      Async.execute(() -> KrnEngineLaunchReporter.reportInfoWhenKrnSdkStartUp());
    }
    // Debug builds only: a devtools websocket server is started by reflection. An Exception is
    // logged as a warning, while an Error is not caught here and leaves initialize.
    if (!isReleaseMode()) {
      // init KdsWebsocketManager
      try {
        JavaCalls.callStaticMethod("com.kuaishou.krn.debug."
                + "devtools.KdsWebsocketManager", "startServer");
      } catch (Exception e) {
        KrnLog.w("call KdsWebsocketManager.startServer() failed" , e);
      }
    }
    KrnLog.i("KrnManager#initialize 耗时" + (SystemClock.elapsedRealtime() - start));
  }

  /**
   * The common params are fetched from the init params on first use and then cached.
   * getKrnInitParams throws if initialize(params, config) has not run, and a null result also
   * throws, so callers never receive null; because null is never kept as a cached value, the next
   * call tries again.
   */
  public KrnInitCommonParams getCommonParams() {
    Object result = PatchProxy.apply(this, KrnManager.class, "14");
    if (result != PatchProxyResult.class) {
      return (KrnInitCommonParams) result;
    }
    if (mKrnInitCommonParams == null) {
      mKrnInitCommonParams = getKrnInitParams().getCommonParams();
    }
    if (mKrnInitCommonParams == null) {
      throw new KrnException("KrnInitCommonParams cannot be null! Please return non null for method KrnInitParams.getCommonParams()");
    }
    return mKrnInitCommonParams;
  }

  public Gson getGson() {
    Object result = PatchProxy.apply(this, KrnManager.class, "17");
    if (result != PatchProxyResult.class) {
      return (Gson) result;
    }
    // Delegates to the common params, so it throws under the same conditions as getCommonParams.
    return getCommonParams().getGson();
  }

  public KrnConfig getKrnConfig() {
    // No guard and no null check, so this returns null before initialize(params, config).
    return mKrnConfig;
  }

  @NonNull
  public KrnInitParams getKrnInitParams() {
    Object result = PatchProxy.apply(this, KrnManager.class, "13");
    if (result != PatchProxyResult.class) {
      return (KrnInitParams) result;
    }
    if (mKrnInitParams == null) {
      throw new KrnException("KrnInitParams cannot be null! Please invoke KrnManager.get().initialize() first!");
    }
    return mKrnInitParams;
  }

  public KrnPreloadSoInfo getLoadInfoOnlyFoSo() {
    Object result = PatchProxy.apply(this, KrnManager.class, "38");
    if (result != PatchProxyResult.class) {
      return (KrnPreloadSoInfo) result;
    }
    // Returns a copy of the recorded load times and then calls reset() on the shared record, so a
    // second call sees reset values until libraries are timed again.
    KrnPreloadSoInfo copy = sLoadInfoOnlyForSo.clone();
    sLoadInfoOnlyForSo.reset();
    return copy;
  }

  public String getRNVersion() {
    Object result = PatchProxy.apply(this, KrnManager.class, "19");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return VersionUtils.getRNVersion();
  }

  public int getSDKVersion() {
    Object result = PatchProxy.apply(this, KrnManager.class, "20");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    return VersionUtils.getSDKVersion();
  }

  @SuppressLint("SharedPreferencesObtain")
  public SharedPreferences getSharedPreferences(String name, int mode) {
    Object result = PatchProxy.applyObjectInt(KrnManager.class, "18", this, name, mode);
    if (result != PatchProxyResult.class) {
      return (SharedPreferences) result;
    }
    // Preferences come through the host's common params instead of a Context.
    return getCommonParams().getSharedPreferences(name, mode);
  }

  /**
   * 异步初始化网络预请求模块
   */
  public void initNetPreRequest() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "4")) {
      return;
    }
    // This only calls KrnNetworkOptimizer.getInstance() on a background thread, so any work done
    // in creating that singleton happens off the caller's thread.
    Async.execute(() -> KrnNetworkOptimizer.getInstance());
  }

  /**
   * Stores config first and forwards it to KrnInternalManager, then stores params; get() runs
   * setup once params are non-null. Calling this again replaces both values, but setup does not
   * run again once mIsInitialized is true.
   */
  public void initialize(KrnInitParams krnInitParams, KrnConfig krnConfig) {
    mKrnConfig = krnConfig;
    KrnInternalManager.init(krnConfig);
    mKrnInitParams = krnInitParams;
  }

  @Deprecated
  public boolean isDebugMode() {
    return getCommonParams().isDebugMode();
  }

  public boolean isLeakDetectorEnabled() {
    Object result = PatchProxy.apply(this, KrnManager.class, "40");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return KrnDebugStorage.get().isKrnLeakDetectorEnabled();
  }

  public boolean isReleaseMode() {
    Object result = PatchProxy.apply(this, KrnManager.class, "15");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // Read from the common params, so it throws before init params are set; isRnDevelopMode reads
    // a debug-storage switch instead.
    return getCommonParams().isReleaseMode();
  }

  public boolean isRnDevelopMode() {
    Object result = PatchProxy.apply(this, KrnManager.class, "16");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return KrnDebugStorage.get().isDevModeEnabled();
  }

  @Deprecated
  public void postEvent(String eventName, Object params) {
    try {
      List<KrnReactInstance> reactInstances = KrnInternalManager.INSTANCE
          .getKrnReactInstanceManager().getReactInstances(JsFramework.REACT);
      int countInstance = reactInstances.size();
      for (int index = 0; index < countInstance; index++) {
        KrnReactInstance instance = reactInstances.get(index);
        ReactContext reactContext = instance.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
          //当存在多instance时，需对params做一次copy
          NativeToJsKt.notifyEventToJs(reactContext, eventName,
                  countInstance > 1 ? copyIfNativeData(params) : params);
        }
      }
    } catch (Throwable e) {
      if (mKrnInitParams != null) {
        mKrnInitParams.handleException(e);
      }
    }
  }

  public void preAsyncGetValidatedSnapshotCache() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "34")) {
      return;
    }
    // Uses the V8 JIT executor type; the private setup calls this after library preparation
    // succeeds.
    KrnSnapshotManager.preAsyncGetValidatedSnapshotCache(BaseJsExecutorType.Type.V8_JIT);
  }

  public void preGetValidatedCodeCache(@NonNull LaunchModel model) {
    if (PatchProxy.applyVoidOneRefs(model, this, KrnManager.class, "35")) {
      return;
    }
    KrnReactRootPreloadManager.preGetValidatedCodeCache(model);
  }

  /**
   * 预启动 JavaScript 运行时，不依赖容器，直接预启动运行时
   */
  public void preStartJsRuntime(JsFramework jsFramework) {
    if (PatchProxy.applyVoidOneRefs(jsFramework, this, KrnManager.class, "30")) {
      return;
    }

    // Gated by a debug-storage switch, so nothing runs while it is off. The work is posted to the
    // UI thread: basic preload for the framework, then business bundles filtered for it, preloaded
    // under scene OTHER.
    if (!KrnDebugStorage.get().isPreloadJsRuntimeEnabled()) {
      return;
    }

    Utils.runOnUiThread(() -> {
      KrnEngineLaunchReporter.onKrnPreloadJsRuntimeStart();
      KrnBasicPreloader.INSTANCE.preload(jsFramework);
      List<KrnPreloadBundle> filterPreloadBundles = KrnReactRootPreloadManager.filterPreloadBundles(jsFramework);
      preloadBusinessBundles(KrnReactRootPreloadManager.SceneType.OTHER.name(), filterPreloadBundles);
    });
  }

  public void preloadBundlesByKSwitch(String scene, @Nullable Uri landingUrl) {
    if (PatchProxy.applyVoidTwoRefs(scene, landingUrl, this, KrnManager.class, "22")) {
      return;
    }
    // Both public preloadBundlesByKSwitch overloads lead to the private three-argument version
    // with the other source set to null.
    preloadBundlesByKSwitch(scene, landingUrl, null);
  }

  public void preloadBusinessBundle(KrnPreloadBundle bundle) {
    if (PatchProxy.applyVoidOneRefs(bundle, this, KrnManager.class, "29")) {
      return;
    }
    // The single bundle is wrapped in a one-element list and preloaded under scene OTHER.
    preloadBusinessBundles(KrnReactRootPreloadManager.SceneType.OTHER.name(), Arrays.asList(bundle));
  }

  public void preloadBusinessBundles(String scene, List<KrnPreloadBundle> filterPreloadBundles) {
    if (PatchProxy.applyVoidTwoRefs(scene, filterPreloadBundles, this, KrnManager.class, "21")) {
      return;
    }
    // The loading tracker is created on the calling thread, and scene, list and tracker then go to
    // the preload manager on the UI thread; the list reference is passed as given.
    KrnLog.i("preloadBusinessBundles: " + filterPreloadBundles);
    LoadingStateTrack loadingStateTrack = new LoadingStateTrack(LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE);
    UiThreadUtil.runOnUiThread(() -> {
      KrnReactRootPreloadManager.preloadBundles(scene, filterPreloadBundles, loadingStateTrack);
    });
  }

  public void preloadNsrManager(String scene,
                                String nsrBundleId,
                                NsrType nsrType,
                                String definedVersion) {
    if (PatchProxy.applyVoidFourRefs(scene, nsrBundleId, nsrType, definedVersion, this, KrnManager.class, "28")) {
      return;
    }
    KrnNsrManager.get().preloadNsrManager(scene, nsrBundleId, nsrType, definedVersion);
  }

  /**
   * 移除 CodeCache 配置
   */
  public void removeCodeCacheConfig(KrnPreloadBundle bundle) {
    if (PatchProxy.applyVoidOneRefs(bundle, this, KrnManager.class, "27")) {
      return;
    }
    KrnCodeCachePathManager.getInstance().removeCodeCacheConfig(bundle);
  }

  public void removePreloadBundles(List<String> scenes) {
    if (PatchProxy.applyVoidOneRefs(scenes, this, KrnManager.class, "25")) {
      return;
    }
    // Returns at once, and the removal runs on a background thread; a null or empty scene list
    // does nothing. For each scene that has a preload config, every bundle in its business list is
    // removed, and a Throwable ends the loop and is logged.
    Async.execute(() -> {
      try {
        if (scenes == null || scenes.size() <= 0) {
          return;
        }
        HashMap<String, KSwitchPreloadConfig> krnActivityPreloadMap = ExpConfigKt.krnActivityPreloadMap();
        for (String scene : scenes
             ) {
          KSwitchPreloadConfig config = krnActivityPreloadMap.get(scene);
          // Scenes without a config are skipped; later scenes are still processed.
          if (config == null) continue;
          for (KrnPreloadBundle bundle : config.preloadBusinessList
               ) {
            removePreloadReactInstance(bundle);
          }
        }
      } catch (Throwable throwable) {
        KrnLog.e("removePreloadBundles failed, error is: ", throwable);
      }
    });
  }

  /**
    移除已经预加载的Bundle.
   */
  public void removePreloadReactInstance(KrnPreloadBundle bundle) {
    if (PatchProxy.applyVoidOneRefs(bundle, this, KrnManager.class, "26")) {
      return;
    }
    KrnReactRootPreloadManager.removePreloadReactInstance(bundle);
  }

  /**
   * 保存快照
   */
  public void snaphot() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "33")) {
      return;
    }
    KrnSnapshotManager.snapshot();
  }

  /**
   * DisplayMetricsHolder is refreshed from the given context first, so the emitted event carries
   * the new values. Then each React instance that passes the state test and has an active catalyst
   * instance emits a dimensions-update event through its DeviceInfoModule. A failure on any
   * instance ends the loop and is logged.
   */
  public void updateDimensions(Context context) {
    if (PatchProxy.applyVoidOneRefs(context, this, KrnManager.class, "37")) {
      return;
    }
    try {
      DisplayMetricsHolder.initDisplayMetrics(context);
      List<KrnReactInstance> reactInstances = KrnInternalManager.INSTANCE
          .getKrnReactInstanceManager()
          .getReactInstances(JsFramework.REACT);
      int countInstance = reactInstances.size();
      for (int index = 0; index < countInstance; index++) {
        KrnReactInstance instance = reactInstances.get(index);
        if (!instance.getState().isAtMost(KrnReactInstanceState.READY)) {
          continue;
        }
        ReactContext reactContext = instance.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
          DeviceInfoModule deviceInfoModule =
              reactContext.getNativeModule(DeviceInfoModule.class);
          deviceInfoModule.emitUpdateDimensionsEvent();
        }
      }
    } catch (Throwable e) {
      KrnLog.e("ReactNative", "KrnManager#updateDimensions", e);
    }
  }

  /**
   * Called only by postEvent when there is more than one instance; null input returns null.
   */
  private Object copyIfNativeData(Object data) {
    Object result = PatchProxy.applyOneRefs(data, this, KrnManager.class, "36");
    if (result != PatchProxyResult.class) {
      return result;
    }
    if (data == null) {
      return null;
    }
    // Arrays are copied element by element into a new array, and maps by merging into a new
    // map. Any other type, including plain Java objects, is returned uncopied.
    if (WritableNativeArray.class.isAssignableFrom(data.getClass())) {
      WritableNativeArray copyArray =
          Arguments.makeNativeArray(((WritableNativeArray) data).toArrayList());
      return copyArray;
    } else if (WritableNativeMap.class.isAssignableFrom(data.getClass())) {
      WritableNativeMap copyMap = new WritableNativeMap();
      copyMap.merge((WritableNativeMap) data);
      return copyMap;
    }
    return data;
  }

  /**
   * LaunchModel overload: the Uri argument is passed as null.
   */
  public void preloadBundlesByKSwitch(String scene, @Nullable LaunchModel launchModel) {
    if (PatchProxy.applyVoidTwoRefs(scene, launchModel, this, KrnManager.class, "23")) {
      return;
    }
    preloadBundlesByKSwitch(scene, null, launchModel);
  }

  private void preloadBundlesByKSwitch(String scene, @Nullable Uri landingUrl, @Nullable LaunchModel launchModel) {
    if (PatchProxy.applyVoidThreeRefs(scene, landingUrl, launchModel, this, KrnManager.class, "24")) {
      return;
    }
    // The scene's preload config is looked up on a background thread, and a missing config only
    // logs. Then, in order: a pre-request that prefers the landing Uri over the launch model and
    // logs an error when both are null, a business bundle preload under OTHER when the list is
    // non-empty, and a core instance preload when allowed. A Throwable skips the later steps.
    KrnLog.i("preloadBundlesByKSwitch:  " + scene);
    Async.execute(() -> {
      try {
        KSwitchPreloadConfig config = ExpConfigKt.krnActivityPreloadMap().get(scene);
        if (config == null) {
          KrnLog.i("preloadBundlesByKSwitch, Scene:  " + scene + " , but config is null");
          return;
        }
        if (config.canPreRequest) {
          if (landingUrl != null) {
            KrnNetworkOptimizer.getInstance().onKrnEnter(landingUrl);
          } else if (launchModel != null) {
            KrnNetworkOptimizer.getInstance().onKrnEnter(launchModel);
          } else {
            KrnLog.e("preloadBundlesByKSwitch need PreRequest, but uri、launchModel is null ");
          }
        }

        if (config.preloadBusinessList.size() > 0) {
          preloadBusinessBundles(KrnReactRootPreloadManager.SceneType.OTHER.name(), config.preloadBusinessList);
        }

        if (config.canPreloadCore) {
          KrnInternalManager.INSTANCE.getKrnReactInstanceManager().tryAyncPreload(6L);
        }
      } catch (Throwable throwable) {
        KrnLog.e("preloadBundlesByKSwitch failed, error is: ", throwable);
      }
    });
  }

  /**
   * 预启动 JavaScript 运行时，不依赖容器，直接预启动运行时
   */
  public void preStartJsRuntime() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "31")) {
      return;
    }

    // Uses the same switch as the framework overload, but runs on the calling thread instead of
    // being posted to the UI thread, and it filters bundles by code-cache type instead of by
    // framework.
    if (!KrnDebugStorage.get().isPreloadJsRuntimeEnabled()) {
      return;
    }
    preStartJsRuntimeImpl();
  }

  private void preStartJsRuntimeImpl() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "32")) {
      return;
    }

    KrnEngineLaunchReporter.onKrnPreloadJsRuntimeStart();
    KrnBasicPreloader.INSTANCE.preload();
    List<KrnPreloadBundle> filterPreloadBundles = KrnReactRootPreloadManager.filterCodeCacheTypeBundles();
    preloadBusinessBundles(KrnReactRootPreloadManager.SceneType.OTHER.name(), filterPreloadBundles);
  }

  /**
   * Private, so the only instance comes from Holder; setup waits until get().
   */
  private KrnManager() {
    if (PatchProxy.applyVoid(this, KrnManager.class, "1")) {
      return;
    }
    mIsInitialized = false;
  }

  private void saveScreenIfCould(int rootTag, int viewTag, String text) {
    if (PatchProxy.applyVoidIntIntObject(KrnManager.class, "6", this, rootTag,
            viewTag, text)) {
      return;
    }
    // In low-disk mode, the capture directory for the root tag is cleaned instead of a screenshot
    // being saved; otherwise the view is captured to a file along with the text and the capture
    // config.
    if (mKrnInitParams.isLowDiskMode()) { // Don't store picture
      KrnLog.w("saveScreenIfCould: give up for LowDiskMode");
      ScreenCaptureToolbox.INSTANCE.cleanCaptureDir(rootTag);
    } else {
      ScreenCaptureToolbox.INSTANCE.captureViewToFile(rootTag, text, ExpConfigKt.getCaptureViewConfig());
    }
  }

  /**
   * Static and shared: the background load task in the private setup writes to it, and
   * getLoadInfoOnlyFoSo hands it out and resets it.
   */
  private static KrnPreloadSoInfo sLoadInfoOnlyForSo = new KrnPreloadSoInfo();

  public void enableLeakDetector(boolean enable) {
    if (PatchProxy.applyVoidBoolean(KrnManager.class, "39", this, enable)) {
      return;
    }
    // Stores the switch in debug storage, which isLeakDetectorEnabled reads back.
    KrnDebugStorage.get().enableKrnLeakDetector(enable);
  }
}
