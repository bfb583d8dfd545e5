/*
 * Registers one shared CSJ ad service with the host service manager and hands out new feed,
 * reward, splash and full-screen ad objects on request. initSdk wraps the host application in a
 * CSJApplication, runs TTAdManagerHolder.init once, then sets mIsSdkInitSuccess and notifies the
 * init listeners that were queued. addInitListener either queues a listener or calls it at once,
 * depending on that flag. The listener list's monitor guards both the flag change and the queue,
 * so no listener is left waiting after the queue is drained.
 */
package com.kwai.theater.csj;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdReward;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.IHostCsjFullScreen;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.kwai.theater.csj.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CsjAdServiceManager implements IHostCsjAdService {

    private static final String TAG = "CsjAdServiceManager";

    public static CsjAdServiceManager getInstance() {
        return CsjAdServiceManager.Holder.sInstance;
    }

    public static class Holder {
        /**
         * Built when Holder is first loaded by getInstance; class initialization gives every
         * thread the same instance without explicit locking.
         */
        private static final CsjAdServiceManager sInstance = new CsjAdServiceManager();

        private Holder() {
        }
    }

    /**
     * Guards entry to initSdk; it goes back to false only when TTAdManagerHolder.init throws.
     */
    private final AtomicBoolean mHasInit = new AtomicBoolean(false);
    private CSJApplication mCSJApplication;
    /**
     * Volatile so that isSdkInitSuccess can read it without taking the mInitListeners lock.
     */
    private volatile boolean mIsSdkInitSuccess = false;
    private final List<HostThirdAdSdkInitListener> mInitListeners = new ArrayList<>();

    /**
     * The flag is set after TTAdManagerHolder.init returns, so isSdkInitSuccess reports true only
     * once init has completed; if init throws, a later initSdk call may try again.
     */
    private void startCsjAdSDK() {
        try {
            TTAdManagerHolder.init(mCSJApplication);
        } catch (RuntimeException e) {
            // Listeners queued before a failed attempt stay in mInitListeners and are notified by
            // a later successful attempt.
            mHasInit.set(false);
            throw e;
        }
        List<HostThirdAdSdkInitListener> listeners;
        synchronized (mInitListeners) {
            mIsSdkInitSuccess = true;
            // Copying under the lock lets callbacks run unlocked; a listener that calls
            // addInitListener from onInitSuccess sees the flag true and is called directly.
            listeners = new ArrayList<>(mInitListeners);
            mInitListeners.clear();
        }
        // The listeners that waited for the start are told after it, outside the lock.
        for (HostThirdAdSdkInitListener listener : listeners) {
            listener.onInitSuccess();
        }
    }

    @Override
    public void addInitListener(@NonNull HostThirdAdSdkInitListener listener) {
        synchronized (mInitListeners) {
            // Checked under the same lock that sets the flag and drains the queue, so a listener
            // either lands in the copy taken in startCsjAdSDK or is called here.
            if (!mIsSdkInitSuccess) {
                mInitListeners.add(listener);
                return;
            }
        }
        listener.onInitSuccess();
    }

    @Override
    public void initSdk() {
        // getAndSet lets only the first caller initialize, even under concurrent calls. Every
        // later call returns without effect, unless the first attempt threw.
        if (mHasInit.getAndSet(true)) {
            return;
        }
        mCSJApplication = new CSJApplication(HostServerProvider.getApplication());
        startCsjAdSDK();
    }

    @Override
    public void initService() {
    }

    @Override
    public IHostCsjAdFeed createFeedAd() {
        return new CsjAdFeed();
    }

    @Override
    public IHostCsjAdReward createRewardAd() {
        return new CsjAdReward();
    }

    @Override
    public IHostCsjAdSplash createSplashAd() {
        return new CsjAdSplash();
    }

    @Override
    public IHostCsjFullScreen createFullScreenAd() {
        return new CsjAdFullScreen();
    }

    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        // Makes the singleton the IHostCsjAdService implementation; the annotation ties this
        // method to HostServiceManager's initHostService.
        HostServiceManager.setUpService(IHostCsjAdService.class, CsjAdServiceManager.getInstance());
    }

    @Override
    public boolean isSdkInitSuccess() {
        return mIsSdkInitSuccess;
    }
}
