/*
 * Turns interstitial render callbacks into the result of a suspended coroutine. Success resumes
 * the continuation with the ad view and caches it in InterstitialViewLRUCache. Failure resumes it
 * with an inflated error layout. The shared isResumed flag lets only the first callback resume,
 * since resuming a continuation twice throws IllegalStateException.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.read.ad.view.InterstitialViewLRUCache
import com.kwai.theater.component.novel.read.ad.view.KSTKInterstitialAdView
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class InterstitialViewRenderListener(
    private val isResumed: Ref.BooleanRef,
    private val continuation: Continuation<View>,
    private val interstitialAdView: Ref.ObjectRef<KSTKInterstitialAdView>
) :
    IBannerRenderStatusListener {

    override fun onRenderFailed() {
        if (PatchProxy.applyVoid(this, InterstitialViewRenderListener::class.java, "2")) {
            return
        }
        if (!isResumed.element) {
            val errorView: View = View.inflate(
                ServiceProvider.getContext(),
                R.layout.layout_ad_error,
                null
            )
            // addAdView checks this tag to size the error view itself and report failure through
            // onReceiver.
            errorView.setTag("error_layout")
            continuation.resume(errorView)
            isResumed.element = true
        }
    }

    override fun onRenderSuccess() {
        if (PatchProxy.applyVoid(this, InterstitialViewRenderListener::class.java, "1")) {
            return
        }
        if (!isResumed.element) {
            continuation.resume(interstitialAdView.element)
            // Only successfully rendered views enter the cache.
            InterstitialViewLRUCache.addView(interstitialAdView.element)
            isResumed.element = true
        }
    }

}
