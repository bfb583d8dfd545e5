/*
 * Loads and shows a third-party splash ad through the host's ad service and relays that SDK's
 * callbacks to one outer SplashAdListener. A request enters through preloadSdkSplash. It records
 * the start time and launch mode, then waits for SDK init if needed before calling realPreload.
 * realPreload builds the ad object and sends the single shared SDK callback object to it. Every
 * callback reports with provider code 3. The request timing, launch flag, ad object and outer
 * listener live in static fields, so each new request overwrites the values the callbacks and
 * showSplash read.
 */
package com.kwai.theater.component.splash.splashad.request.bqt;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.host.ad.bd.SplashBdAdListener;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.SplashAdUtils;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

/**
 * All state and entry points are static, so only one request is tracked at a time; a second
 * preload replaces the ad object and listener of the first.
 */
public class BqtSplashLoadController {
    /**
     * Held weakly so this class does not keep the caller alive. The callbacks skip a referent that
     * has been collected.
     */
    public static WeakReference<SplashAdListener> mOuterSplashAdListener;

    /** The outer listener, or null when none is set or it has been collected. */
    private static SplashAdListener getOuterSplashAdListener() {
        return mOuterSplashAdListener != null ? mOuterSplashAdListener.get() : null;
    }
    /**
     * Set by realPreload and read by showSplash; stays null until the SDK has finished init and a
     * preload has started.
     */
    private static IHostBdAdSplash mSplashAd;
    /**
     * Overwritten at the start of each preloadSdkSplash; the callbacks subtract it from the
     * current time to get the request duration in milliseconds.
     */
    private static long mRequestStartTime;
    private static boolean mIsColdLaunchPreload;
    /**
     * One instance is shared by every preload. It reads the outer listener through the weak
     * reference at callback time, not at request time. onAdPresent, onAdCacheSuccess,
     * onAdCacheFailed and onLpClosed forward nothing.
     */
    private static final SplashBdAdListener mSplashAdListener = new SplashBdAdListener() {
        @Override
        public void onAdPresent() {
        }

        @Override
        public void onADLoaded(int price) {
            // When the patch proxy reports the call as handled, the body is skipped, so none of
            // the reports or forwarding below run; every method in this class opens with the same
            // check.
            if (PatchProxy.applyVoidInt(getClass(), "5", this, price)) {
                return;
            }

            // The SDK price is scaled by ten before it is reported; for example, a price of 25
            // gives an ecpm of 250, and that value feeds the fill report, the monitor and the
            // outer listener alike.
            int intEcpm = price * 10;
            try {
                String posIdStr = getPosId();
                AdThirdReportManager.reportAdRequestFillTask(
                        AdThirdReportManager.createReportParamsBuilder(
                                "BAIDU",
                                posIdStr, (long) intEcpm
                        ).sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build()
                );

                // The success monitor gets an empty string in the video-URL slot and the default
                // render type, unlike the self-rendered path of the other loader.
                UnionSplashMonitor.reportSplashRequestSuccess(3,
                        System.currentTimeMillis() - mRequestStartTime, (long) intEcpm,
                        mIsColdLaunchPreload, "", RenderType.DEFAULT.getValue());


                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    // No ad data object is passed here, only the provider code and ecpm; the ad
                    // itself stays inside the SDK object and is drawn later by showSplash.
                    listener.onADLoaded(3,
                            (long) intEcpm, null);

                }
            } catch (Throwable e) {
                // Any exception from reporting or from the outer listener is caught and reported,
                // so it never propagates back into the SDK callback thread.
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onAdCacheSuccess() {

        }

        @Override
        public void onAdFailed(String message) {
            if (PatchProxy.applyVoidOneRefs(message, this, getClass(), "6")) {
                return;
            }

            try {

                String posIdStr = getPosId();
                // The failure report carries a zero ecpm; the monitor and the outer listener then
                // get the fixed code 102 with the SDK's message.
                AdThirdReportManager.reportAdRequestFailTask(
                        AdThirdReportManager.createReportParamsBuilder(
                                "BAIDU",
                                posIdStr, 0L
                        ).sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build()
                );

                UnionSplashMonitor.reportSplashRequestFailed(3,
                        102, message,
                        System.currentTimeMillis() - mRequestStartTime,
                        mIsColdLaunchPreload);

                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADError(3,
                            102, message);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onAdCacheFailed() {

        }

        @Override
        public void onAdExposed() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }

            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADExposure(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onAdSkip() {
            // A skip is forwarded as a dismissal, the same as onAdDismissed, so the outer listener
            // cannot tell the two apart.
            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                return;
            }

            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onAdDismissed() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }

            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onAdClick() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) {
                return;
            }

            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADClicked(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onLpClosed() {

        }
    };

    /**
     * The info map must hold a Boolean under "isPreload"; a missing key fails on unboxing before
     * any listener is called, because this method has no catch.
     */
    public static void preloadSdkSplash(final Context context,
                                        final Map<String, Object> info,
                                        final SplashAdListener splashAdListener) {
        if (PatchProxy.applyVoidThreeRefs(context, info, splashAdListener, null,
                BqtSplashLoadController.class, "1")) {
            return;
        }

        mRequestStartTime = System.currentTimeMillis();
        // The cold-launch flag is the inverse of "isPreload" and is kept in a static field for the
        // timing reports in every later callback.
        mIsColdLaunchPreload = !(Boolean) info.get("isPreload");

        IHostBdAdService ads =
                ServiceProvider.getHostService(IHostBdAdService.class);
        if (ads.isSdkInitSuccess()) {
            realPreload(context, info, splashAdListener);
        } else {
            // When init is pending and the optimization is off, the request fails at once with
            // code 100; when it is on, the load is deferred until the SDK signals init.
            if (SplashAdUtils.enableInitOptimization()) {
                ads.addInitListener(new HostThirdAdSdkInitListener() {
                    @Override
                    public void onInitSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }

                        Logger.d("UnionSplash",
                                "bqt sdk init success, preload splashAd now");

                        SplashComponent mComponent = ComponentsManager.get(SplashComponent.class);
                        // A missing SplashComponent throws here, before realPreload, so no ad
                        // request is made in that case.
                        Objects.requireNonNull(mComponent);
                        mComponent.setInitTimeStamp(System.currentTimeMillis());
                        realPreload(context, info, splashAdListener);
                    }

                    @Override
                    public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2",
                                this, errorCode, errorMsg)) {
                            return;
                        }

                        // Init failures go to the listener passed in, not through the weak
                        // reference, because mOuterSplashAdListener is assigned only inside
                        // realPreload; a null listener also skips the failure report.
                        if (splashAdListener != null) {
                            splashAdListener.onADError(3,
                                    errorCode, errorMsg);

                            UnionSplashMonitor.reportSplashRequestFailed(3,
                                    errorCode, errorMsg,
                                    System.currentTimeMillis() - mRequestStartTime,
                                    mIsColdLaunchPreload);
                        }
                    }
                });
            } else {
                if (splashAdListener != null) {
                    splashAdListener.onADError(3,
                            100, "bqt sdk未初始化");

                    UnionSplashMonitor.reportSplashRequestFailed(3,
                            100, "bqt sdk未初始化",
                            System.currentTimeMillis() - mRequestStartTime,
                            mIsColdLaunchPreload);
                }
            }
        }
    }

    private static void realPreload(Context context,
                                    Map<String, Object> info,
                                    SplashAdListener splashAdListener) {
        if (PatchProxy.applyVoidThreeRefs(context, info, splashAdListener, null,
                BqtSplashLoadController.class, "2")) {
            return;
        }

        // A fresh ad object is created for every request, replacing any earlier one that
        // showSplash would have used.
        mSplashAd =
                ServiceProvider.getHostService(IHostBdAdService.class).createSplashAd();

        // The listener is wrapped only now, so every SDK callback after this point reaches this
        // listener while it is still reachable elsewhere.
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);

        String posIdStr = getPosId();
        AdThirdReportManager.reportAdRequestTask(
                AdThirdReportManager.createReportParamsBuilder(
                        "BAIDU",
                        posIdStr, 0L
                ).sessionId(UnionSplashMonitor.getSplashSessionId())
                .build()
        );

        // The position id is written into the caller's map, so the caller sees the map changed
        // after this call.
        info.put("posId", posIdStr);

        // The shared callback object is passed, not a per-request one; results from an earlier ad
        // object still report through the current listener and timing fields.
        mSplashAd.preloadSplash(context, info, mSplashAdListener);
    }

    public static boolean showSplash(@NonNull ViewGroup viewGroup) {
        Object proxyResult = PatchProxy.applyOneRefs(viewGroup, null,
                BqtSplashLoadController.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        boolean realShow = false;
        // The result is true whenever an ad object exists, whether or not its load succeeded; it
        // is false only before any realPreload has run.
        if (mSplashAd != null) {
            mSplashAd.showSplash(viewGroup);
            realShow = true;
        }

        return realShow;
    }

    @NonNull
    public static String getPosId() {
        return "18006874";
    }

    /**
     * Does nothing; the ad object and listener stay in the static fields until the next
     * realPreload replaces them.
     */
    public static void releaseSplash() {
        // empty implements
    }
}
