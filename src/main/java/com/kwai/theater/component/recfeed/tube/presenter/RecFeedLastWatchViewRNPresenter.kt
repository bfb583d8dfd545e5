/*
 * Adds a last-watch pendant view to the presenter's root view on each bind. It listens for a
 * sticky ShowLastWatchEvent that fills in and positions that view. mType is read from config in
 * onCreate and passed to the pendant constructor in onBind, so onCreate must run first. The caller
 * context receives a scroll listener that expands the view. Tapping "watch again" opens the slide
 * detail page for the shown tube.
 */
package com.kwai.theater.component.recfeed.tube.presenter

import android.view.ViewGroup
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.recfeed.tube.mvp.FindDramaCallerContext
import com.kwai.theater.component.base.history.IFindDramaScrollListener
import com.kwai.theater.component.recfeed.ui.TubeLastWatchPendantView
import com.kwai.theater.component.recfeed.ui.TubeLastWatchView
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecFeedLastWatchViewRNPresenter : Presenter() {
    private var mTubeLastWatchPendant: TubeLastWatchPendantView? = null
    override fun onCreate() {
        super.onCreate()
        mType = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp)
    }

    override fun onBind() {
        super.onBind()
        // A new pendant is created on every bind, built with the experiment type read in onCreate.
        mTubeLastWatchPendant = TubeLastWatchPendantView(context, mType)

        (mTubeLastWatchPendant?.parent as? ViewGroup)?.removeView(mTubeLastWatchPendant)

        (rootView as? ViewGroup)?.addView(mTubeLastWatchPendant)

        // If childView is not a TubeLastWatchView, mTubeLastWatchView becomes null and every later
        // call on it is skipped.
        mTubeLastWatchPendant?.childView.let { mTubeLastWatchView = it as? TubeLastWatchView }
        // Registration comes after the views are set, because a sticky event already posted is
        // delivered on register and needs mTubeLastWatchView in place.
        EventBus.getDefault().register(this)
        (callerContext as FindDramaCallerContext).mIFindDramaScrollListener =
            IFindDramaScrollListener { i: Int, i1: Int ->
                (mTubeLastWatchView)?.showBigViewWithAnimation()
            }
    }

    /**
     * The pendant is detached here, and the presenter is unregistered in case onEvent never
     * accepted an event.
     */
    override fun onUnbind() {
        super.onUnbind()
        (mTubeLastWatchPendant?.parent as? ViewGroup)?.removeView(mTubeLastWatchPendant)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(showLastWatchEvent: ShowLastWatchEvent) {
        val tubeInfo = showLastWatchEvent.tubeInfo
        // Under the new rule, only an event for position 0 is shown; any other position is ignored,
        // its sticky event stays posted and the presenter stays registered for a later one.
        if (ConfigManagerSingle.getInstance()
                .tubeShowLastWatchViewNewRule() && showLastWatchEvent.postion != 0
        ) {
            return
        }
        // Unregistering once the event is accepted makes the last-watch view appear at most once
        // per bind.
        EventBus.getDefault().unregister(this)
        mTubeLastWatchView?.setDemote(showLastWatchEvent.demote)
        // Removing the sticky event keeps later registrants from receiving the same last-watch
        // event again.
        EventBus.getDefault().removeStickyEvent(showLastWatchEvent)
        // This places the pendant 128dp above the root's bottom edge, using the root height at
        // event time. For example, a 2000px root at density 3 gives 2000 − 384 = 1616px.
        mTubeLastWatchPendant?.let { it.y = rootView.height - ViewUtils.dip2px(context, 128f).toFloat() }
        mTubeLastWatchView?.showHistoryView(tubeInfo)

        mTubeLastWatchView?.setWatchAgainClickListener(TubeLastWatchView.WatchAgainClickListener { tubeInfo1 -> this.gotoTube(tubeInfo1) })
    }

    private fun gotoTube(tubeInfo: TubeInfo) {
        val slideDetailComponent =
            ComponentsManager.get(SlideDetailComponent::class.java)
        // If no SlideDetailComponent is registered, the click does nothing.
        if (slideDetailComponent != null) {
            slideDetailComponent.openTubeSlidePage(
                activity,
                SlideHomeParam.obtain().setClickSource(ClickSource.REC_LAST_VIEW).setLoadMorePositionLimit(tubeInfo)
                    .setExcitingClipsList(tubeInfo.excitingClipsList)
                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(
                    tubeInfo.tubeId
                )
            )
        }
    }

    /**
     * Holds 0 until onCreate reads the latest-watch experiment value.
     */
    private var mType = 0
    private var mTubeLastWatchView: TubeLastWatchView? = null
}
