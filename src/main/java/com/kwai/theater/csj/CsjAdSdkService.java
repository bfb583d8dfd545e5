/*
 * Registers one shared instance as the host's CSJ ad service, starts TTAdSdk at most once, and
 * hands out a new ad wrapper from each factory call. initSdk marks init as started, wraps the app
 * context and calls initTTSdk, which passes the config from createAdConfig to TTAdSdk.init and
 * then calls start. The start callback sets initSuccess or initFailed and notifies a snapshot of
 * the queued listeners outside the lock. addInitListener takes the same lock on initListeners, so
 * a listener is either queued before the snapshot or sees the final flag.
 */
package com.kwai.theater.csj;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdReward;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.IHostCsjFullScreen;
import com.kwai.theater.api.service.HostServiceRegistry;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CsjAdSdkService implements IHostCsjAdService {

    /**
     * Holder class: INSTANCE is built when this class is first initialized, and JVM class
     * initialization creates it exactly once.
     */
    public static class InstanceHolder {
        public static final CsjAdSdkService INSTANCE = new CsjAdSdkService();

        public static CsjAdSdkService getInstance() {
            return INSTANCE;
        }
    }

    public static CsjAdSdkService getInstance() {
        return InstanceHolder.getInstance();
    }

    @InvokeBy(invokerClass = HostServiceRegistry.class, methodId = "initHostService")
    public static void registerService() {
        // Publishes the shared instance under the IHostCsjAdService key, so lookups through the
        // registry reach the same object that getInstance returns.
        HostServiceRegistry.register(IHostCsjAdService.class, getInstance());
    }

    /**
     * Listeners waiting for the start result. Guarded by locking on the set itself, and emptied
     * once a result arrives. As a HashSet, it queues a listener that is equal to one already
     * queued only once.
     */
    public final Set<HostThirdAdSdkInitListener> initListeners = new HashSet<>();
    public final AtomicBoolean initSuccess = new AtomicBoolean(false);
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * initSuccess and initFailed are written inside the initListeners lock, so addInitListener
     * reads them consistently with the queue.
     */
    public final AtomicBoolean initFailed = new AtomicBoolean(false);


    @Override
    public boolean isSdkInitSuccess() {
        return initSuccess.get();
    }

    @Override
    public void initSdk() {
        // getAndSet lets only the first caller continue, even under concurrent calls. Every later
        // call returns at once.
        if (initStarted.getAndSet(true)) {
            return;
        }
        // The started flag is already set here, so on devices below API 24 no later call starts
        // init either.
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        initTTSdk(new CsjContextWrapper(ServiceLocator.getContext()));
    }

    public final void initTTSdk(Context context) {
        TTAdSdk.init(context, createAdConfig());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger2.d("CsjAdServiceManager", "success: " + TTAdSdk.isSdkReady());
                final Set<HostThirdAdSdkInitListener> listenersCopy;
                synchronized (initListeners) {
                    initSuccess.set(true);
                    // Setting the flag, copying and clearing in one locked block means a
                    // concurrent addInitListener either lands in this copy or sees initSuccess
                    // true, so no listener is missed or told twice.
                    listenersCopy = new HashSet<>(initListeners);
                    initListeners.clear();
                }
                for (HostThirdAdSdkInitListener listener : listenersCopy) {
                    // Each callback is guarded separately, so an exception in one listener does
                    // not stop the rest from being notified.
                    try {
                        listener.onInitSuccess();
                    } catch (Exception e) {
                        Logger2.i("CsjAdServiceManager", "Error in onInitSuccess callback: " + e.getMessage());
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                Logger2.d("CsjAdServiceManager", "fail: code = " + code + " msg = " + msg);
                // On failure, queued listeners are told once and dropped. Since init will not
                // start again, listeners added later are told of the failure at once.
                final Set<HostThirdAdSdkInitListener> listenersCopy;
                synchronized (initListeners) {
                    initSuccess.set(false);
                    initFailed.set(true);
                    listenersCopy = new HashSet<>(initListeners);
                    initListeners.clear();
                }

                for (HostThirdAdSdkInitListener listener : listenersCopy) {
                    try {
                        listener.onInitFailed(code, msg);
                    } catch (Exception e) {
                        Logger2.i("CsjAdServiceManager", "Error in onInitFailed callback: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void addInitListener(@NonNull HostThirdAdSdkInitListener listener) {
        // After success or failure, the listener is called immediately on the caller's thread
        // while the lock is held. Otherwise it waits for start's result.
        synchronized (initListeners) {
            if (initSuccess.get()) {
                listener.onInitSuccess();
                return;
            }
            if (initFailed.get()) {
                // Late listeners get the fixed code -1 and this message, not the code and message
                // that fail received.
                listener.onInitFailed(-1, "csj SDK init failed");
                return;
            }
            initListeners.add(listener);
        }
    }

    /**
     * Builds a fresh config on each call. The custom controller returns false from alist and
     * supplies a new privacy map holding "uip" set to 0.
     */
    public final TTAdConfig createAdConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .debug(false)
                .appName("DemoApp")
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("uip", 0);
                        return map;
                    }
                })
                .build();
    }

    @Override
    public void initService() {
    }

    @Override
    public IHostCsjAdFeed createFeedAd() {
        // Each factory call returns a new object with its own state, so callers must keep the
        // returned instance to show what it loaded.
        return new CsjFeedAd();
    }

    @Override
    public IHostCsjFullScreen createFullScreenAd() {
        return new CsjFullScreenAd();
    }

    @Override
    public IHostCsjAdReward createRewardAd() {
        return new CsjRewardAd();
    }

    @Override
    public IHostCsjAdSplash createSplashAd() {
        return new CsjSplashAdService();
    }
}
