/*
 * Finishes hiding a banner: once the hide animation ends, the view is taken out of layout with
 * GONE and an event announces that the banner is no longer visible.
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

/**
 * banner动画监听
 */
class BannerHideAnimatorListener(private val view: ViewGroup) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // When the PatchProxy hook returns true, the rest of the method is skipped.
        if (PatchProxy.applyVoidOneRefs(animation, this, BannerHideAnimatorListener::class.java, "1")) {
            return
        }
        super.onAnimationEnd(animation)
        LogUtils.d("BannerAdManager", "animHideBanner bottomOutAnim hide end")
        view.setVisibility(View.GONE)
        EventBus.getDefault().post(BannerAdVisibilityEvent(false))
    }
}
