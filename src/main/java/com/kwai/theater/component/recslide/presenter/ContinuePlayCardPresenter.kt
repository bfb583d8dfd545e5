/*
 * Drives a continue-watching card on the home feed. On start it loads the viewer's history once,
 * binds up to nine tubes to the list and slides the feed down to reveal the card. expandPanel and
 * collapsePanel animate the slide layout and label together. They flip the shared expanded flag
 * only when the animation ends, and at that point also toggle the touch overlay, the home state
 * and the seek bar. A page listener hides the label for some items, a play listener shows a
 * one-time swipe tip, and click and show events go to ConanReporter.
 */
package com.kwai.theater.component.recslide.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.HomeComponent
import com.kwai.theater.component.api.detail.DetailEventDispatcher
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter
import com.kwai.theater.component.base.event.MineTabNameEvent
import com.kwai.theater.component.base.history.request.HistoryTubeDetailRequest
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData
import com.kwai.theater.component.base.widget.refreshview.RefreshLayoutView
import com.kwai.theater.component.base.widget.support.KsRecyclerView
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.param.LiteTubeInfo
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.rec.slide.SlideDrawables
import com.kwai.theater.component.rec.slide.SlideIds
import com.kwai.theater.component.rec.slide.SlideResIds
import com.kwai.theater.component.recslide.lastwatch.LastWatchAdapter
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.CollectionUtils2
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import org.greenrobot.eventbus.EventBus

import org.json.JSONObject

class ContinuePlayCardPresenter : HomePresenterBase() {
    private var recyclerView: KsRecyclerView? = null
    private var slideLayout: KSRelativeLayout? = null
    private var moreLayout: RelativeLayout? = null
    private var labelGroup: ViewGroup? = null
    private var labelText: TextView? = null
    private var labelIcon: ImageView? = null
    private var refreshLayout: RefreshLayoutView? = null
    private var moreText: TextView? = null
    private var moreIcon: ImageView? = null
    private var tipView: View? = null
    private var tipAnimation: LottieAnimationView? = null
    private var touchView: View? = null
    private var closeIcon: ImageView? = null

    /**
     * Set before the request is sent and never cleared, so loadHistory sends at most one request
     * per presenter even across repeated onStart calls.
     */
    private var requested = false
    /**
     * True only after an expand animation has finished and false only after a collapse has
     * finished; while either animation runs it still holds the old state.
     */
    private var expanded = false
    /**
     * Guards the show report so it is sent on the first finished expansion only.
     */
    private var exposed = false
    private var historyRequest: NetworkRequest2<HistoryTubeDetailRequest, HistoryTubeDetailResultData>? =
        null
    /**
     * Copy of the tubes bound to the card; the page listener treats an empty list as no card.
     */
    private val tubeInfos = ArrayList<TubeInfo>()

    /**
     * Listeners registered here are removed in onStop, so they pair one to one per start/stop
     * cycle.
     */
    override fun onStart() {
        super.onStart()
        loadHistory()
        homeView.viewPager.addOnPageChangeListener(pageChangeListener)
        // Shared by both more controls: opens a tab, posts a sticky MineTabNameEvent, which
        // EventBus keeps for subscribers that register later, and reports the click.
        val listener = View.OnClickListener {
            val homeComponent = ComponentManager.get(HomeComponent::class.java)
            homeComponent.openTab("6")
            EventBus.getDefault().postSticky(MineTabNameEvent("HISTORY"))
            reportLabelClick("MORE_HISTORY")
        }
        moreText?.setOnClickListener(listener)
        moreIcon?.setOnClickListener(listener)
        DetailEventDispatcher.getInstance().addPlayListener(detailListener)
    }

