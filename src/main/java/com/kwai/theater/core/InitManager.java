/*
 * Runs the SDK's startup as a process-wide singleton. init first stores the application, SDK
 * config and plugin config in ServiceProvider. It then runs the full initSDKModule chain in the
 * main process, or a short service-only chain in other processes. The full chain calls small init
 * helpers in a fixed order; most catch their own errors and hand them to SDKRevertHelper, so one
 * failing module does not stop the rest, and work that needs privacy consent is deferred through
 * PrivacyAgreeManager listeners. A config load from the network later drives initOnConfigRefresh,
 * and the remaining methods are thin accessors for encryption helpers, plugin services, version
 * values and image-load listeners.
 */
package com.kwai.theater.core;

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

import com.kwad.sdk.core.diskcache.helper.DiskCacheHelper;
import com.kwad.sdk.glide.RequestManagers;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestStateListener;
import com.kwad.sdk.glide.request.target.Target;
import com.kwai.performance.monitor.base.CommonConfig;
import com.kwai.performance.monitor.base.MonitorManager;
import com.kwai.performance.stability.crash.monitor.CrashMonitor;
import com.kwai.performance.stability.crash.monitor.CrashMonitorConfig;
import com.kwai.performance.uploader.base.MonitorFileUploader;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.common.IHostCommonService;
import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.UnionRewardBiddingHelper;
import com.kwai.theater.component.base.core.appBehavior.AppStayRecord;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.component.base.core.offline.init.OfflineCompoInitModule;
import com.kwai.theater.component.base.core.report.BatchReportManager;
import com.kwai.theater.component.base.core.webview.tachikoma.KSAdTKBundleService;
import com.kwai.theater.component.base.kgeo.KGeoHelper;
import com.kwai.theater.component.base.oaid.OAIDHelper;
import com.kwai.theater.component.base.request.preload.PreloadRequestManager;
import com.kwai.theater.component.model.ad.request.ConfigLoadListenerAdapter;
import com.kwai.theater.component.model.ad.request.ConfigRequestManager;
import com.kwai.theater.component.model.conan.PerformanceMonitorLogger;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.component.base.core.service.PluginServiceManagerManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.api.SdkConfig;
import com.kwai.theater.framework.core.army.ArmyInitHelper;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageMsg;
import com.kwai.theater.framework.core.components.ComponentsInit;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.imageloader.ImageLoaderPerfUtil;
import com.kwai.theater.framework.core.imageloader.ImagePerfHelper;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.NetworkInitializerAccelerator;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeListener;
import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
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
import com.kwad.library.solder.lib.SolderManager;
import com.velbeno.utility.SafelyLibraryLoader;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Reached only through getInstance, so every caller shares the fields below; init is synchronized,
 * so two concurrent init calls run one after the other rather than interleaving.
 */
public class InitManager {
    private static final String LARGE_TAG = "LargePic";
    private static final String TAG = "InitManager";
    /**
     * When true, init rethrows a startup failure instead of swallowing it, and the value is also
     * handed to the commercial log reporter; setIsExternal must run before init for the rethrow to
     * apply.
     */
    private boolean isExternal;
    /**
     * Scratch canvas reused by calculateDrawableSize, which attaches a new bitmap to it on every
     * call.
     */
    private final Canvas mCanvas = new Canvas();
    /**
     * Shared buffer for getStackTraceString, cleared at the start of each call so earlier traces
     * do not carry over.
     */
    private final StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Filled by setApiVersion and copied into AppEnv.HOST_API_VERSION during init, so it stays 0
     * there unless setApiVersion was called first.
     */
    private int mApiVersionName;
    /**
     * Created on the first getPluginService call and returned on every later call.
     */
    private IPluginServiceManager mPluginFactory;
    /**
     * Set only as the last step of initSDKModule, so hasInitFinish reports false for child-process
     * init and for any main-process run that threw part way; volatile so other threads see the
     * final write.
     */
    private volatile boolean mIsInitSuccess = false;

    private InitManager() {
    }

