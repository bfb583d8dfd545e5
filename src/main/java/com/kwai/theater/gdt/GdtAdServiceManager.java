/*
 * Owns the app-wide GDT SDK setup and hands out splash, reward and feed ad wrappers through
 * IHostGdtAdService. setUp registers the singleton with HostServiceManager. initSdk runs once,
 * applying global settings and then starting the SDK, and the start callback records success or
 * failure. addInitListener and both start callbacks lock mInitListeners, so a waiting listener
 * hears the outcome either at once or when the start finishes.
 */
package com.kwai.theater.gdt;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdReward;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.kwai.theater.gdt.core.Constants;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtAdServiceManager implements IHostGdtAdService {
    private static final String TAG = "GdtAdServiceManager";

    /**
     * Registers the shared instance rather than a new one, so every user of the service sees the
     * same SDK state and listener set.
     */
    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        HostServiceManager.setUpService(IHostGdtAdService.class, getInstance());
    }

    /**
     * Holds listeners waiting for the start outcome and doubles as the lock for addInitListener's
     * check-and-add and the callbacks' drain. As a HashSet it keeps one entry per equal listener,
     * so a listener added twice is notified once.
     */
    private final Set<HostThirdAdSdkInitListener> mInitListeners;
    private final AtomicBoolean mIsSdkInitSuccess;
    /**
     * Set by the first initSdk call and never cleared, so later calls return early even after a
     * failed start.
     */
    private final AtomicBoolean mHasInit;
    private final AtomicBoolean mIsSdkInitFailed;

    public GdtAdServiceManager() {
        mInitListeners = new HashSet<>();
        mIsSdkInitSuccess = new AtomicBoolean(false);
        mHasInit = new AtomicBoolean(false);
        mIsSdkInitFailed = new AtomicBoolean(false);
    }

    /**
     * Holder.sInstance is created when Holder is first used, here on the first getInstance call,
     * and the JVM runs that initialization once, even across threads.
     */
    public static GdtAdServiceManager getInstance() {
        return Holder.sInstance;
    }

    @Override
    public void initSdk() {
        // getAndSet checks and marks in one atomic step, so two threads calling at once cannot
        // both start the SDK.
        if (mHasInit.getAndSet(true)) {
            return;
        }
        configureGDTAdSDK();
        startGDTAdSDK();
    }

    /**
     * Each create method returns a new wrapper, and ad and listener state lives in that wrapper,
     * not here.
     */
    @Override
    public IHostGdtAdSplash createSplashAd() {
        return new GdtAdSplash();
    }

    @Override
    public IHostGdtAdReward createRewardAd() {
        return new GdtAdReward();
    }

    @Override
    public IHostGdtAdFeed createFeedAd() {
        return new GdtAdFeed();
    }

    @Override
    public boolean isSdkInitSuccess() {
        return mIsSdkInitSuccess.get();
    }

    @Override
    public void addInitListener(@NonNull HostThirdAdSdkInitListener listener) {
        // The success check and the add happen under the same lock that onStartSuccess uses to
        // flip the flag and drain the set, so a listener is either called now or drained later,
        // never lost. After a failed start, a later listener is told of the failure at once.
        synchronized (mInitListeners) {
            if (mIsSdkInitSuccess.get()) {
                listener.onInitSuccess();
            } else if (mIsSdkInitFailed.get()) {
                // -1 is the same code onStartFailed passes. The exception is not kept, so a fixed
                // message is sent instead.
                listener.onInitFailed(-1, "gdt SDK start failed");
            } else {
                mInitListeners.add(listener);
            }
        }
    }

    @Override
    public void initService() {
    }

    /**
     * initSdk calls this before initWithoutStart and start, so the settings are in place when the
     * SDK starts. Each map sets one key to false.
     */
    public void configureGDTAdSDK() {
        GlobalSetting.setChannel(1); // 设置渠道号
        GlobalSetting.setEnableMediationTool(true);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // 设置隐私信息读取配置
        Map<String, Boolean> readPrivacyInfoMap = new HashMap<>();
        readPrivacyInfoMap.put("mipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(readPrivacyInfoMap);
        // 设置转化优化通用配置，限制是否获取转化优化信息
        Map<String, Boolean> convOptimizeInfoMap = new HashMap<>();
        convOptimizeInfoMap.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfoMap);
    }

    private void startGDTAdSDK() {
        GDTAdSdk.initWithoutStart(HostServerProvider.getApplication(), Constants.APPID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

            @Override
            public void onStartSuccess() {
                Logger.d(TAG, "SDK init success");
                Set<HostThirdAdSdkInitListener> listeners;
                // The flag change and the copy-and-clear share the lock with addInitListener.
                // Listeners run on the copy after the lock is released, so a slow callback does
                // not hold it.
                synchronized (mInitListeners) {
                    mIsSdkInitSuccess.set(true);
                    listeners = new HashSet<>(mInitListeners);
                    mInitListeners.clear();
                }
                for (HostThirdAdSdkInitListener listener : listeners) {
                    // Each call is caught on its own, so one throwing listener does not stop the
                    // rest from being notified.
                    try {
                        listener.onInitSuccess();
                    } catch (Exception e) {
                        Logger.e(TAG, "Error in onInitSuccess callback: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                Logger.e(TAG, e.toString());
                Set<HostThirdAdSdkInitListener> listeners;
                synchronized (mInitListeners) {
                    // Both flags change together under the lock, so addInitListener never sees a
                    // half-updated pair.
                    mIsSdkInitSuccess.set(false);
                    mIsSdkInitFailed.set(true);
                    listeners = new HashSet<>(mInitListeners);
                    mInitListeners.clear();
                }
                // 通知所有等待的listener初始化失败
                for (HostThirdAdSdkInitListener listener : listeners) {
                    try {
                        listener.onInitFailed(-1, e.getMessage());
                    } catch (Exception e2) {
                        Logger.e(TAG, "Error in onInitFailed callback: " + e2.getMessage());
                    }
                }
            }
        });
    }

    public static class Holder {
        private static final GdtAdServiceManager sInstance = new GdtAdServiceManager();

        private Holder() {
        }
    }
}
