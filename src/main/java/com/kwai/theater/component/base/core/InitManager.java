/*
 * Drives one-time startup of the SDK inside the host application and exposes a few process-wide
 * helpers afterwards. A single instance is reached through getInstance. init stores the
 * application, plugin config and a SdkConfig in ServiceProvider, then runs either the full
 * initSDKModule sequence in the main process or a reduced set of steps in other processes. Most
 * steps catch their own failures, report them through SDKRevertHelper and let the sequence go on;
 * other work waits for privacy agreement or for the remote config, when initOnConfigRefresh
 * finishes the setup. Most methods first offer the call to PatchProxy and return its value instead
 * whenever that value is not the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.component.base.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.library.solder.lib.SoPluginLoader;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestLoadListener;
import com.kwad.sdk.glide.request.target.Target;
import com.kwai.performance.monitor.base.CommonConfig;
import com.kwai.performance.monitor.base.MonitorManager;
import com.kwai.performance.stability.crash.monitor.CrashMonitor;
import com.kwai.performance.stability.crash.monitor.CrashMonitorConfig;
import com.kwai.performance.uploader.base.MonitorFileUploader;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.common.IHostCommonService;
import com.kwai.theater.api.host.eid.IHostElectronicIdService;
import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.UnionRewardBiddingHelper;
import com.kwai.theater.component.base.core.appBehavior.AppStayRecord;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.component.base.core.offline.init.OfflineCompoInitModule;
import com.kwai.theater.component.base.core.report.BatchReportManager;
import com.kwai.theater.component.base.core.service.PluginServiceManagerManager;
import com.kwai.theater.component.base.core.webview.tachikoma.KSAdTKBundleService;
import com.kwai.theater.component.base.kgeo.KGeoHelper;
import com.kwai.theater.component.base.oaid.OAIDHelper;
import com.kwai.theater.component.base.privacy.PrivacyInterceptServiceManager;
import com.kwai.theater.component.base.request.preload.PreloadRequestManager;
import com.kwai.theater.component.base.utils.AppListReportUtil;
import com.kwai.theater.component.model.ad.request.ConfigLoadListenerAdapter;
import com.kwai.theater.component.model.ad.request.ConfigRequestManager;
import com.kwai.theater.component.model.conan.PerformanceMonitorLogger;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.FeatureGate;
import com.kwai.theater.framework.core.api.SdkConfig;
import com.kwai.theater.framework.core.army.ArmyInitHelper;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageMsg;
import com.kwai.theater.framework.core.components.ComponentsInit;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.imageloader.ImageLoaderPerfUtil;
import com.kwai.theater.framework.core.imageloader.ImagePerfHelper;
import com.kwai.theater.framework.core.launch.AppInitMonitor;
import com.kwai.theater.framework.core.launch.LaunchHelper;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.NetworkInitializerAccelerator;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeListener;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfMonitor;
import com.kwai.theater.framework.core.utils.ChannelInitializer;
import com.kwai.theater.framework.core.utils.KvHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SensitiveInfoCollectors;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.download.core.app.AppInstallManager;
import com.kwai.theater.framework.download.core.diskcache.ApkInstallCheckManager;
import com.kwai.theater.framework.download.core.download.DownloadHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.network.direct.IpDirectHelper;
import com.kwai.theater.framework.popup.KwaiPopupManager;
import com.kwai.theater.framework.popup.bubble.strategy.DefaultBubbleConflictStrategy;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.dialog.strategy.DefaultDialogConflictStrategy;
import com.kwai.theater.framework.video.VideoProxy;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.ProcessUtil;
import com.kwai.theater.utility.TimeProofreadHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.SafelyLibraryLoader;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InitManager {
    private static final String LARGE_TAG = "LargePic";
    private static final String TAG = "InitManager";
    /**
     * When true, init rethrows any startup failure to its caller instead of only reporting it. The
     * value is also handed to KCLogReporter.initAsync when the network config arrives.
     */
    private boolean isExternal;
    /**
     * Created on the first getPluginService call and returned unchanged on every later call.
     */
    private IPluginServiceManager mPluginFactory;
    private Canvas mCanvas;
    /**
     * Allocated once in the constructor and reused by getStackTraceString, which clears it before
     * each use.
     */
    private StringBuilder mStringBuilder;
    /**
     * Set to true only at the very end of initSDKModule, so it stays false in non-main processes
     * and whenever an unguarded step throws. It is volatile so that hasInitFinish sees the write
     * from any thread.
     */
    private volatile boolean mIsInitSuccess;

    /**
     * Holder for the single instance: the JVM creates sInstance the first time Holder is touched,
     * and class initialization runs once even under concurrent first calls to getInstance.
     */
    public static final class Holder {
        private static final InitManager sInstance = new InitManager();

        private Holder() {}
    }

    public String getSDKVersion() {
        return "3.3.55.2";
    }

    public int getSDKVersionCode() {
        return 3035502;
    }

    /**
     * Returns a replacement object from the proxy when one is supplied; otherwise returns the
     * holder's single instance.
     */
    public static InitManager getInstance() {
        Object result = PatchProxy.apply(null, InitManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (InitManager) result;
        }
        return Holder.sInstance;
    }

    /**
     * Sdk 初始化
     */
    public synchronized void init(final PluginConfig builder) {
        // The method is synchronized on the instance, so concurrent init calls run one after
        // another. No flag is checked on entry, so a second call runs the whole sequence again.
        if (PatchProxy.applyVoidOneRefs(builder, this, InitManager.class, "3")) {
            return;
        }
        // The application taken from the config becomes the context that later steps fetch back
        // from ServiceProvider.
        final Application application = builder.mApplication;
        try {
            // 开始初始化，保存对外暴露的参数
            ServiceProvider.holderSdkConfig(new SdkConfig(new CustomController(application)));
            ServiceProvider.holderContext(application);
            ServiceProvider.holderPluginConfig(builder);

            // Only the main process gets the full sequence. Other processes run a reduced subset:
            // service injection, logging, privacy interception, device id handling, component
            // registration, the component manager and the installed-app report. That reduced path
            // never sets mIsInitSuccess.
            if (ProcessUtil.isInMainProcess(application)) {
                initSDKModule();
            } else {
                SDKProxy.init();
                // Same first two steps as the main-process path, so services are injected before
                // anything uses them.
                KsAdSDKInit.serviceInjectStep1();
                initSdkLog();
                initPrivacyService();
                DidHelper.handleDid(getContext());
                initComponents();
                initComponentsManager();
                // 上报已安装应用列表
                AppListReportUtil.reportAppList();
            }
        } catch (Throwable throwable) {
            // Any throwable that escapes the steps, including one from an unguarded helper,
            // becomes a stack-trace string. It is passed to SDKRevertHelper and logged through
            // notifyInitFail with the code 10002.
            String errorInfo = Log.getStackTraceString(throwable);
            SDKRevertHelper.onInitError(throwable, errorInfo);
            InitManager.notifyInitFail(new InitError(10002, errorInfo));
            // The failure is rethrown only in external mode. Otherwise init returns normally after
            // reporting, and every step after the failing one is left unrun.
            if (getIsExternal()) {
                throw throwable;
            }
        }
    }

    /**
     * Runs the main-process startup in a fixed order: service injection, key-value storage,
     * logging and privacy interception first; then components, device ids, networking, downloads
     * and ad setup; then monitoring, popups and timestamps. Helpers that wrap their body in
     * try/catch let the sequence continue after a failure. Calls made here without such a guard,
     * such as initMediaPlayer, initClientLog, initPopup and the reporting calls, send an exception
     * to init's catch instead, and mIsInitSuccess then stays false.
     */
    private void initSDKModule() {
        if (PatchProxy.applyVoid(this, InitManager.class, "5")) {
            return;
        }
        SDKRevertHelper.onInitStart();
        // The start time is taken before any work so that recordInitFinish can measure the whole
        // sequence.
        long startInitTime = System.currentTimeMillis();
        SDKProxy.init();
        KsAdSDKInit.serviceInjectStep1();

        GlobalConfig.setApplicationContext(AppEnv.getAppContext());
        KvHelper.checkAndInit();
        // 初始化日志
        initSdkLog();
        // 初始化隐私合规拦截功能
        initPrivacyService();

        ChannelInitializer.execute();
        // 全局错误处理
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (BuildConfig.isDevelopEnable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        });
        // 优先注册下服务
        initComponents();
        // did 处理
        DidHelper.handleDid(getContext());
        initOAID();
        initIDC();
        initDownload();
        initSOLoader();
        initConfigRequestManager();
        initAdHelper();
        initPreloadTKRequestManager();
        initExceptionModule();
        initComponentsManager();
        initNationalElectronicIdVerify();
        initOfflineComponents();
        // Lifecycle扩展能力
        initLifecycleHolder();
        // Privacy安全数据
        initPrivateData();
        // Ksmedia播放器初始化
        initMediaPlayer();
        // 客户端日志上报
        initClientLog();
        // Crash监控初始化
        initCrashMonitor();
        // Only queues the listener registration on the async pool, so this sequence does not wait
        // for Glide.
        setGlideListener();
        // 上报已安装应用列表
        AppListReportUtil.reportAppList();
        BatchReportManager.get().reportSdkLoad();
        Logger.i(TAG, "init success SDK_VERSION_NAME: 3.3.55.2 TK_VERSION_CODE: 5.1.4 BRIDGE_VERSION: 1.3");
        initPopup();
        // 在init的时候记录Sdk的初始化完成的时间戳
        saveInitTimestamp();

        // Passes the start time so the monitor can compute the elapsed init duration.
        AppInitMonitor.getInstance().recordInitFinish(startInitTime);
        // A failure of the bundle service is only logged, and initialization is still marked
        // successful below.
        try {
            KSAdTKBundleService.getInstance().init();
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
        // Reached only when every unguarded call above returned normally. This is the only place
        // where the flag becomes true.
        mIsInitSuccess = true;
    }

    /**
     * Initializes the ad union for the splash, banner, reward-bidding and slide-feed parts. If
     * privacy is already agreed, this happens at once and the method returns. Otherwise a listener
     * makes the same four calls on agreement and then unregisters itself, so it fires once.
     */
    private void initAdHelper() {
        if (PatchProxy.applyVoid(this, InitManager.class, "20")) {
            return;
        }
        try {
            if (PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
                ComponentsManager.get(SplashComponent.class).initAdUnion();
                ComponentsManager.get(AdBannerComponent.class).initAdUnion();
                UnionRewardBiddingHelper.getInstance().initAdUnion();
                ComponentsManager.get(SlideFeedAdComponent.class).initAdUnion();
                return;
            }
            PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                @Override
                public void onPrivacyAgree() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    ComponentsManager.get(AdBannerComponent.class).initAdUnion();
                    ComponentsManager.get(SplashComponent.class).initAdUnion();
                    UnionRewardBiddingHelper.getInstance().initAdUnion();
                    ComponentsManager.get(SlideFeedAdComponent.class).initAdUnion();
                    PrivacyAgreeManager.getInstance().unRegister(this);
                }
            });
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * Reads the player-upgrade switch from the SDK config. When this returns true,
     * initOnConfigRefresh does not push the upgrade config to the player.
     */
    public boolean useVideNewConfig() {
        Object result = PatchProxy.apply(this, InitManager.class, "33");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_VIDEO_PLAYER_CONFIG_UPGRADE);
    }

    private void initMediaPlayer() {
        if (PatchProxy.applyVoid(this, InitManager.class, "34")) {
            return;
        }
        VideoProxy.getIKSMediaModule().init(ServiceProvider.getApplication());
    }

    /**
     * Starts the client logger immediately. Its network part starts only once the privacy flag in
     * key-value storage is set; until then it waits for the privacy-agree callback. A null
     * application returns early and skips DidHelper.initDid as well.
     */
    private void initClientLog() {
        if (PatchProxy.applyVoid(this, InitManager.class, "15")) {
            return;
        }
        Application application = ServiceProvider.getApplication();
        if (application == null) {
            return;
        }
        LoggerSingleton.init();
        if (KvUtils.isTubePrivacyAgree(application)) {
            NetworkInitializerAccelerator.init();
        } else {
            PrivacyAgreeManager.getInstance().register(() -> NetworkInitializerAccelerator.init());
        }
        DidHelper.initDid();
    }

    /**
     * Builds the monitor's common config and crash config on an Async thread. Then, on the UI
     * thread, it replays the four application lifecycle hooks and schedules one report pass ten
     * seconds later. The providers are lambdas, so device id, channel and ROM data are read when
     * the monitor asks for them rather than now.
     */
    private void initCrashMonitor() {
        if (PatchProxy.applyVoid(this, InitManager.class, "16")) {
            return;
        }
        Async.execute(() -> {
            MonitorManager.initCommonConfig(new CommonConfig.Builder()
                    .setApplication(ServiceProvider.getApplication())
                    .setDebugMode(false)
                    .setProductNameInvoker(() -> "XIFAN")
                    .setVersionNameInvoker(() -> "3.7.2.2")
                    .setServiceIdInvoker(() -> "playlet.api")
                    .setDeviceIdInvoker(AppEnv::getDeviceId)
                    .setChannelInvoker(() -> ChannelInitializer.CHANNEL)
                    .setRomInvoker(SystemUtils::getRomName)
                    .setRomVersionInvoker(SystemUtils::getRomVersion)
                    .setFingerPrintInvoker(SystemUtils::getFingerPrint)
                    .setCpuPlatformInvoker(() -> "unknown")
                    .setExecutorServiceInvoker(Async::getAsyncExecutor)
                    .setLogger(new PerformanceMonitorLogger())
                    .setLoadSoInvoker(s -> {
                        // Native libraries that the monitor requests are loaded through
                        // SafelyLibraryLoader with this manager's context, and the invoker returns
                        // null.
                        SafelyLibraryLoader.loadLibrary(s, getContext(), "3.7.2.2");
                        return null;
                    })
                    .build());
            // Enables ANR, Java and native crash capture, with uncaught-exception handling
            // disabled and automatic reporting of exception files off. The report pass is instead
            // triggered by the scheduled reportException call below. Usage time is the wall-clock
            // time since AppEnv.APP_CREATE_TIME: for example, a create time of 1000 ms queried at
            // 61000 ms gives 60000.
            MonitorManager.addMonitorConfig(new CrashMonitorConfig.Builder()
                    .enableAnrMonitor()
                    .enableJavaCrashMonitor()
                    .enableNativeCrashMonitor()
                    .disableUncaughtException()
                    .setRecoverExceptionMessage(true)
                    .setAutoReportExceptionFile(false)
                    // Exclude exceptions for Special Roms.
                    .setExcludedSpecialRomException(true)
                    .setFileUploader(new MonitorFileUploader())
                    .setUsageTimeMillsInvoker(() -> System.currentTimeMillis() - AppEnv.APP_CREATE_TIME)
                    .build());
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // Runs in place of the application lifecycle callbacks, which have already
                    // happened, in the order pre-attach, post-attach, pre-create, post-create.
                    MonitorManager.onApplicationPreAttachContext();
                    MonitorManager.onApplicationPostAttachContext();
                    MonitorManager.onApplicationPreCreate();
                    MonitorManager.onApplicationPostCreate();

                    // Uses a ten-second delay after the lifecycle replay before the crash report
                    // pass runs on the Async scheduler.
                    Async.schedule(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            CrashMonitor.reportException();
                        }
                    }, 10L, TimeUnit.SECONDS);
                }
            });
        });
    }

    private void initPrivateData() {
        if (PatchProxy.applyVoid(this, InitManager.class, "35")) {
            return;
        }
        try {
            SDKPrivateSafetyDataUtil.init(getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initLifecycleHolder() {
        if (PatchProxy.applyVoid(this, InitManager.class, "29")) {
            return;
        }
        try {
            ActivityContext.getInstance().init(ServiceProvider.getApplication());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initNationalElectronicIdVerify() {
        if (PatchProxy.applyVoid(this, InitManager.class, "14")) {
            return;
        }
        try {
            // The host electronic-id service is initialized only when feature gate 33 is enabled.
            // Any throwable, including one from getHostService, is reported through
            // SDKRevertHelper.
            if (FeatureGate.isEnabled(33)) {
                ServiceProvider
                        .getHostService(IHostElectronicIdService.class)
                        .init("0017");
            }
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initPrivacyService() {
        if (PatchProxy.applyVoid(this, InitManager.class, "13")) {
            return;
        }
        try {
            PrivacyInterceptServiceManager.getInstance().init();
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    /**
     * Must be called before init for the rethrow in init's catch to apply. The value is read again
     * by initCommercialLogger when the network config arrives.
     */
    public void setIsExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public boolean getIsExternal() {
        return isExternal;
    }

    public IPluginServiceManager getPluginService() {
        Object result = PatchProxy.apply(this, InitManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (IPluginServiceManager) result;
        }
        // Creates the manager lazily with no locking. Every call after the first returns the
        // cached PluginServiceManagerManager.
        if (mPluginFactory == null) {
            mPluginFactory = new PluginServiceManagerManager();
        }
        return mPluginFactory;
    }

    /**
     * True only after the main-process sequence has completed; it stays false in other processes.
     */
    public boolean hasInitFinish() {
        return mIsInitSuccess;
    }

    private void initSdkLog() {
        if (PatchProxy.applyVoid(this, InitManager.class, "28")) {
            return;
        }
        try {
            // Logging verbosity follows the develop-build flag.
            Logger.init(BuildConfig.isDevelopEnable);
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initExceptionModule() {
        if (PatchProxy.applyVoid(this, InitManager.class, "21")) {
            return;
        }
        try {
            KsAdExceptionCollectorHelper.initAsync(ServiceProvider.getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initComponentsManager() {
        if (PatchProxy.applyVoid(this, InitManager.class, "22")) {
            return;
        }
        try {
            ComponentsManager.init(getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initDownload() {
        if (PatchProxy.applyVoid(this, InitManager.class, "31")) {
            return;
        }
        try {
            DownloadHelper.initDownload(ServiceProvider.getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initIDC() {
        if (PatchProxy.applyVoid(this, InitManager.class, "30")) {
            return;
        }
        try {
            IdcManager.get().init(getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initApkClean() {
        if (PatchProxy.applyVoid(this, InitManager.class, "32")) {
            return;
        }
        try {
            ApkInstallCheckManager.checkDownloadApk(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initInstalledReceiver() {
        if (PatchProxy.applyVoid(this, InitManager.class, "36")) {
            return;
        }
        try {
            AppInstallManager.getInstance().checkInit();
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    private void initComponents() {
        if (PatchProxy.applyVoid(this, InitManager.class, "18")) {
            return;
        }
        try {
            ComponentsInit.init(ServiceProvider.getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    /**
     * When ChannelInitializer.disableOAID() returns true, OAID collection waits for privacy
     * agreement through a listener that unregisters itself after firing. Otherwise it starts right
     * away. Either way it starts through initAsync.
     */
    private void initOAID() {
        if (PatchProxy.applyVoid(this, InitManager.class, "19")) {
            return;
        }
        try {
            if (ChannelInitializer.disableOAID()) {
                if (PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
                    OAIDHelper.getInstance().initAsync(getContext());
                } else {
                    PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                        @Override
                        public void onPrivacyAgree() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            OAIDHelper.getInstance().initAsync(InitManager.this.getContext());
                            PrivacyAgreeManager.getInstance().unRegister(this);
                        }
                    });
                }
            } else {
                OAIDHelper.getInstance().initAsync(getContext());
            }
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    /**
     * Registers callbacks for two config sources. A cached copy only retunes thread pools and
     * launch parameters; a fresh network copy runs initOnConfigRefresh. Errors inside each
     * callback body are reported through reportSdkCaughtException rather than thrown.
     */
    private void initConfigRequestManager() {
        if (PatchProxy.applyVoid(this, InitManager.class, "26")) {
            return;
        }
        try {
            ConfigRequestManager.init(new ConfigLoadListenerAdapter() {
                @Override
                public void onConfigLoadFromCache(@NonNull SdkConfigData sdkConfigData) {
                    if (PatchProxy.applyVoidOneRefs(sdkConfigData, this, getClass(), "1")) {
                        return;
                    }
                    try {
                        Logger.vOnPublish(InitManager.TAG, "onCacheLoaded()");
                        // THREAD_POOL_PARAMS_TUBE holds a JSON object that maps each pool key to a
                        // number in text form. For example, {"a":"4"} saves 4 for key a. A
                        // non-numeric value throws NumberFormatException out of the loop; entries
                        // already saved stay saved, but refreshPoolParams and the rest of this
                        // callback are skipped.
                        Map<String, String> commonPoolParams = JsonUtil.parseJSON2MapString(ConfigList.THREAD_POOL_PARAMS_TUBE.getValue());
                        for (String key : commonPoolParams.keySet()) {
                            GlobalThreadPools.savePoolParams(key, Integer.parseInt(commonPoolParams.get(key)));
                        }
                        // Runs after every value is saved, so the pools are refreshed with the
                        // full set.
                        GlobalThreadPools.refreshPoolParams();
                        ThreadPoolPerfMonitor.init(ConfigList.THREAD_POOL_PERF_MONITOR.getValue());
                        // Launch parameters get their own try, so a failure there is only logged
                        // and is not reported as a caught SDK exception.
                        try {
                            LaunchHelper.init(SdkConfigManager.getStringConfig(ConfigList.launchParams));
                        } catch (Throwable e) {
                            Logger.printStackTrace(e);
                        }
                    } catch (Throwable th) {
                        ServiceProvider.reportSdkCaughtException(th);
                    }
                }

                @Override
                public void onConfigLoadFromNet(@NonNull SdkConfigData sdkConfigData) {
                    if (PatchProxy.applyVoidOneRefs(sdkConfigData, this, getClass(), "2")) {
                        return;
                    }
                    try {
                        Logger.i(InitManager.TAG, "onConfigRefresh()");
                        InitManager.this.initOnConfigRefresh(sdkConfigData);
                    } catch (Throwable th) {
                        ServiceProvider.reportSdkCaughtException(th);
                    }
                }
            });
        } catch (Throwable th) {
            SDKRevertHelper.onInitError(th);
        }
    }

    private void initOfflineComponents() {
        if (PatchProxy.applyVoid(this, InitManager.class, "23")) {
            return;
        }
        try {
            OfflineCompoInitModule.init(getContext());
        } catch (Throwable throwable) {
            SDKRevertHelper.onInitError(throwable);
        }
    }

    /**
     * Only writes the message to logcat; the error code is not used here.
     */
    public static void notifyInitFail(InitError initError) {
        if (PatchProxy.applyVoidOneRefs(initError, null, InitManager.class, "24")) {
            return;
        }
        Log.e(TAG, "notifyInitFail " + initError.msg);
    }

    /**
     * Unlike most helpers here, this one sends failures to reportSdkCaughtException rather than
     * SDKRevertHelper.
     */
    private void initPreloadTKRequestManager() {
        if (PatchProxy.applyVoid(this, InitManager.class, "25")) {
            return;
        }
        try {
            PreloadRequestManager.init();
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    private void initPopup() {
        if (PatchProxy.applyVoid(this, InitManager.class, "12")) {
            return;
        }
        // Dialog and bubble conflicts are resolved by the default strategies. The config is fully
        // built before PopupGlobalConfig.init receives it.
        PopupGlobalConfig.Config config = new PopupGlobalConfig.Config();
        config.setPopupManager(new KwaiPopupManager(new DefaultDialogConflictStrategy(),
                new DefaultBubbleConflictStrategy()));
        // PopupManager初始化
        PopupGlobalConfig.init(ServiceProvider.getApplication(), config);
    }

    private int calculateDrawableSize(Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, this, InitManager.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        drawable.draw(mCanvas);
        int allocationByteCount = bitmap.getAllocationByteCount();
        if (!(drawable instanceof BitmapDrawable)) {
            bitmap.recycle();
        }
        return allocationByteCount;
    }

    /**
     * Private, so the holder's instance is the only one. The canvas and builder created here are
     * shared by later calls rather than allocated on each use.
     */
    private InitManager() {
        if (PatchProxy.applyVoid(this, InitManager.class, "1")) {
            return;
        }
        mCanvas = new Canvas();
        mStringBuilder = new StringBuilder();
        this.mIsInitSuccess = false;
    }

    /**
     * Joins the current thread's stack frames, one per line, skipping the first three entries of
     * the array. It clears and reuses the shared mStringBuilder, so calls must not overlap across
     * threads.
     */
    private String getStackTraceString() {
        Object result = PatchProxy.apply(this, InitManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        mStringBuilder.setLength(0);
        for (int i = 3; i < stackTrace.length; i++) {
            mStringBuilder.append(stackTrace[i].toString()).append("\n");
        }
        return mStringBuilder.toString();
    }

    /**
     * 单位：B
     *
     * @param size 字节数
     * @return eg. 1.03MB    1.50KB    123B
     */
    private String formatSize(int size) {
        Object result = PatchProxy.applyInt(InitManager.class, "10", this, size);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Truncates to two decimals and never rounds up. For 1536, k=1 and i=512*100/1024=50,
        // giving "1.50KB"; for 1050, i=26*100/1024=2, which is zero-padded to "1.02KB". Sizes of
        // 1024*1024 and above follow the same steps in megabytes: 1572864 gives "1.50MB".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            int k = size / 1024;
            int i = ((size % 1024) * 100) / 1024;
            return k + "." + (i < 10 ? "0" : "") + i + "KB";
        } else {
            int m = size / (1024 * 1024);
            int i = ((size % (1024 * 1024)) * 100) / (1024 * 1024);
            return m + "." + (i < 10 ? "0" : "") + i + "MB";
        }
    }

    /**
     * 在异步线程中注册图片加载监听
     */
    private void setGlideListener() {
        if (PatchProxy.applyVoid(this, InitManager.class, "7")) {
            return;
        }
        // Runs off the calling thread, so the listener may be attached only after the first images
        // have started loading.
        GlobalThreadPools.forAsync().execute(() -> setGlideListenerInternal());
    }

    /**
     * Attaches a load listener to the Glide instance for the stored context and feeds
     * ImagePerfHelper with begin, failure and success events. Every callback returns false, which
     * leaves Glide's normal handling of the result unchanged. Any exception while attaching is
     * logged and swallowed.
     */
    private void setGlideListenerInternal() {
        if (PatchProxy.applyVoid(this, InitManager.class, "6")) {
            return;
        }
        try {
            Glide.with(ServiceProvider.getContext())
                    .addLoadListener(new RequestLoadListener() {
                        @Override
                        public void onLoadBegin(Object model) {
                            if (PatchProxy.applyVoidOneRefs(model, this, getClass(), "1")) {
                                return;
                            }
                            ImagePerfHelper.onLoadBegin(model);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target,
                                                    boolean isFirstResource) {
                            if (PatchProxy.isSupport(getClass())) {
                                Object result = PatchProxy.applyFourRefs(e, model, target,
                                        Boolean.valueOf(isFirstResource), this, getClass(), "2");
                                if (result != PatchProxyResult.class) {
                                    return ((Boolean) result).booleanValue();
                                }
                            }
                            // A null exception is reported with an empty message.
                            ImagePerfHelper.onLoadFailed(model, e != null ? e.getMessage() : "");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Object resource, final Object model,
                                                       Target<Object> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (PatchProxy.isSupport(getClass())) {
                                Object applyResult = PatchProxy.apply(new Object[]{resource, model, target,
                                        dataSource, Boolean.valueOf(isFirstResource)}, this,
                                        getClass(), "3");
                                if (applyResult != PatchProxyResult.class) {
                                    return ((Boolean) applyResult).booleanValue();
                                }
                            }
                            // 尽量提升此回调的性能，将值转移到异步线程
                            GlobalThreadPools.forAsync().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    try {
                                        int bitmapSize = 0;
                                        if (resource instanceof Bitmap) {
                                            bitmapSize = ((Bitmap) resource).getByteCount();
                                        } else if (resource instanceof BitmapDrawable) {
                                            bitmapSize = ((BitmapDrawable) resource).getBitmap().getByteCount();
                                        }
                                        ImagePerfHelper.onLoadSuccess(model, bitmapSize);
                                    } catch (Exception e) {
                                        Logger.w(TAG, Log.getStackTraceString(e));
                                    }
                                }
                            });
                            return false;
                        }
                    });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Delegates to ServiceProvider, so it returns the application context that init stored.
     */
    public Context getContext() {
        Object result = PatchProxy.apply(this, InitManager.class, "39");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return ServiceProvider.getContext();
    }

    private void saveInitTimestamp() {
        if (PatchProxy.applyVoid(this, InitManager.class, "38")) {
            return;
        }
        // The time is taken here, before the task is queued, so the stored value is the moment
        // init finished and not the moment the pool runs the task.
        final long initFinishTimeMs = System.currentTimeMillis();
        // 使用异步线程池进行数据存储操作
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AppEnv.setLastLaunchTime(initFinishTimeMs);
                // 只需要在Sdk启动的第一次记录一下初始化完成的时间
                if (AppEnv.isFirstInstallOpen()) {
                    KvUtils.putLong(ServiceProvider.getContext(), "th_sp_common",
                            "sp_key_first_install_launch_time", initFinishTimeMs);
                }
            }
        });
    }

    public void deleteCache() {
        if (PatchProxy.applyVoid(this, InitManager.class, "40")) {
            return;
        }
        com.kwad.sdk.core.diskcache.helper.DiskCacheHelper.getCache().delete();
    }

    /**
     * Asks SDKProxy for the implementation class mapped to the interface and creates it through
     * its no-argument constructor by reflection. Any reflective failure, such as a missing or
     * inaccessible constructor, is wrapped in a RuntimeException. A proxy-supplied object is
     * returned with an unchecked cast.
     */
    public <T> T newInstance(Class<T> interfaceClazz) {
        Object result = PatchProxy.applyOneRefs(interfaceClazz, this, InitManager.class, "41");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        Class newCls = SDKProxy.newInstance(interfaceClazz);
        try {
            return (T) newCls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives the native-library plugin loader a delegate with four jobs. It downloads synchronously
     * on the loader's calling thread. It reads the retry count and the resume-download switch from
     * the SDK config each time it is asked. On a failed download it lets IdcManager switch the CDN
     * host for that library.
     */
    private void initSOLoader() {
        if (PatchProxy.applyVoid(this, InitManager.class, "37")) {
            return;
        }
        try {
            SoPluginLoader.init(new SoPluginLoader.DownloadDelegate() {
                @Override
                public void downloadPlugin(String url, File file) throws IOException {
                    if (PatchProxy.applyVoidTwoRefs(url, file, this, getClass(), "3")) {
                        return;
                    }
                    DownloadHelper.downloadFileSync(url, file, true);
                }

                @Override
                public int getMaxRetryCount() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return ((Number) result).intValue();
                    }
                    return SdkConfigManager.getIntConfig(ConfigList.CF_SO_LOAD_MAX_RETRY_COUNT);
                }

                @Override
                public boolean enableBreakpointContinuation() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    return SdkConfigManager.getBooleanConfig(ConfigList.CF_SO_DOWNLOAD_BREAKPOINT_CONTINUATION_ENABLE);
                }

                @Override
                public void downloadFail(String libName, Throwable ex) {
                    if (PatchProxy.applyVoidTwoRefs(libName, ex, this, getClass(), "4")) {
                        return;
                    }
                    // Only an Exception leads to the host switch; any other Throwable, such as an
                    // Error, is ignored here.
                    if (ex instanceof Exception) {
                        IdcManager.get().handleSwitchCDNHost(libName, (Exception) ex);
                    }
                }
            });
        } catch (Throwable th) {
            SDKRevertHelper.onInitError(th);
        }
    }

    private void initGlideListener() {
        if (PatchProxy.applyVoid(this, InitManager.class, "8")) {
            return;
        }
        Glide.with(ServiceProvider.getContext())
                .addDefaultRequestListener(new RequestListener<Object>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (PatchProxy.isSupport(getClass())) {
                            Object applyResult = PatchProxy.apply(new Object[]{resource, model, target, dataSource,
                                    Boolean.valueOf(isFirstResource)}, this, getClass(), "1");
                            if (applyResult != PatchProxyResult.class) {
                                return ((Boolean) applyResult).booleanValue();
                            }
                        }
                        if (resource instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) resource;
                            if (bitmap.getByteCount() > 1048576) {
                                Toast.makeText(ServiceProvider.getContext(),
                                        "Bitmap图片过大，请在logcat过滤【LargePic】查看具体信息", 0).show();
                                Logger.d(LARGE_TAG,
                                        "图片占用内存：" + formatSize(bitmap.getAllocationByteCount()) + "---图片url："
                                                + model);
                                KCLogReporter.reportLargeImage(
                                        LargeImageMsg.obtain()
                                                .setPicUrl(model.toString())
                                                .setSize(formatSize(bitmap.getByteCount()))
                                                .setDataSource(dataSource.name())
                                                .setIsFirstResource(isFirstResource)
                                                .setStackTrace(getStackTraceString()));
                            }
                        } else if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            if (bitmap.getByteCount() > 1048576) {
                                Toast.makeText(ServiceProvider.getContext(),
                                        "BitmapDrawable图片过大，请在logcat过滤【LargePic】查看具体信息", 0).show();
                                Logger.d(LARGE_TAG,
                                        "图片占用内存：" + formatSize(bitmap.getAllocationByteCount()) + "---图片url："
                                                + model);
                                KCLogReporter.reportLargeImage(
                                        LargeImageMsg.obtain()
                                                .setPicUrl(model.toString())
                                                .setSize(formatSize(bitmap.getByteCount()))
                                                .setDataSource(dataSource.name())
                                                .setIsFirstResource(isFirstResource)
                                                .setStackTrace(getStackTraceString()));
                            }
                        } else if (resource instanceof Drawable) {
                            Drawable drawable = (Drawable) resource;
                            int size = calculateDrawableSize(drawable);
                            if (size > 1048576) {
                                Toast.makeText(ServiceProvider.getContext(),
                                        "Drawable图片过大，请在logcat过滤【LargePic】查看具体信息", 0).show();
                                Logger.d(LARGE_TAG,
                                        "图片占用内存：" + formatSize(size) + "---图片url：" + model);
                                KCLogReporter.reportLargeImage(
                                        LargeImageMsg.obtain()
                                                .setPicUrl(model.toString())
                                                .setSize(formatSize(size))
                                                .setDataSource(dataSource.name())
                                                .setIsFirstResource(isFirstResource)
                                                .setStackTrace(getStackTraceString()));
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * 对请求进行签名
     */
    public void sR(String url, Map<String, String> headerParams, String model) {
        if (PatchProxy.applyVoidThreeRefs(url, headerParams, model, this, InitManager.class, "45")) {
            return;
        }
        EncryptHelper.sigRequest(url, headerParams, model);
    }

    /**
     * 获取请求数据
     */
    public String getRM(String requestData) {
        Object result = PatchProxy.applyOneRefs(requestData, this, InitManager.class, "43");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EncryptHelper.getRequestMessage(requestData);
    }

    /**
     * 获取响应数据
     */
    public String getRD(String resultData) {
        Object result = PatchProxy.applyOneRefs(resultData, this, InitManager.class, "44");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EncryptHelper.getResponseData(resultData);
    }

    /**
     * 添加请求头参数
     */
    public void addHp(@NonNull Map<String, String> headerParams) {
        if (PatchProxy.applyVoidOneRefs(headerParams, this, InitManager.class, "42")) {
            return;
        }
        EncryptHelper.addHeaderParams(headerParams);
    }

    /**
     * 处理config刷新后的回调业务逻辑
     */
    private void initOnConfigRefresh(SdkConfigData sdkConfigData) {
        if (PatchProxy.applyVoidOneRefs(sdkConfigData, this, InitManager.class, "27")) {
            return;
        }
        // Runs each time a network config arrives. The steps are: HTTP DNS preference, key-value
        // migration check and report, then a reset of the config-request failure counter to 0
        // because a load just succeeded. Steps without their own try, such as TimeProofreadHelper
        // or KGeoHelper, abort the rest of this method when they throw. onConfigLoadFromNet's
        // catch then reports the error.
        IpDirectHelper.preferIp(sdkConfigData.httpDnsInfo);
        KvHelper.checkNeedTransfer();
        KvHelper.reportRecord();
        KvUtils.setConfigRequestFailCount(ServiceProvider.getHostContext(), 0);
        // KCLog (客户端事件统计日志)
        initCommercialLogger();
        try {
            String videoUpConfig = SdkConfigManager.getPlayerUpgradeConfig();
            // The upgrade config is pushed to the player, with false as the first argument, only
            // when the config is non-empty and useVideNewConfig returns false.
            if (!TextUtils.isEmpty(videoUpConfig) && !useVideNewConfig()) {
                VideoProxy.getIKSMediaModule().updateConfig(false, videoUpConfig);
            }
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
        //动态化能力注册
        if ((SdkConfigManager.getBooleanConfig(ConfigList.CF_DYNAMIC_ENABLE)
                && ProcessUtil.isInMainProcess(ServiceProvider.getHostContext()))
                || BuildConfig.isDevelopEnable) {
            // The dynamic listener is registered when the dynamic switch is on in the main
            // process, or in any process for develop builds.
            ServiceProvider.getHostService(IHostCommonService.class).registerDyListener();
        }
        if (SdkConfigManager.isWeaponSwitchOpen()) {
            ArmyInitHelper.init(WrapperUtils.getApplicationContext());
        }
        //敏感数据收集
        SensitiveInfoCollectors.init(getContext());
        AppStayRecord.get().startTimer();
        // idc刷新配置
        try {
            // Errors while updating the IDC data go only to the debug log, so the remaining steps
            // still run.
            IdcManager.get().updateIdcData(SdkConfigManager.getIdcData(), SdkConfigManager.getIdcRollback());
        } catch (Throwable throwable) {
            Logger.d(TAG, Log.getStackTraceString(throwable));
        }
        // 保存校验时间
        TimeProofreadHelper.saveTimeDiffS2C(SdkConfigManager.getCurrentServerTimeMs(),
                SdkConfigManager.getClientProofreadTimeErrorRangeHours(),
                ServiceProvider.getContext());
        // These two helpers catch their own errors and report them through SDKRevertHelper, so a
        // failure in either does not stop the calls after them.
        initInstalledReceiver();
        initApkClean();
        ImageLoaderPerfUtil.report();
        KGeoHelper.intKGeoInfo(SdkConfigManager.getIntConfig(ConfigList.kGeoInfoConfig));
    }

    /**
     * Starts the commercial event reporter with a callback object whose three methods read the SDK
     * config on every call. A later config refresh therefore changes their answers without
     * registering again. isExternal is passed with whatever value it holds at that moment.
     */
    private void initCommercialLogger() {
        if (PatchProxy.applyVoid(this, InitManager.class, "17")) {
            return;
        }
        try {
            KCLogReporter.initAsync(new KCLogReporter.CommercialLogger() {
                @Override
                public boolean enableReport() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    return SdkConfigManager.getBooleanConfig(ConfigList.commercialLoggerSwitch);
                }

                @Override
                public boolean isHitDeviceId() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    return SdkConfigManager.getBooleanConfig(ConfigList.KCLOG_HIT_DEVICE_SWITCH);
                }

                @Override
                public JSONObject getReportConf() {
                    Object result = PatchProxy.apply(this, getClass(), "3");
                    if (result != PatchProxyResult.class) {
                        return (JSONObject) result;
                    }
                    return SdkConfigManager.getCommercialReportConfItem(ConfigList.CF_COMMERCIAL_REPORT_CONFIG);
                }
            }, isExternal);
        } catch (Throwable th) {
            SDKRevertHelper.onInitError(th);
        }
    }
}
