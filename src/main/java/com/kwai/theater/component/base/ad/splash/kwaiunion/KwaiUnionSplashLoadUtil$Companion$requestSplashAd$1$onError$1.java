/*
 * A SafeRunnable posted to the UI thread when a splash request fails. doTask tells the listener
 * about the error and then records the failure in the monitor, both tagged with source 1.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onError$1 extends SafeRunnable {
    public final int $errorCode;
    public final String $errorMsg;
    public final boolean $isColdLaunch;
    public final SplashAdListener $splashAdListener;

    public KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onError$1(SplashAdListener splashAdListener, int errorCode, String errorMsg, boolean isColdLaunch) {
        this.$splashAdListener = splashAdListener;
        this.$errorCode = errorCode;
        this.$errorMsg = errorMsg;
        this.$isColdLaunch = isColdLaunch;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onError$1.class, "1")) {
            return;
        }
        // The listener is notified before the failure report. The latency is 0 because a failed
        // request has no load time.
        this.$splashAdListener.onADError(1, this.$errorCode, this.$errorMsg);
        UnionSplashMonitor.reportSplashRequestFailed(1, this.$errorCode, this.$errorMsg, 0L, this.$isColdLaunch);
    }
}
