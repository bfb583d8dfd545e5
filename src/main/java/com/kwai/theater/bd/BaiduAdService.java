/*
 * Wraps the Baidu ad SDK behind IHostBdAdService: one shared instance starts SDK initialization
 * once, records the result, and hands out feed, reward and splash ad objects. initSdk lets only
 * its first caller reach initBdSdk, whose SDK init listener reports success or failure. Listeners
 * added before a result wait in a set; the first result marks callbacksNotified, drains the set
 * under its lock and calls each listener outside that lock. Listeners added after a result are
 * answered at once.
 */
package com.kwai.theater.bd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.service.HostServiceRegistry;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaiduAdService implements IHostBdAdService {
    // 初始化成功标志
    public final AtomicBoolean initSuccess = new AtomicBoolean(false);

    @Override
    public boolean isSdkInitSuccess() {
        return initSuccess.get();
    }

    // 监听器集合 - 用于在初始化完成时通知
    public final Set<HostThirdAdSdkInitListener> listeners = new HashSet<>();

    // 初始化启动标志 - 确保只初始化一次
    public final AtomicBoolean initStarted = new AtomicBoolean(false);

    // 回调状态标志 - 确保只执行一次回调
    public final AtomicBoolean callbacksNotified = new AtomicBoolean(false);

    // 单例初始化
    public static class InstanceHolder {
        /**
         * The holder class defers creation until first use, and JVM class initialization makes
         * that creation thread-safe without locking.
         */
        public static final BaiduAdService INSTANCE = new BaiduAdService();

        public static BaiduAdService getInstance() {
            return BaiduAdService.InstanceHolder.INSTANCE;
        }
    }


    /**
     * The InvokeBy annotation names HostServiceRegistry's initHostService as this method's caller;
     * registering does not start the SDK, which waits for initSdk.
     */
    @InvokeBy(invokerClass = HostServiceRegistry.class, methodId = "initHostService")
    public static void registerHostService() {
        // 注册服务实例
        HostServiceRegistry.c(IHostBdAdService.class, getInstance());
    }

    // 获取单例实例
    public static BaiduAdService getInstance() {
        return BaiduAdService.InstanceHolder.getInstance();
    }

    // 初始化Baidu SDK
    public final void initBdSdk(Context context) {
        // The listener below is the only code that changes initSuccess or callbacksNotified;
        // success and fail differ only in the flag value and the callback they invoke.
        BDAdConfig build = new BDAdConfig.Builder()
                .setAppName("示例应用")
                .setAppsid("YOUR_BAIDU_APPSID")
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)        // 设置对话框样式
                        .setDlDialogAnimStyle(0)    // 设置对话框动画样式
                        .build()
                )
                .setDebug(false)  // 设置调试模式
                .setWXAppid("YOUR_WX_APPID")  // 微信开放平台AppID
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void fail() {
                        BaiduAdService.this.initSuccess.set(false);

                        // 安全地通知监听器
                        Set<HostThirdAdSdkInitListener> callListeners;
                        // Setting callbacksNotified under the same lock that addInitListener takes
                        // means a new listener either lands in the set before the drain or sees
                        // the flag and is answered directly, never both.
                        synchronized (BaiduAdService.this.listeners) {
                            // 确保只执行一次回调
                            if (!BaiduAdService.this.callbacksNotified.compareAndSet(false, true)) {
                                // A second SDK result stops here, although initSuccess above has
                                // already been updated to it.
                                return;
                            }
                            // Copying and clearing lets the callbacks run outside the lock on a
                            // snapshot, so a listener that calls addInitListener is answered
                            // directly instead of changing this set.
                            callListeners = new HashSet<>(BaiduAdService.this.listeners);
                            BaiduAdService.this.listeners.clear();
                        }

                        // 在锁外调用回调
                        for (HostThirdAdSdkInitListener listener : callListeners) {
                            try {
                                listener.onInitFailed(-1, "bqt SDK init failed");
                            } catch (Exception e) {
                                // A throwing listener is logged and skipped so the remaining
                                // listeners still hear the result.
                                Logger2.e("BDAdServiceManager", "Error in onInitFailed callback: " + e.getMessage());
                            }
                        }

                        Logger2.e("BDAdServiceManager", "SDK初始化失败");
                    }

                    @Override
                    public void success() {
                        BaiduAdService.this.initSuccess.set(true);

                        // 安全地通知监听器
                        Set<HostThirdAdSdkInitListener> callListeners;
                        synchronized (BaiduAdService.this.listeners) {
                            // 确保只执行一次回调
                            if (!BaiduAdService.this.callbacksNotified.compareAndSet(false, true)) {
                                return;
                            }
                            callListeners = new HashSet<>(BaiduAdService.this.listeners);
                            BaiduAdService.this.listeners.clear();
                        }

                        // 在锁外调用回调
                        for (HostThirdAdSdkInitListener listener : callListeners) {
                            try {
                                listener.onInitSuccess();
                            } catch (Exception e) {
                                Logger2.e("BDAdServiceManager", "Error in onInitSuccess callback: " + e.getMessage());
                            }
                        }

                        Logger2.d("BDAdServiceManager", "SDK初始化成功");
                    }
                })
                .build(context);

        build.init();
        // 设置权限配置
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public void initService() {
    }

    @Override
    public IHostBdAdFeed createFeedAd() {
        // Each call returns a new ad object the service does not keep, and nothing here waits for
        // init to succeed.
        return new BaiduFeedAd();
    }

    @Override
    public IHostBdAdReward createRewardAd() {
        return new BaiduRewardAd();
    }

    /**
     * If init already failed, the listener is told of the failure at once, because queued callbacks
     * are only delivered once.
     */
    @Override
    public void addInitListener(@NonNull HostThirdAdSdkInitListener listener) {
        // Unlike the drained path, these immediate callbacks run while the lock is held.
        synchronized (listeners) {
            // 如果已经初始化成功，立即回调
            if (initSuccess.get()) {
                // Success is checked first, so if the SDK reported failure and later success, new
                // listeners hear success.
                listener.onInitSuccess();
                return;
            }
            if (callbacksNotified.get()) {
                listener.onInitFailed(-1, "bqt SDK init failed");
                return;
            }
            // HashSet keeps equal listeners once, so adding one twice yields one callback; the
            // order among listeners is unspecified.
            listeners.add(listener);
        }

    }

    @Override
    public void initSdk() {
        // Only the first call proceeds, even when calls race; a failed init is not retried through
        // here, though calling initBdSdk directly skips this guard.
        if (initStarted.getAndSet(true)) {
            return;
        }
        Context context = ServiceLocator.getContext();
        initBdSdk(context);
    }

    @Override
    public IHostBdAdSplash createSplashAd() {
        return new NextDramaPresenter();
    }
}
