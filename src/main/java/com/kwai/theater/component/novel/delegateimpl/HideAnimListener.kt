/*
 * When the animation it listens to finishes, hides the given view group and posts on the default
 * EventBus that the banner is no longer visible.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import org.greenrobot.eventbus.EventBus

class HideAnimListener(private val group: ViewGroup) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        LogUtils.d("BannerAdManager", "animHideBanner bottomOutAnim hide end")
        // GONE rather than INVISIBLE, so the container also stops taking layout space.
        group.setVisibility(View.GONE)
        EventBus.getDefault().post(BannerAdVisibilityEvent(false))
    }

}