    /**
     * The instance is built when Holder is first loaded, which the JVM does once, on the first
     * call here.
     */
    public static InitManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * 计算Drawable的内存大小
     */
    private int calculateDrawableSize(Drawable dr) {
        // The drawable is measured by rendering it into a new ARGB_8888 bitmap at its intrinsic
        // size, 4 bytes per pixel; for example a 300 x 200 drawable yields 300 * 200 * 4 = 240,000
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        dr.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        dr.draw(mCanvas);
        // The count comes from the scratch bitmap, so it reflects the drawable's intrinsic size in
        // ARGB_8888 rather than whatever memory the drawable itself holds; it is read before any
        // recycle below.
        int allocationByteCount = bitmap.getAllocationByteCount();
        if (!(dr instanceof BitmapDrawable)) {
            bitmap.recycle();
        }
        return allocationByteCount;
    }

    /**
     * Picks the unit by magnitude and keeps two truncated decimal digits: 500 gives "500B", 1536
     * gives 1536 / 1024 = 1 and 512 * 100 / 1024 = 50, so "1.50KB", and 1,572,864 gives "1.50MB".
     */
    private String formatSize(int size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            int i1 = size / 1024;
            // The remainder is scaled to hundredths and truncated, then padded with a leading zero
            // when below 10; for 1075 the remainder 51 gives 51 * 100 / 1024 = 4, so "1.04KB"
            // rather than "1.4KB".
            int i2 = size % 1024 * 100 / 1024;
            return i1 + "." + ((i2 < 10) ? "0" : "") + i2 + "KB";
        } else {
            int i1 = size / (1024 * 1024);
            // The largest remainder, 1,048,575 * 100, is still below the int limit, so this
            // multiplication cannot overflow.
            int i2 = (size % (1024 * 1024)) * 100 / (1024 * 1024);
            return i1 + "." + ((i2 < 10) ? "0" : "") + i2 + "MB";
        }
    }

    /**
     * 获得堆栈信息
     */
    private String getStackTraceString() {
        // Built on the calling thread, so the trace shows the code path that was running when the
        // image callback fired.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        mStringBuilder.setLength(0);
        // 获得异步调用方法的下标
        for (int i = 3; i < stackTraceElements.length; i++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            mStringBuilder.append(stackTraceElement.toString()).append("\n");
        }
        return mStringBuilder.toString();
    }

    /**
     * Both ad-union inits run right away if privacy is already accepted; otherwise they wait for
     * the consent callback.
     */
    private void initAdHelper() {
        try {
            if (PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
                ComponentsManager.get(SplashComponent.class).initAdUnion();
                UnionRewardBiddingHelper.getInstance().initAdUnion();
            } else {
                // The listener removes itself after its first run, so a repeated consent event
                // does not initialise the ad unions a second time.
                PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                    @Override
                    public void onPrivacyAgree() {
                        ComponentsManager.get(SplashComponent.class).initAdUnion();
                        UnionRewardBiddingHelper.getInstance().initAdUnion();
                        PrivacyAgreeManager.getInstance().unRegister(this);
                    }
                });
            }
        } catch (Throwable e) {
            // Failures are reported as an init error instead of propagating, so the rest of
            // initSDKModule keeps going.
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initApkClean() {
        try {
            ApkInstallCheckManager.checkDownloadApk(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * With no Application available it returns before doing anything, which also skips
     * DidHelper.initDid below.
     */
    private void initClientLog() {
        Application application = ServiceProvider.getApplication();
        if (application == null) {
            return;
        }
        LoggerSingleton.init();
        // Consent is read here through KvUtils, while the rest of the class asks
        // PrivacyAgreeManager; the logger itself is initialised either way, and only the network
        // accelerator waits.
        if (KvUtils.isTubePrivacyAgree(application)) {
            NetworkInitializerAccelerator.init();
        } else {
            // Deferred until consent; this method-reference listener is registered without a
            // matching unRegister.
            PrivacyAgreeManager.getInstance().register(NetworkInitializerAccelerator::init);
        }

        DidHelper.initDid();
    }

    private void initCommercialLogger() {
        try {
            // Each callback reads SdkConfigManager when the reporter invokes it, so the report
            // switch, report config and device-hit switch follow the latest loaded config instead
            // of a snapshot.
            KCLogReporter.initAsync(new KCLogReporter.CommercialLogger() {
                @Override
                public boolean enableReport() {
                    return SdkConfigManager.getBooleanConfig(ConfigList.commercialLoggerSwitch);
                }

                @Override
                public JSONObject getReportConf() {
                    return SdkConfigManager.getCommercialReportConfItem(ConfigList.CF_COMMERCIAL_REPORT_CONFIG);
                }

                @Override
                public boolean isHitDeviceId() {
                    return SdkConfigManager.getBooleanConfig(ConfigList.KCLOG_HIT_DEVICE_SWITCH);
                }

                @Override
                public void report(String url, String msg, boolean success) {
                    // Report results are funnelled into BatchReportManager rather than sent from
                    // here.
                    BatchReportManager.get().reportCommercialLogger(url, msg, success);
                }
            }, isExternal);

        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initComponents() {
        try {
            ComponentsInit.init(ServiceProvider.getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initComponentsManager() {
        try {
            ComponentsManager.init(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initConfigRequestManager() {
        try {
            // Two paths: a cached config only retunes the thread pools, while a config freshly
            // loaded from the network runs the full initOnConfigRefresh chain.
            ConfigRequestManager.init(new ConfigLoadListenerAdapter() {
                @Override
                public void onConfigLoadFromCache(@NonNull SdkConfigData configData) {
                    try {
                        Logger.vOnPublish(TAG, "onCacheLoaded()");
                        // config from cache
                        Map<String, String> threadPoolMap =
                                JsonUtil.parseJSON2MapString(ConfigList.THREAD_POOL_PARAMS_TUBE.getValue());
                        // Each entry maps a pool key to a size string; a non-numeric value throws
                        // NumberFormatException, which the catch below reports, leaving earlier
                        // entries saved and the refresh skipped.
                        for (String key : threadPoolMap.keySet()) {
                            GlobalThreadPools.savePoolParams(key, Integer.parseInt(threadPoolMap.get(key)));
                        }
                        // Saved parameters take effect only once refreshPoolParams runs after
                        // every entry has been stored.
                        GlobalThreadPools.refreshPoolParams();
                    } catch (Throwable e) {
                        ServiceProvider.reportSdkCaughtException(e);
                    }
                }

                @Override
                public void onConfigLoadFromNet(@NonNull SdkConfigData configData) {
                    try {
                        Logger.i(TAG, "onConfigRefresh()");
                        // Errors here are reported but not rethrown, so one failed refresh step
                        // does not break the config request manager's listener.
                        initOnConfigRefresh(configData);
                    } catch (Throwable e) {
                        ServiceProvider.reportSdkCaughtException(e);
                    }
                }
            });
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initCrashMonitor() {
        // The whole monitor setup is submitted to the Async executor so it does not run on the
        // thread calling init.
        Async.execute(() -> {
            // The common config must be registered before the crash monitor config below, because
            // the monitor config is added to the manager this call sets up.
            MonitorManager.initCommonConfig(
                    new CommonConfig.Builder().setApplication(ServiceProvider.getApplication())
                            .setDebugMode(false)
                            .setProductNameInvoker(() -> "XIFAN")
                            .setVersionNameInvoker(() -> "2.4.3.4")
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
                                // The invoker's return value is unused, so it returns null after
                                // the library is loaded.
                                SafelyLibraryLoader.loadLibrary(s, getContext(), "2.4.3.4");
                                return null;
                            })
                            .build()
            );
            MonitorManager.addMonitorConfig(
                    new CrashMonitorConfig.Builder()
                            .enableAnrMonitor()
                            .enableJavaCrashMonitor()
                            .enableNativeCrashMonitor()
                            .disableUncaughtException()
                            .setRecoverExceptionMessage(true)
                            .setAutoReportExceptionFile(false)
                            .setExcludedSpecialRomException(true)
                            .setFileUploader(new MonitorFileUploader())
                            .setUsageTimeMillsInvoker(() -> System.currentTimeMillis() - AppEnv.APP_CREATE_TIME)
                            .build()
            );
            // The four lifecycle hooks are posted to the UI thread and called in Application
            // order: pre-attach, post-attach, pre-create, post-create.
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    MonitorManager.onApplicationPreAttachContext();
                    MonitorManager.onApplicationPostAttachContext();
                    MonitorManager.onApplicationPreCreate();
                    MonitorManager.onApplicationPostCreate();
                    // Pending exception files are reported 10 * 1000 ms (10 seconds) after the
                    // lifecycle hooks, not during startup.
                    Async.schedule(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            CrashMonitor.reportException();
                        }
                    }, 10 * 1000, TimeUnit.MILLISECONDS);
                }
            });
        });

    }

    private void initDownload() {
        try {
            DownloadHelper.initDownload(ServiceProvider.getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initExceptionModule() {
        try {
            KsAdExceptionCollectorHelper.initAsync(ServiceProvider.getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * Flags any loaded image whose pixel data exceeds 1024 * 1024 = 1,048,576 bytes by showing a
     * toast, writing a LargePic log line and sending a large-image report; Bitmap and
     * BitmapDrawable use the bitmap's own byte count, other drawables are measured with
     * calculateDrawableSize.
     */
    private void initGlideListener() {
        RequestManagers.get(ServiceProvider.getContext())
                .addGlobalListener(new RequestListener<Object>() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = null;
                        if (resource instanceof Bitmap) {
                            bitmap = (Bitmap) resource;
                            // The check uses getByteCount while the log line prints
                            // getAllocationByteCount, which can be the larger of the two when a
                            // bitmap's buffer is reused.
                            if (bitmap.getByteCount() > 1024 * 1024 * 1) {
                                Toast.makeText(ServiceProvider.getContext(), "Bitmap图片过大，请在logcat过滤【LargePic】查看具体信息", Toast.LENGTH_SHORT).show();
                                Logger.d(LARGE_TAG, "图片占用内存：" + formatSize(bitmap.getAllocationByteCount()) + "---图片url："
                                        + model);
                                KCLogReporter.reportLargeImage(LargeImageMsg.obtain()
                                        .setPicUrl(model.toString())
                                        .setSize(formatSize(bitmap.getByteCount()))
                                        .setDataSource(dataSource.name())
                                        .setIsFirstResource(isFirstResource)
                                        .setStackTrace(InitManager.getInstance().getStackTraceString()));
                            }
                        } else if (resource instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                            bitmap = bitmapDrawable.getBitmap();
                            if (bitmap.getByteCount() > 1024 * 1024 * 1) {
                                Toast.makeText(ServiceProvider.getContext(), "BitmapDrawable图片过大，请在logcat过滤【LargePic】查看具体信息", Toast.LENGTH_SHORT).show();
                                Logger.d(LARGE_TAG, "图片占用内存：" + formatSize(bitmap.getAllocationByteCount()) + "---图片url："
                                        + model);
                                KCLogReporter.reportLargeImage(LargeImageMsg.obtain()
                                        .setPicUrl(model.toString())
                                        .setSize(formatSize(bitmap.getByteCount()))
                                        .setDataSource(dataSource.name())
                                        .setIsFirstResource(isFirstResource)
                                        .setStackTrace(InitManager.getInstance().getStackTraceString()));
                            }
                        } else if (resource instanceof Drawable) {
                            // 将Drawable绘制到Bitmap上计算其占用大小
                            int drawableSize = calculateDrawableSize((Drawable) resource);
                            // For example, a 600 x 500 drawable rendered at 4 bytes per pixel
                            // gives 1,200,000 bytes, which is over the 1,048,576 limit.
                            if (drawableSize > 1024 * 1024 * 1) {
                                Toast.makeText(ServiceProvider.getContext(), "Drawable图片过大，请在logcat过滤【LargePic】查看具体信息", Toast.LENGTH_SHORT).show();
                                Logger.d(LARGE_TAG, "图片占用内存：" + formatSize(drawableSize) + "---图片url："
                                        + model);
                                KCLogReporter.reportLargeImage(LargeImageMsg.obtain()
                                        .setPicUrl(model.toString())
                                        .setSize(formatSize(drawableSize))
                                        .setDataSource(dataSource.name())
                                        .setIsFirstResource(isFirstResource)
                                        .setStackTrace(InitManager.getInstance().getStackTraceString()));
                            }
                        }
                        // Returning false leaves the request to deliver the resource to its target
                        // as usual; this listener only observes.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                        // Failures are not handled here; returning false keeps the default failure
                        // handling.
                        return false;
                    }
                });
    }

    private void initIDC() {
        try {
            IdcManager.get().init(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initInstalledReceiver() {
        try {
            AppInstallManager.getInstance().checkInit();
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initLifecycleHolder() {
        try {
            ActivityContext.getInstance().init(ServiceProvider.getApplication());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initMediaPlayer() {
        VideoProxy.getIKSMediaModule().init(ServiceProvider.getApplication());
    }

    /**
     * The OAID init waits for privacy consent only when the channel disables it up front; on other
     * channels it starts immediately.
     */
    private void initOAID() {
        try {
            // 此时需在用户同意隐私协议后再初始化oaid
            if (ChannelInitializer.disableOAID()) {
                if (PrivacyAgreeManager.getInstance().isAgreePrivacy()) {
                    OAIDHelper.getInstance().initAsync(getContext());
                } else {
                    PrivacyAgreeManager.getInstance().register(new PrivacyAgreeListener() {
                        @Override
                        public void onPrivacyAgree() {
                            OAIDHelper.getInstance().initAsync(getContext());
                            // The listener unregisters itself so OAID is initialised once per
                            // consent.
                            PrivacyAgreeManager.getInstance().unRegister(this);
                        }
                    });
                }
            } else {
                OAIDHelper.getInstance().initAsync(getContext());
            }
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initOfflineComponents() {
        try {
            OfflineCompoInitModule.init(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * Runs each time a config arrives from the network; every step below reads values that depend
     * on that config.
     */
    private void initOnConfigRefresh(SdkConfigData configData) {
        // 首先 配置http直连
        IpDirectHelper.preferIp(configData.httpDnsInfo);
        KvHelper.checkNeedTransfer();
        KvHelper.reportRecord();
        // A network config just loaded, so the stored count of failed config requests is reset to
        // 0.
        KvUtils.setConfigRequestFailCount(ServiceProvider.getHostContext(), 0);
        // The commercial logger is started here, not in initSDKModule, because its switches come
        // from the loaded config.
        initCommercialLogger();

        //尝试初始化播放器的更新
        try {
            String playerUpgradeConfig = SdkConfigManager.getPlayerUpgradeConfig();
            // The player upgrade config is applied only when it is non-empty and the newer video
            // config path (useVideNewConfig) is off.
            if (!TextUtils.isEmpty(playerUpgradeConfig) && !useVideNewConfig()) {
                VideoProxy.getIKSMediaModule().updateConfig(false, playerUpgradeConfig);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }

        // Because && binds tighter than ||, this reads (dynamic enabled AND main process) OR
        // develop build, so develop builds register the listener in any process.
        if (SdkConfigManager.getBooleanConfig(ConfigList.CF_DYNAMIC_ENABLE)
                && ProcessUtil.isInMainProcess(ServiceProvider.getHostContext())
                || BuildConfig.isDevelopEnable) {
            ServiceProvider.getHostService(IHostCommonService.class).registerDyListener();
        }

        // ArmyInitHelper runs only while the weapon switch in the config is open.
        if (SdkConfigManager.isWeaponSwitchOpen()) {
            ArmyInitHelper.init(WrapperUtils.getApplicationContext());
        }

        SensitiveInfoCollectors.init(getContext());
        AppStayRecord.get().startTimer();
        // 初始化idc
        try {
            // Both IDC sets share one rollback value; failures are only logged, so the rest of the
            // refresh continues.
            IdcManager.get().updateIdcData(SdkConfigManager.getIdcData(), SdkConfigManager.getIdcRollback());
            IdcManager.get().updateIdcTubeData(SdkConfigManager.getTubeIdcData(), SdkConfigManager.getIdcRollback());
        } catch (Throwable e) {
            Logger.d(TAG, Log.getStackTraceString(e));
        }
        // Stores the difference between server time and local time, using the config's error range
        // in hours.
        TimeProofreadHelper.saveTimeDiffS2C(SdkConfigManager.getCurrentServerTimeMs(),
                SdkConfigManager.getClientProofreadTimeErrorRangeHours(),
                ServiceProvider.getContext());
        // The install receiver and APK cleanup run on every network config refresh, after the
        // config-driven steps above.
        initInstalledReceiver();
        initApkClean();
        ImageLoaderPerfUtil.report();
        KGeoHelper.intKGeoInfo(SdkConfigManager.getIntConfig(ConfigList.kGeoInfoConfig));
    }

    private void initPopup() {
        PopupGlobalConfig.Config config = new PopupGlobalConfig.Config();
        config.setPopupManager(
                new KwaiPopupManager(new DefaultDialogConflictStrategy(), new DefaultBubbleConflictStrategy()));
        PopupGlobalConfig.init(ServiceProvider.getApplication(), config);
    }

    /**
     * A failure is reported as a caught exception rather than as an init error, unlike most
     * helpers here.
     */
    private void initPreloadTKRequestManager() {
        try {
            PreloadRequestManager.init();
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private void initPrivateData() {
        try {
            SDKPrivateSafetyDataUtil.init(getContext());
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * Main-process init; steps not wrapped in their own try, such as initMediaPlayer,
     * initCrashMonitor and initPopup, throw out to init's catch and leave mIsInitSuccess false.
     */
    private void initSDKModule() {
        // Marks the start for SDKRevertHelper before any step can report an init error to it.
        SDKRevertHelper.onInitStart();

        // One start time feeds both the module-start record and recordInitFinish, so the measured
        // span covers the whole chain up to that point.
        final long initStartTimeMs = System.currentTimeMillis();
        SDKInitMonitor.getInstance().recordInitModuleStart(initStartTimeMs);

        // service 注入
        SDKProxy.init();
        // Service injection and KV setup come before logging and the modules below, which read
        // services and stored values through ServiceProvider.
        KsAdSDKInit.serviceInjectStep1();
        KvHelper.checkAndInit();
        initSdkLog();
        // 读取渠道号
        ChannelInitializer.execute();
        // 处理did
        DidHelper.handleDid(getContext());
        // With a handler installed, RxJava routes undeliverable errors here instead of to the
        // thread's uncaught-exception handler; they are printed only in develop builds and
        // otherwise dropped.
        RxJavaPlugins.setErrorHandler((e) -> {
            if (BuildConfig.isDevelopEnable) {
                Logger.printStackTrace(e);
            }
        });
        // Components are initialised before their manager and before the ad helper, which looks up
        // SplashComponent through ComponentsManager.
        initComponents();
        initOAID();
        initIDC();
        initDownload();
        initSOLoader();
        // The config request manager is set up after IDC, download and the SO loader, whose
        // settings it reads.
        initConfigRequestManager();
        initAdHelper();
        initPreloadTKRequestManager();
        initExceptionModule();
        initComponentsManager();
        initOfflineComponents();
        initLifecycleHolder();
        initPrivateData();
        initMediaPlayer();
        initClientLog();
        initCrashMonitor();
        setGlideListener();
        BatchReportManager.get().reportSdkLoad();
        Logger.i(TAG, "init success SDK_VERSION_NAME: 3.3.55.2.8 TK_VERSION_CODE: 5.1.4 BRIDGE_VERSION: 1.3");
        initPopup();
        saveInitTimestamp();

        // The finish is recorded before the TK bundle service starts, so that service's time is
        // not part of the measured init span.
        SDKInitMonitor.getInstance().recordInitFinish(initStartTimeMs);

        try {
            // A failure here is only logged, so it does not stop mIsInitSuccess from being set.
            KSAdTKBundleService.getInstance().init();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }

        mIsInitSuccess = true;
    }

    private void initSOLoader() {
        try {
            // The listener defers to config on every call for the breakpoint-continuation switch
            // and retry count, so later config loads change its behaviour.
            SolderManager.setSolderListener(new SolderManager.SolderListener() {
                @Override
                public boolean enableBreakpointContinuation() {
                    return SdkConfigManager.getBooleanConfig(ConfigList.CF_SO_DOWNLOAD_BREAKPOINT_CONTINUATION_ENABLE);
                }

                @Override
                public void downloadPlugin(String url, File file) throws IOException {
                    // Downloads synchronously on the loader's thread; the IOException propagates
                    // back to the loader.
                    DownloadHelper.downloadFileSync(url, file, true);
                }

                @Override
                public void downloadFail(String url, Throwable e) {
                    // Only Exception subclasses trigger a CDN host switch; an Error reaching this
                    // callback is ignored.
                    if (e instanceof Exception) {
                        IdcManager.get().handleSwitchCDNHost(url, e);
                    }
                }

                @Override
                public int getMaxRetryCount() {
                    return SdkConfigManager.getIntConfig(ConfigList.CF_SO_LOAD_MAX_RETRY_COUNT);
                }
            });
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    private void initSdkLog() {
        try {
            // Verbose logging is enabled only when the build is a develop build.
            Logger.init(BuildConfig.isDevelopEnable);
        } catch (Throwable e) {
            SDKRevertHelper.onInitError(e);
        }
    }

    /**
     * Writes the error to the platform log; it does not undo or retry anything.
     */
    public static void notifyInitFail(InitError initError) {
        Log.e(TAG, "notifyInitFail " + initError.msg);
    }

    private void saveInitTimestamp() {
        // The finish time is taken on the calling thread before the async hop, so the stored value
        // is when init ended, not when the task happens to run.
        final long finishTime = System.currentTimeMillis();
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                AppEnv.setLastLaunchTime(finishTime);
                // The first-launch time is written only on the first open after install; the last
                // launch time is updated on every init.
                if (AppEnv.isFirstInstallOpen()) {
                    KvUtils.putLong(ServiceProvider.getContext(), "th_sp_common", "sp_key_first_install_launch_time", finishTime);
                }
            }
        });
    }

    /**
     * Feeds image timing to ImagePerfHelper: begin and failure are recorded inline, success is
     * recorded on a pool thread with the decoded size.
     */
    private void setGlideListener() {
        try {
            RequestManagers.get(ServiceProvider.getContext())
                    .addRequestStateListener(new RequestStateListener() {

                        @Override
                        public void onLoadBegin(Object model) {
                            ImagePerfHelper.onLoadBegin(model);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                            // A null exception is recorded with an empty message.
                            ImagePerfHelper.onLoadFailed(model, e != null ? e.getMessage() : "");
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(final Object resource, final Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                            // Size work is moved off the callback thread; resources that are
                            // neither Bitmap nor BitmapDrawable are reported with 0 bytes.
                            GlobalThreadPools.forAsync().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int byteCount = 0;
                                        if (resource instanceof Bitmap) {
                                            Bitmap bitmap = (Bitmap) resource;
                                            byteCount = bitmap.getByteCount();
                                        } else if (resource instanceof BitmapDrawable) {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            byteCount = bitmap.getByteCount();
                                        }
                                        ImagePerfHelper.onLoadSuccess(model, byteCount);
                                    } catch (Exception e) {
                                        Logger.w(TAG, Log.getStackTraceString(e));
                                    }
                                }
                            });
                            // Returns false at once, so the target receives the resource without
                            // waiting for the async size report.
                            return false;
                        }
                    });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Delegates to EncryptHelper, which adds its header values to the map passed in.
     */
    public void addHp(@NonNull Map<String, String> headers) {
        EncryptHelper.addHeaderParams(headers);
    }

    public void deleteCache() {
        DiskCacheHelper.getInstance().delete();
    }

    public Context getContext() {
        return ServiceProvider.getContext();
    }

    public boolean getIsExternal() {
        return isExternal;
    }

    public IPluginServiceManager getPluginService() {
        // Lazily created and then reused; nothing here resets it.
        if (mPluginFactory == null) {
            mPluginFactory = new PluginServiceManagerManager();
        }
        return mPluginFactory;
    }

    public String getRD(String url) {
        return EncryptHelper.getResponseData(url);
    }

    /**
     * 返回sdk版本名称
     *
     * @return 返回sdk版本名称
     */
    public String getSDKVersion() {
        return "3.3.55.2.8";
    }

    /**
     * 返回sdk版本号
     *
     * @return sdk版本号
     */
    public int getSDKVersionCode() {
        return 3035502;
    }

    public String getRM(String url) {
        return EncryptHelper.getRequestMessage(url);
    }

    public boolean hasInitFinish() {
        return mIsInitSuccess;
    }

    /**
     * 统一的初始化入口，走到这里以后会走真实的初始化流程
     *
     * @param pluginConfig 基础配置
     */
    public synchronized void init(PluginConfig pluginConfig) {
        // Main entry point; the stores into ServiceProvider must come first because nearly every
        // later step reads the context and configs back from it.
        Application application = pluginConfig.mApplication;
        try {

            ServiceProvider.holderSdkConfig(new SdkConfig(new CustomController(application)));

            ServiceProvider.holderContext(application);
            ServiceProvider.holderPluginConfig(pluginConfig);
            // Copies whatever setApiVersion last stored; 0 if it was never called.
            AppEnv.HOST_API_VERSION = mApiVersionName;
            // The main process gets the full chain; other processes only get service injection,
            // logging, did handling and components.
            if (ProcessUtil.isInMainProcess(application)) {
                initSDKModule();
            } else {
                /**
                 * 子进程初始化，这里只需要service初始化就可以了
                 */
                SDKProxy.init();
                KsAdSDKInit.serviceInjectStep1();
                initSdkLog();
                DidHelper.handleDid(getContext());
                initComponents();
                initComponentsManager();
            }
        } catch (Throwable e) {
            // Any throw from either branch lands here: it is reported with its stack text, logged
            // with code 10002, and rethrown only when isExternal is true.
            String stringThrowable = Log.getStackTraceString(e);
            SDKRevertHelper.onInitError(e, stringThrowable);
            notifyInitFail(new InitError(10002, stringThrowable));
            if (getIsExternal()) {
                throw e;
            }
        }
    }

    /**
     * SDKProxy maps the requested type to a concrete class, which is then built with its
     * no-argument constructor.
     */
    public <T> T newInstance(Class<T> className) {
        Class<?> classById = SDKProxy.newInstance(className);
        try {
            // The cast to T is unchecked; a mapped class that is not a T fails only where the
            // caller uses the result.
            return (T) classById.newInstance();
        } catch (Exception exception) {
            // Any reflective failure, such as a missing no-argument constructor, is wrapped in a
            // RuntimeException for the caller.
            throw new RuntimeException(exception);
        }
    }

    public void sR(String url, Map<String, String> additionalHttpHeaders, String params) {
        EncryptHelper.sigRequest(url, additionalHttpHeaders, params);
    }

    /**
     * Parses the host API version; "3" stores 3, while null or a non-number such as "abc" falls
     * back to 1.
     */
    public void setApiVersion(String apiVersion) {
        try {
            mApiVersionName = Integer.parseInt(apiVersion);
        } catch (Throwable t) {
            mApiVersionName = 1;
        }
    }

    public void setIsExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    /**
     * 是否使用新链路配置初始化
     */
    public boolean useVideNewConfig() {
        // Read during initOnConfigRefresh; when true, the player upgrade config from
        // SdkConfigManager is not pushed to the media module there.
        return SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_VIDEO_PLAYER_CONFIG_UPGRADE);
    }

    /**
     * Lazy holder: sInstance is built when this class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class Holder {
        private static final InitManager sInstance = new InitManager();

        private Holder() {
        }
    }
}