    override fun initViews() {
        super.initViews()
        recyclerView = findViewById(SlideIds.recyclerView)
        moreLayout = findViewById(SlideIds.moreLayout)
        slideLayout = findViewById(SlideIds.slideLayout)
        labelGroup = findViewById(SlideIds.labelGroup)
        labelText = findViewById(SlideIds.labelText)
        // The click is reported after the animation starts but before it ends, so the reported
        // status is the one before the tap; e.g. tapping while collapsed reports SMALL_STATUS.
        labelGroup?.setOnClickListener {
            if (expanded) collapsePanel()
            else expandPanel()
            reportLabelClick("LABEL")
        }
        refreshLayout = findViewById(SlideIds.refreshLayout)
        moreText = findViewById(SlideIds.moreText)
        moreIcon = findViewById(SlideIds.moreIcon)
        labelIcon = findViewById(SlideIds.labelIcon)
        touchView = findViewById(SlideIds.touchView)
        // A tap on the overlay collapses the card and hides the swipe tip
        touchView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP;
                    // other actions return false.
                    MotionEvent.ACTION_DOWN -> return true
                    MotionEvent.ACTION_UP -> {
                        collapsePanel()
                        tipView?.let {
                            if (it.visibility == View.VISIBLE) {
                                tipView?.visibility = View.GONE
                                tipAnimation?.j()
                            }
                        }
                        return true
                    }
                }
                return false
            }
        })
        closeIcon = findViewById(SlideIds.closeIcon)
        closeIcon?.visibility = View.GONE
        tipView = findViewById(SlideIds.tipView)
        tipAnimation = findViewById(SlideIds.tipAnimation)
        tipAnimation?.setAnimation(SlideResIds.slideLayoutId)
        // Endless repeat is only the default; the play listener sets a repeat count of 1 before
        // playing the tip.
        tipAnimation?.setRepeatCount(ValueAnimator.INFINITE)
    }

    /**
     * Undoes each registration made in onStart and cancels the pending history request.
     */
    override fun onStop() {
        super.onStop()
        tipView?.visibility = View.GONE
        homeView.viewPager.removeOnPageChangeListener(pageChangeListener)
        DetailEventDispatcher.getInstance().removePlayListener(detailListener)
        historyRequest?.cancel()
    }

    /**
     * groupId1 names the tapped control (LABEL or MORE_HISTORY) and is sent as groupId2; the extra
     * info reflects the expanded flag at call time.
     */
    private fun reportLabelClick(groupId1: String) {
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(
                    ConanRequestParams.create()
                        .setExtraInfo(if (expanded) "NORMAL_STATUS" else "SMALL_STATUS")
                        .setGroupId2(groupId1)
                        .toJsonString()
                )
        )
    }

    /**
     * Sends one show event listing the id and name of every tube in the card, with NORMAL_STATUS
     * because it is only called when an expansion finishes.
     */
    private fun reportContinuePlayShow() {
        val infos = ArrayList<LiteTubeInfo>()
        for (tubeInfo in tubeInfos) {
            val info = LiteTubeInfo()
            info.tubeId = tubeInfo.tubeId
            info.tubeName = tubeInfo.name
            infos.add(info)
        }

        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(
                    ConanRequestParams.create()
                        .setTubeInfos(infos)
                        .setExtraInfo("NORMAL_STATUS")
                        .toJsonString()
                )
        )
    }

    // Loads the watch history once and shows at most nine tubes
    private fun loadHistory() {
        if (requested) return
        requested = true
        historyRequest = TubeDetailRequest()
        historyRequest?.request(object : NetworkCallback<HistoryTubeDetailRequest, HistoryTubeDetailResultData>() {
            override fun onSuccess(request: HistoryTubeDetailRequest, response: HistoryTubeDetailResultData) {
                super.onSuccess(request, response)
                val tubeInfoList = response.tubeInfoList

                // An empty history hides the label and more row and leaves the list, tubeInfos and
                // the panel untouched, so the card never expands.
                if (CollectionUtils3.isEmpty(tubeInfoList)) {
                    moreLayout?.visibility = View.GONE
                    labelGroup?.visibility = View.GONE
                    return
                }

                // Caps the list at nine: 12 entries become subList(0, 9), 5 entries stay as they
                // are; subList is a view over the response list.
                val infoList2 = if (tubeInfoList.size > 3 * 3) {
                    tubeInfoList.subList(0, 3 * 3)
                } else {
                    tubeInfoList
                }
                tubeInfos.clear()
                tubeInfos.addAll(infoList2)
                // Adapter and decoration are set only here and loadHistory requests once, so the
                // decoration is added once; the panel expands as soon as the data is bound.
                ThreadUtils.runOnUiThread {
                    recyclerView?.adapter = LastWatchAdapter(infoList2, activity)
                    recyclerView?.addItemDecoration(
                        LastWatchAdapter.SpacingItemDecoration(
                            0,
                            ViewUtils2.dp2px(context, 12f)
                        )
                    )
                    recyclerView?.adapter?.notifyDataSetChanged()
                    expandPanel()
                }

            }

            // A failed request hides the card controls the same way an empty history does.
            override fun onError(
                request: HistoryTubeDetailRequest,
                errorCode: Int,
                message: String?
            ) {
                super.onError(request, errorCode, message)
                moreLayout?.visibility = View.GONE
                labelGroup?.visibility = View.GONE
            }

        })
    }

    /**
     * Ignored while expanded, and also while the layout is already pushed down, which blocks a
     * second expansion during a running expand animation because expanded is only set at its end.
     */
    private fun expandPanel() {
        if (expanded) return
        val translationY = slideLayout?.translationY
        if (translationY != null && translationY > 0f) return
        // The status bar height is needed in px for the translation and in dp for the margin; e.g.
        // 72 px at density 3 is 24 dp, giving a margin of 87 dp.
        val statusBarHeight = ViewUtils2.getStatusBarHeight(context).toFloat()
        val statusBarHeightDp = ViewUtils2.px2dp(context, statusBarHeight)

        labelGroup?.visibility = View.VISIBLE
        moreLayout?.visibility = View.VISIBLE
        ViewUtils2.setViewMargins(moreLayout, (statusBarHeightDp + 63f))

        // Pushes the feed down by the status bar plus 185 dp; at density 3 with a 72 px status bar
        // that is 72 + 555 = 627 px.
        val anim1 = ObjectAnimator.ofFloat(
            slideLayout,
            "translationY",
            0f,
            (statusBarHeight + ViewUtils2.dp2px(context, 185f))
        )
        anim1.duration = 400
        anim1.addListener(object : AnimatorListenerAdapter() {
            // State waits for the end of the slide so the flag, rounded top corners, touch
            // overlay, home state and hidden seek bar all switch together.
            override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                expanded = true
                refreshLayout?.setRefreshing(false)
                slideLayout?.setCornerRadius(
                    ViewUtils2.dp2px(slideLayout?.context, 24f).toFloat(),
                    ViewUtils2.dp2px(slideLayout?.context, 24f).toFloat(),
                    0f,
                    0f
                )
                touchView?.visibility = View.VISIBLE
                homeView.homeState.isExpanded = true
                homeView.seekBar?.hide()
                if (!exposed) {
                    exposed = true
                    reportContinuePlayShow()
                }
            }
        })

        labelText?.setText("上滑发现更多好剧")
        labelIcon?.setImageResource(SlideDrawables.labelIconExpanded)
        // The label moves down 129 dp in step with the layout; both run for 400 ms inside one
        // AnimatorSet.
        val anim2 = ObjectAnimator.ofFloat(
            labelGroup,
            "translationY",
            0f,
            ViewUtils2.dp2px(context, 129f).toFloat()
        )
        anim2.duration = 400
        val anim = AnimatorSet()
        anim.duration = 400
        anim.playTogether(anim1, anim2)
        anim.start()
    }

    /**
     * Runs only when expanded is true and the layout is still pushed down.
     */
    private fun collapsePanel() {
        if (!expanded) return
        val translationY = slideLayout?.translationY
        if (translationY != null && translationY <= 0f) return

        labelText?.setText("精彩内容继续看")
        labelIcon?.setImageResource(SlideDrawables.labelIconCollapsed)
        // With only an end value the slide runs from the layout's current translationY back to 0,
        // while the label always starts from 129 dp.
        val anim1 = ObjectAnimator.ofFloat(slideLayout, "translationY", 0f)
        anim1.duration = 400
        anim1.addListener(object : AnimatorListenerAdapter() {
            // The more row is hidden only after the slide ends, whereas expandPanel shows it
            // before starting.
            override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                expanded = false
                moreLayout?.visibility = View.GONE
                refreshLayout?.setRefreshing(false)
                slideLayout?.setCornerRadius(0f, 0f, 0f, 0f)
                touchView?.visibility = View.GONE
                homeView.homeState.isExpanded = false
                homeView.seekBar?.show()
            }
        })
        val anim2 = ObjectAnimator.ofFloat(
            labelGroup,
            "translationY",
            ViewUtils2.dp2px(context, 129f).toFloat(),
            0f
        )
        anim2.duration = 400
        val anim = AnimatorSet()
        anim.duration = 400
        anim.playTogether(anim1, anim2)
        anim.start()
    }

    /**
     * Receives a pager index, converted with toRealPosition. The label hides for single-episode
     * items and, when the continuedWatchTubeStyle config is 2, for real positions from 3 on. E.g.
     * position 4 with style 2 hides it, and position 2 shows it unless the item is single-episode.
     * With no tubes loaded nothing changes, so the label keeps what loadHistory set.
     */
    private val pageChangeListener: ViewPager.l_2 =
        object : ViewPager.l_2() {
            override fun e(i: Int) {
                if (CollectionUtils2.isEmpty(tubeInfos)) return
                val currentData = homeView.viewPager.getCurrentData() ?: return
                val singleEpisode = DetailInfoHelper.isSingleEpisode(currentData)
                val position = homeView.viewPager.toRealPosition(i)
                val style = SdkConfigManager.getIntConfig(
                    ConfigList.continuedWatchTubeStyle
                )
                if (singleEpisode || (position >= 3 && style == 2)) {
                    labelGroup?.visibility = View.GONE
                } else {
                    labelGroup?.visibility = View.VISIBLE
                }
            }
        }

    // Plays the swipe-up tip once, on the first play event while the card is expanded
    private val detailListener: DetailPlayAdapter =
        object : DetailPlayAdapter() {
            override fun onPlayStart(
                position: Int,
                detailInfo: DetailInfo?
            ) {
                super.onPlayStart(position, detailInfo)
                // Removed on the first play start whatever the state, so the tip is considered
                // once per onStart registration and skipped if the card is not expanded at that
                // moment.
                DetailEventDispatcher.getInstance().removePlayListener(this)
                if (!expanded) return
                if (AppUtils.isTipNotShown(context)) {
                    AppUtils.markTipShown(context)
                    tipView?.visibility = View.VISIBLE
                    tipAnimation?.visibility = View.VISIBLE
                    tipAnimation?.f(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            tipAnimation?.j()
                            tipView?.visibility = View.GONE
                        }
                    })
                    // Replaces the endless repeat set in initViews for this play; the end listener
                    // hides the tip view again.
                    tipAnimation?.setRepeatCount(1)
                    tipAnimation?.setRepeatMode(1)
                    tipAnimation?.r()
                }
            }
        }

    /**
     * Builds a history request from TubeParam with setNeedHistory(true) and parses the raw body by
     * wrapping it in a JSONObject for HistoryTubeDetailResultData to read.
     */
    private class TubeDetailRequest :
        NetworkRequest2<HistoryTubeDetailRequest, HistoryTubeDetailResultData>() {
        override fun createRequest(): HistoryTubeDetailRequest {
            val tubeParam = TubeParam.create().setNeedHistory(true)
            return HistoryTubeDetailRequest(tubeParam)
        }

        override fun parseData(response: String?): HistoryTubeDetailResultData {
            return HistoryTubeDetailResultData().also { it.parseJson(JSONObject(response)) }
        }
    }
}
