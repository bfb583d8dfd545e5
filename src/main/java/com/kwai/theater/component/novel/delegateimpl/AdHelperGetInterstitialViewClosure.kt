/*
 * Turns a banner render callback into the result of a suspended coroutine that is waiting for a
 * View. On success it resumes with the rendered interstitial view and adds it to the LRU cache. On
 * failure it resumes with an inflated error layout instead. The shared isResumed flag makes the
 * first callback to resume win, and any later callback is ignored.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.read.ad.view.InterstitialViewLRUCache
import com.kwai.theater.component.novel.read.ad.view.KSTKInterstitialAdView
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdHelperGetInterstitialViewClosure(
    private val isResumed: AtomicReference<Boolean?>,
    private val continuation: Continuation<View>,
    private val interstitialAdView: AtomicReference<KSTKInterstitialAdView?>
) : IBannerRenderStatusListener {
    override fun onRenderSuccess() {
        if (PatchProxy.applyVoid(this, AdHelperGetInterstitialViewClosure::class.java, "1")) {
            return
        }
        // A null flag counts the same as false, so whichever of success or failure arrives first
        // resumes the continuation.
        if (isResumed.get() != true) {
            // interstitialAdView must already hold the view when success is reported, or the !!
            // throws.
            continuation.resume(interstitialAdView.get()!!)
            InterstitialViewLRUCache.addView(interstitialAdView.get()!!)
            isResumed.set(true)
        }
    }

    override fun onRenderFailed() {
        if (PatchProxy.applyVoid(this, AdHelperGetInterstitialViewClosure::class.java, "2")) {
            return
        }
        if (isResumed.get() != true) {
            val errorView = View.inflate(ServiceProvider.getContext(), R.layout.layout_ad_error, null)
            // AdHelperRequestAdClosure3 checks this tag to size the placeholder and report the ad
            // as failed.
            errorView.tag = "error_layout"
            continuation.resume(errorView)
            isResumed.set(true)
        }
    }
}
