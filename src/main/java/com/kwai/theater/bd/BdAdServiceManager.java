/*
 * Provides the Baidu ad service to the host. setUp registers one shared instance with
 * HostServiceManager, initSdk starts the SDK at most once, and the create methods hand out new
 * splash, reward and feed wrappers. The init outcome reaches host listeners through a set that
 * also serves as a lock: listeners added before the SDK answers are queued, and the first of the
 * SDK's success or fail callbacks drains and notifies them. Three atomic flags share this state:
 * mHasInit guards the start, mHasCalled marks that an outcome was delivered, and mInitSuccess
 * holds whether it succeeded.
 */
package com.kwai.theater.bd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdAdServiceManager implements IHostBdAdService {
    private static final String TAG = "BDAdServiceManager";

    /**
     * Listeners waiting for the init outcome, and the lock under which the flags are checked
     * together with the set. As a HashSet it keeps equal listeners only once, so each is notified
     * once.
     */
    private Set<HostThirdAdSdkInitListener> mInitListeners;
    private AtomicBoolean mHasInit;
    private AtomicBoolean mInitSuccess;
    /**
     * Set by whichever of success() or fail() runs first; after that, no listener is queued again.
     */
    private AtomicBoolean mHasCalled;

    /**
     * The constructor is public, so instances other than the Holder one can exist, each with its
     * own flags and listener set.
     */
    public BdAdServiceManager() {
        if (PatchProxy.applyVoid(this, BdAdServiceManager.class, "1")) {
            return;
        }
        mInitListeners = new HashSet<>();
        mHasInit = new AtomicBoolean(false);
        mInitSuccess = new AtomicBoolean(false);
        mHasCalled = new AtomicBoolean(false);
    }

    /**
     * Returns the Holder instance unless PatchProxy supplies a result, in which case that object
     * is returned instead.
     */
    public static BdAdServiceManager getInstance() {
        Object result = PatchProxy.apply(null, BdAdServiceManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (BdAdServiceManager) result;
        }
        return Holder.sInstance;
    }

    /**
     * Registers the singleton under IHostBdAdService; the annotation names HostServiceManager's
     * initHostService as the caller.
     */
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, BdAdServiceManager.class, "3")) {
            return;
        }
        HostServiceManager.setUpService(IHostBdAdService.class, getInstance());
    }

    @Override
    public void initService() {
    }

    @Override
    public void initSdk() {
        if (PatchProxy.applyVoid(this, BdAdServiceManager.class, "4")) {
            return;
        }
        // getAndSet lets only the first call reach configBDAd, even across threads. Later calls
        // return at once, also after a failure, so the SDK is not retried.
        if (mHasInit.getAndSet(true)) {
            return;
        }

        Context context = HostServerProvider.getApplication();
        configBDAd(context);
    }

    @Override
    public boolean isSdkInitSuccess() {
        Object result = PatchProxy.apply(this, BdAdServiceManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // False while init is pending and after a failure; true only once success() has run.
        return mInitSuccess.get();
    }

    @Override
    public void addInitListener(@NonNull HostThirdAdSdkInitListener callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, BdAdServiceManager.class, "6")) {
            return;
        }
        synchronized (mInitListeners) {
            // success() sets this flag before taking the lock and drains under it. So a listener
            // is either queued before the drain or sees the outcome here, and is told exactly
            // once.
            if (mInitSuccess.get()) {
                // Runs while the lock is held, so a slow callback delays other threads adding or
                // draining listeners.
                callback.onInitSuccess();
            } else if (mHasCalled.get()) {
                // A listener added after a failure is told of the failure right away, because
                // fail() drains the set only once and nothing retries.
                callback.onInitFailed(-1, "bqt SDK init failed");
            } else {
                mInitListeners.add(callback);
            }
        }
    }

    @Override
    public IHostBdAdSplash createSplashAd() {
        Object result = PatchProxy.apply(this, BdAdServiceManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (IHostBdAdSplash) result;
        }
        // Each create call returns a fresh wrapper with its own ad and listener state; nothing
        // here caches it.
        return new BdAdSplash();
    }

    @Override
    public IHostBdAdReward createRewardAd() {
        Object result = PatchProxy.apply(this, BdAdServiceManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (IHostBdAdReward) result;
        }
        return new BdAdReward();
    }

    @Override
    public IHostBdAdFeed createFeedAd() {
        Object result = PatchProxy.apply(this, BdAdServiceManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (IHostBdAdFeed) result;
        }
        return new BdAdFeed();
    }

    private void configBDAd(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BdAdServiceManager.class, "10")) {
            return;
        }
        // 构建百度广告配置并初始化
        new BDAdConfig.Builder().setAppName(ApiEnv.getAppNameForAd())
                .setAppsid("YOUR_BD_APP_SID")
                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build())
                .setDebug(BuildConfig.DEBUG).setWXAppid("YOUR_WX_APP_ID")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) return;

                        // 更新初始化状态
                        mInitSuccess.set(true);

                        Set<HostThirdAdSdkInitListener> listeners;
                        synchronized (mInitListeners) {
                            // Only the first outcome callback passes this check; a second call of
                            // success() or fail() returns without notifying anyone again.
                            if (!mHasCalled.compareAndSet(false, true)) {
                                return;
                            }

                            // 复制监听器集合并清空原集合
                            listeners = new HashSet<>(mInitListeners);
                            mInitListeners.clear();
                        }

                        // 通知所有监听器初始化成功
                        for (HostThirdAdSdkInitListener listener : listeners) {
                            // Listeners run on a copy outside the lock, and each exception is
                            // caught and logged, so one throwing listener does not stop the rest.
                            try {
                                listener.onInitSuccess();
                            } catch (Exception e) {
                                Logger.e(TAG, "Error in onInitSuccess callback: " + e.getMessage());
                            }
                        }

                        Logger.d(TAG, "SDK初始化成功");
                    }

                    @Override
                    public void fail() {
                        if (PatchProxy.applyVoid(this, getClass(), "2")) return;

                        // 更新初始化状态
                        mInitSuccess.set(false);

                        Set<HostThirdAdSdkInitListener> listeners;
                        synchronized (mInitListeners) {
                            if (!mHasCalled.compareAndSet(false, true)) {
                                return;
                            }

                            // 复制监听器集合并清空原集合
                            listeners = new HashSet<>(mInitListeners);
                            mInitListeners.clear();
                        }

                        // 通知所有监听器初始化失败
                        for (HostThirdAdSdkInitListener listener : listeners) {
                            try {
                                // Failures carry code -1 and the same message that addInitListener
                                // gives listeners added later.
                                listener.onInitFailed(-1, "bqt SDK init failed");
                            } catch (Exception e) {
                                Logger.e(TAG, "Error in onInitFailed callback: " + e.getMessage());
                            }
                        }

                        Logger.e(TAG, "SDK初始化失败");
                    }
                }).putExtraParam("pk_change_rc", "false").build(context).init();

        // 设置隐私权限
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // These permission settings are applied after init() has already been called on the built
        // config.
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    public static class Holder {
        // 使用静态内部类实现单例模式，保证线程安全并延迟加载
        private static final BdAdServiceManager sInstance = new BdAdServiceManager();

        private Holder() {
        }
    }
}
