/*
 * A SafeRunnable that applies one small-bar visibility update to a TkFeedThirdAdPresenter's views.
 * A visibility of 1 fades the action container from alpha 0 to 1 over 300 ms and shows the author
 * and transitions containers. Any other value fades the action container from 1 to 0 and makes
 * those containers INVISIBLE.
 */
package com.kwai.theater.component.feedAd.presenter

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.framework.core.utils.SafeRunnable

class TkFeedThirdAdPresenterMSmallBarListenerClosure1x1(
    val presenter: TkFeedThirdAdPresenter,
    val smallBarData: WebCardSetSmallBarHandler.SmallBarData
) : SafeRunnable() {
    override fun doTask() {
        // If the presenter has no action container, nothing is animated or toggled; the other two
        // views are optional.
        val actionView = presenter.findViewById<View>(R.id.feed_ad_action_container) ?: return
        val authorView = presenter.findViewById<View>(R.id.ksad_bottom_author_name_container)
        val actionContainer = presenter.findViewById<View>(R.id.transitions_container)
        // visibility 1 fades the action container in, anything else fades it out
        val animator = ObjectAnimator.ofFloat(
            actionView, "alpha",
            if (smallBarData.visibility == 1)
                0f else 1f,
            if (smallBarData.visibility == 1)
                1f else 0f
        )
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.start()
        // These views switch at once rather than with the alpha animation; INVISIBLE keeps their
        // layout space.
        authorView?.visibility =
            if (smallBarData.visibility == 1) View.VISIBLE else View.INVISIBLE
        actionContainer?.visibility =
            if (smallBarData.visibility == 1) View.VISIBLE else View.INVISIBLE
    }
}
