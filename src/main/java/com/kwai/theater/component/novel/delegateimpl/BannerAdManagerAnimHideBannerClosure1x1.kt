/*
 * Animator listener for the banner's hide animation. When the animation ends, it removes the
 * banner from layout and posts BannerAdVisibilityEvent(false) so that subscribers learn the banner
 * is hidden.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kwai.robust.PatchProxy
import org.greenrobot.eventbus.EventBus

class BannerAdManagerAnimHideBannerClosure1x1(private val banner: ViewGroup) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, BannerAdManagerAnimHideBannerClosure1x1::class.java, "1")) {
            return
        }
        super.onAnimationEnd(animation)
        LogUtils.d(
            "BannerAdManager",
            "animHideBanner bottomOutAnim hide end"
        )
        // GONE, unlike INVISIBLE, also frees the banner's layout space.
        banner.visibility = View.GONE
        EventBus.getDefault().post(BannerAdVisibilityEvent(false))
    }
}
