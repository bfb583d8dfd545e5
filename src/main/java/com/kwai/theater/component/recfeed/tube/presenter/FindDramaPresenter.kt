/*
 * Shows a floating continue-watching pendant over the root view when a sticky ShowLastWatchEvent
 * arrives, and opens the detail page when its watch-again button is tapped. onBind creates a
 * RecFeedPendantView with the config-read mode, attaches it to rootView, keeps its child as the
 * ContinuePlayView and registers on the EventBus. onEvent positions and fills the pendant, and
 * onUnbind detaches the pendant and the registration. The caller context's historyHelper is
 * pointed at the slide view's autoHide.
 */
package com.kwai.theater.component.recfeed.tube.presenter

import android.view.ViewGroup
import com.kwai.theater.component.api.detail.DetailPanelApi
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.recfeed.tube.mvp.FindDramaCallerContext
import com.kwai.theater.component.recfeed.ui.ContinuePlayView
import com.kwai.theater.component.recfeed.ui.RecFeedPendantView
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.utility.ViewUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindDramaPresenter : Presenter() {
    private var slideView: ContinuePlayView? = null
    /**
     * Experiment value read from config in initViews, then passed to the RecFeedPendantView
     * constructor in onBind.
     */
    private var mode: Int = 0
    private var popupContainer: RecFeedPendantView? = null

    override fun onBind() {
        super.onBind()
        popupContainer =
            RecFeedPendantView(context, mode).also { container ->
                container.parent?.let { (it as? ViewGroup)?.removeView(container) }
                rootView.let { recyclerView ->
                    (recyclerView as? ViewGroup)?.addView(container)
                }
                // Stays null if the child is not a ContinuePlayView; every later use goes through
                // a safe call.
                slideView = container.childView as? ContinuePlayView
            }

        EventBus.getDefault().register(this)
        val model = callerContext as FindDramaCallerContext
        // Both callback arguments are ignored, so any call only auto-hides the slide view.
        model.historyHelper = { _, _ ->
            slideView?.autoHide()
        }
    }

    override fun initViews() {
        super.initViews()
        mode = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp)
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        popupContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    private fun openSlideHome(item: TubeInfo) {
        ComponentManager.getComponent(DetailPanelApi::class.java)?.openDetailPage(
            activity,
            SlideHomeParam
                .obtain()
                .setClickSource(ClickSource.REC_LAST_VIEW)
                .setLoadMorePositionLimit(item)
                .setExcitingClipsList(item.excitingClipsList)
                .setFirstShowEpisodeNum(item.watchEpisodeNum)
                .setTubeId(item.tubeId),
        )
    }

    /**
     * Because the subscription is sticky, an event posted before register is still delivered on
     * register. Delivery on MAIN lets the handler touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowLastWatchEvent) {
        val tubeInfo = event.tubeInfo
        // Returns before removing the sticky event, so another subscriber can still receive it,
        // and stays registered for a later event.
        if (AppConfig.Companion.getInstance().isFirstPositionOnly() && event.position != 0) {
            return
        }
        // Unregisters once the event is accepted, so it is handled at most once per bind.
        EventBus.getDefault().unregister(this)
        slideView?.setDemote(event.isDemote)
        EventBus.getDefault().removeStickyEvent(event)

        // Places the pendant 128dp above the root view's bottom: with a root height of 2000px and
        // 128dp converting to 384px, y is 1616.
        popupContainer?.y = rootView.height.toFloat() - ViewUtils2.dip2px(getContext(), 128f).toFloat()
        slideView?.let { view ->
            view.show(tubeInfo)
            // The listener is given the TubeInfo from the view, not the one captured here.
            view.setWatchAgainClickListener { info -> openSlideHome(info) }
        }
    }
}
