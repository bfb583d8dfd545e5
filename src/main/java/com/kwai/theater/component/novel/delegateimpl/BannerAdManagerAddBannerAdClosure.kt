/*
 * Reports the result of a banner ad request to NovelMonitor and passes successful results on to
 * BannerAdManager's loader listener. The shared requestTime reference holds a start time, which is
 * read when the request succeeds to measure latency.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.os.SystemClock
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.framework.core.response.model.AdResultData
import java.util.concurrent.atomic.AtomicReference

class BannerAdManagerAddBannerAdClosure(
    val requestTime: AtomicReference<Long?>
) : AdRequestListener<AdResultData> {
    override fun onError(code: Int, msg: String?) {
        // Nothing is reported when no banner config exists, and errors are not forwarded to the
        // loader listener.
        BannerAdManager.bannerAdConfig?.let {
            NovelMonitor.reportNovelAdRequestFailed(it.type, code, msg)
        }
    }

    override fun onSuccess(resultData: AdResultData) {
        BannerAdManager.bannerAdConfig?.let {
            // Latency is elapsedRealtime minus the stored start, truncated to Int. A null start
            // counts as 0, so the value becomes the time since boot.
            NovelMonitor.reportNovelAdRequestSuccess(
                it.type, (SystemClock.elapsedRealtime() - (requestTime.get() ?: 0L)).toInt()
            )
        }
        // This call runs even without a config, so the listener receives every success.
        BannerAdManager.mAdBannerLoaderListener.onSuccess(resultData)
    }
}
