/*
 * Shows a continue-watching card of the user's history above the home feed's player. On bind it
 * fetches the history list and fills a horizontal recycler with at most nine entries. It then
 * animates the player container down to reveal the card (expanded) and back up (collapsed).
 * scrollDown and scrollUp drive both states with paired 400 ms animations of the player container
 * and the guide label, and mExpanded flips only when the player animation ends. A page-change
 * listener shows or hides the guide per page, a one-shot video listener may play a swipe-up Lottie
 * hint, and onUnbind detaches both and cancels any request still in flight.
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
import com.kwai.theater.component.api.detail.HomeListenerManager
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter
import com.kwai.theater.component.base.event.MineTabSelectEvent
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData
import com.kwai.theater.component.base.history.request.TubeHistoryDetailRequest
import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView
import com.kwai.theater.component.base.widget.support.KsRecyclerView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.param.LiteTubeInfo
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.rec.slide.R
import com.kwai.theater.component.recslide.lastwatch.ContinueWatchListAdapter
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.CollectionUtils
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ContinueWatchListPresenter : HomeBasePresenter() {
    // continue watch list
    private var mKsRecyclerView: KsRecyclerView? = null

    private var mContinueWatchContainer: RelativeLayout? = null
    private var mPlayContainer: KSRelativeLayout? = null

    private var mContinueWatchGuideLayout: ViewGroup? = null
    private var mRefreshLayout: SlidePlayRefreshView? = null

    private var mContinueWatchGuideText: TextView? = null

    private var mContinueWatchGuideArrow: ImageView? = null

    private var mWatchMoreText: TextView? = null

    private var mWatchMoreArrow: ImageView? = null

    private var mPlayContainerCover: View? = null

    private var mDramaTipImg: ImageView? = null

    private var mLottieBg: View? = null

    private var mLottieAnimationView: LottieAnimationView? = null

    /**
     * Copy of the shown history entries, capped at nine; it feeds exposure logging and gates the
     * page listener, so while it is empty, page changes leave the guide's visibility untouched.
     */
    private var mTubeInfoList = arrayListOf<TubeInfo>()

    /**
     * Non-null only while a request is in flight, because both callbacks reset it; onUnbind uses
     * that to decide whether there is anything to cancel.
     */
    private var mNetworking: Networking<TubeHistoryDetailRequest, HistoryTubeDetailResultData>? =
        null

    /**
     * Set when a request starts and cleared only when onUnbind cancels one in flight, so after a
     * success or an error later binds do not fetch again.
     */
    private var mHaseRequestLast = false

    // 是否展开上滑
    private var mExpanded = false

    // 是否曝光
    private var mExposed = false

    /**
     * Removes itself on the first play start after bind, so the hint check runs at most once per
     * bind; if the card is not expanded at that moment, no hint plays until the next bind
     * registers the listener again.
     */
    private val mDetailVideoListenerAdapter = object : DetailVideoListenerAdapter() {
        override fun onVideoPlayStart(position: Int, info: DetailInfo?) {
            super.onVideoPlayStart(position, info)
            HomeListenerManager.getInstance()
                .removeVideoListener(this)
            if (!mExpanded) {
                return
            }
            // The stored flag is updated before playing, so this branch runs only while KvUtils
            // still reports the guide as showable.
            if (KvUtils.isCanShowContinueWatchGuide(context)) {
                KvUtils.setContinueWatchGuideNotShow(context)
                mLottieBg?.visibility = View.VISIBLE
                mLottieAnimationView?.visibility = View.VISIBLE
                // The end listener hides both the mask and the animation; because the enclosing
                // listener unregisters itself first, this is added at most once per bind.
                mLottieAnimationView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mLottieBg?.visibility = View.GONE
                        mLottieAnimationView?.visibility = View.GONE
                    }
                })
                // onCreate set an infinite repeat; one repeat here makes the animation run twice
                // and then end, which triggers the hiding listener above.
                mLottieAnimationView?.repeatCount = 1
                mLottieAnimationView?.repeatMode = ValueAnimator.RESTART
                mLottieAnimationView?.playAnimation()
            }
        }
    }

    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (CollectionUtils.isEmpty(mTubeInfoList)) {
                return
            }
            val detailInfo = mCallerContext.mViewPager.currentData ?: return
            val isAd = DetailInfoHelper.isAd(detailInfo)
            val realPosition = mCallerContext.mViewPager.getRealPosition(position)
            val tubeStyle = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle)
            // Hides the guide on ad pages and, when the config style is 2, from the fourth real
            // page on; e.g. real position 3 with style 2 gives GONE, while real position 2 gives
            // VISIBLE.
            if (isAd || (realPosition >= 3 && tubeStyle == 2)) {
                mContinueWatchGuideLayout?.visibility = View.GONE
            } else {
                mContinueWatchGuideLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Card status is read at click time, so a tap on the guide while collapsed logs SMALL_STATUS
     * even though that tap then expands the card.
     */
    private fun logClick(clickArea: String) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCardStatus(if (mExpanded) "NORMAL_STATUS" else "SMALL_STATUS")
                        .setClickArea(clickArea)
                        .build()
                )
        )
    }

    /**
     * Reports every shown tube with a fixed NORMAL_STATUS, since its only caller is the end of the
     * expand animation.
     */
    private fun logElementShow() {
        val tubeInfos = ArrayList<LiteTubeInfo>()
        mTubeInfoList.forEach {
            val liteTubeInfo = LiteTubeInfo()
            liteTubeInfo.tubeId = it.tubeId
            liteTubeInfo.tubeName = it.name
            tubeInfos.add(liteTubeInfo)
        }
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfos(tubeInfos)
                        .setCardStatus("NORMAL_STATUS")
                        .build()
                )
        )
    }

    override fun onCreate() {
        super.onCreate()
        mKsRecyclerView = findViewById(R.id.continue_watch_recyclerview) as KsRecyclerView?
        mContinueWatchContainer = findViewById(R.id.continue_watch_container) as RelativeLayout?
        mPlayContainer = findViewById(R.id.play_container) as KSRelativeLayout?
        mContinueWatchGuideLayout = findViewById(R.id.slide_home_guide) as ViewGroup?
        mContinueWatchGuideText = findViewById(R.id.slide_home_guide_text) as TextView?
        mContinueWatchGuideLayout?.setOnClickListener {
            // The guide label toggles: expanded collapses, collapsed expands, each guarded inside
            // the scroll methods against running twice.
            if (mExpanded) {
                scrollUp()
            } else {
                scrollDown()
            }
            logClick("LABEL")
        }

        mRefreshLayout = findViewById(R.id.ksad_refresh_layout) as SlidePlayRefreshView?
        mWatchMoreText = findViewById(R.id.continue_watch_more_text) as TextView?
        mWatchMoreArrow = findViewById(R.id.continue_watch_more_right_arrow) as ImageView?
        mContinueWatchGuideArrow = findViewById(R.id.slide_home_guide_arrow) as ImageView?
        mPlayContainerCover = findViewById(R.id.play_container_cover)
        // Consumes ACTION_DOWN so the rest of the gesture is delivered here; ACTION_UP collapses
        // the card and dismisses a showing hint, and any other action is not consumed.
        mPlayContainerCover?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                if (action == null || action != MotionEvent.ACTION_DOWN) {
                    if (action == null || action != MotionEvent.ACTION_UP) {
                        return false
                    }
                } else {
                    return true
                }
                scrollUp()
                // The mask's visibility tells whether the hint is on screen, so a tap on the cover
                // cancels the hint and hides the mask.
                if (mLottieBg?.visibility == View.VISIBLE) {
                    mLottieBg?.visibility = View.GONE
                    mLottieAnimationView?.cancelAnimation()
                }
                return true
            }
        })
        // The tip image starts hidden and nothing in this presenter shows it again.
        mDramaTipImg = findViewById(R.id.drama_tip_img) as ImageView?
        mDramaTipImg?.visibility = View.GONE
        mLottieBg = findViewById(R.id.drama_lottie_mask)
        mLottieAnimationView = findViewById(R.id.drama_lottie_view) as LottieAnimationView?
        mLottieAnimationView?.setAnimation(R.raw.ksad_detail_guider_slide_up_new)
        // Default infinite repeat, replaced by a single repeat just before the first-play hint
        // runs.
        mLottieAnimationView?.repeatCount = ValueAnimator.INFINITE
    }

    override fun onBind() {
        super.onBind()
        // The request starts before the listeners are attached; on repeat binds it returns at once
        // unless the last unbind cancelled an in-flight fetch.
        request()
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        val clickListener = View.OnClickListener {
            // Moves to the home page selected by this argument and posts a sticky tab event, so a
            // subscriber registering after the post still receives the history selection.
            ComponentsManager.get(HomeComponent::class.java).gotoHomePage("6")
            EventBus.getDefault().postSticky(MineTabSelectEvent("HISTORY"))
            logClick("MORE_HISTORY")
        }
        mWatchMoreText?.setOnClickListener(clickListener)
        mWatchMoreArrow?.setOnClickListener(clickListener)
        HomeListenerManager.getInstance()
            .addVideoListener(mDetailVideoListenerAdapter)
    }

    override fun onUnbind() {
        super.onUnbind()
        mLottieBg?.visibility = View.GONE
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        HomeListenerManager.getInstance()
            .removeVideoListener(mDetailVideoListenerAdapter)
        // Only an in-flight request is cancelled, and only then is the flag reset, so the next
        // bind fetches again; finished requests leave the flag set.
        if (mNetworking != null) {
            mNetworking?.cancel()
            mHaseRequestLast = false
        }
    }

    private fun request() {
        // The history list is fetched once per presenter, not once per bind; a later rebind reuses
        // the card built from the first response, and fetches again only if the last unbind
        // cancelled the request in flight.
        if (mHaseRequestLast) {
            return
        }
        mHaseRequestLast = true
        // createRequest asks for history with the continued-watch flag, and parseData builds the
        // result from the raw JSON body.
        mNetworking = object : Networking<TubeHistoryDetailRequest, HistoryTubeDetailResultData>() {
            override fun createRequest(): TubeHistoryDetailRequest {
                return TubeHistoryDetailRequest(TubeParam.obtain().setNeedContinuedWatch(true))
            }

            override fun parseData(responseBase: String): HistoryTubeDetailResultData {
                val resultData = HistoryTubeDetailResultData()
                resultData.parseJson(JSONObject(responseBase))
                return resultData
            }
        }
        mNetworking?.request(object : RequestListenerAdapter<TubeHistoryDetailRequest, HistoryTubeDetailResultData>() {
            override fun onError(
                request: TubeHistoryDetailRequest,
                errorCode: Int,
                errorMsg: String?
            ) {
                super.onError(request, errorCode, errorMsg)
                // Clearing mNetworking marks the request finished, so onUnbind will neither cancel
                // it nor reset the flag, and a failed fetch is not retried on later binds.
                mNetworking = null
                mContinueWatchContainer?.setVisibility(View.GONE)
                mContinueWatchGuideLayout?.setVisibility(View.GONE)
            }

            override fun onSuccess(
                request: TubeHistoryDetailRequest,
                response: HistoryTubeDetailResultData
            ) {
                super.onSuccess(request, response)
                mNetworking = null
                var tubeInfoList = response.tubeInfoList
                // An empty or missing list hides both the card and the guide, and the card is
                // never expanded.
                if (ObjectUtil.isEmpty(tubeInfoList)) {
                    mContinueWatchContainer?.setVisibility(View.GONE)
                    mContinueWatchGuideLayout?.setVisibility(View.GONE)
                    return
                }
                // Caps the card at nine entries; a response of 12 keeps indices 0 to 8 as a
                // subList view of the response list.
                if (tubeInfoList.size > 9) {
                    tubeInfoList = tubeInfoList.subList(0, 9)
                }
                mTubeInfoList.clear()
                mTubeInfoList.addAll(tubeInfoList)
                // UI work is posted to the UI thread; the adapter receives the capped list, and
                // the card expands only after the adapter and 12 dp item spacing are in place.
                Utils.runOnUiThread {
                    mKsRecyclerView?.setAdapter(
                        ContinueWatchListAdapter(
                            tubeInfoList, activity
                        )
                    )
                    mKsRecyclerView?.addItemDecoration(
                        ContinueWatchListAdapter.HorizontalSpaceItemDecoration(
                            0, ViewUtils.dip2px(context, 12f)
                        )
                    )
                    mKsRecyclerView?.adapter?.notifyDataSetChanged()
                    scrollDown()
                }
            }
        })
    }

    /**
     * Expands the card: it shows the card with a top margin below the status bar, then slides the
     * player container and the guide label down together over 400 ms.
     */
    private fun scrollDown() {
        if (mExpanded) {
            return
        }
        // mExpanded flips only when the animation ends, so a positive translation also blocks a
        // second expand that starts while the first is still running.
        if ((mPlayContainer?.translationY ?: 0f) > 0f) {
            return
        }
        // The offset includes the status bar height; e.g. 72 px at density 3 is 24 dp, giving a
        // card margin of 87 dp and a player target of 555 + 72 = 627 px.
        val dyTo = ViewUtils.getStatusBarHeight(context).toFloat()
        val statusDp = ViewUtils.px2dip(context, dyTo)
        mContinueWatchGuideLayout?.setVisibility(View.VISIBLE)
        mContinueWatchContainer?.setVisibility(View.VISIBLE)
        ViewUtils.setMargins(mContinueWatchContainer, statusDp + 63f)
        val rootViewAnim = ObjectAnimator.ofFloat(
            mPlayContainer, "translationY",
            0f, ViewUtils.dip2px(
                this.context, 185f
            ) + dyTo
        )
        rootViewAnim.setDuration(400)
        rootViewAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mExpanded = true
                mRefreshLayout?.setRefreshing(false)
                val radius = ViewUtils.dip2px(mPlayContainer?.getContext(), 24f)
                mPlayContainer?.setRadius(
                    radius.toFloat(), radius.toFloat(),
                    0f, 0f
                )
                mPlayContainerCover?.setVisibility(View.VISIBLE)
                // While expanded, the progress view is hidden, scrolling on it is blocked, and the
                // helper flag stops it from being shown.
                mCallerContext.mHomePageHelper.mBlockIProgressShow = true
                mCallerContext.mProgressView?.hideAndForbidScroll()
                // Exposure is logged on the first completed expand only; mExposed is never reset,
                // so later expands in this presenter log nothing.
                if (!mExposed) {
                    mExposed = true
                    logElementShow()
                }
            }
        })
        mContinueWatchGuideText?.setText("上滑发现更多好剧")
        mContinueWatchGuideArrow?.setImageResource(R.drawable.watch_guide_up_arrow)
        // The guide label moves 129 dp down alongside the player, e.g. 387 px at density 3.
        val arrowGuideAnim = ObjectAnimator.ofFloat(
            mContinueWatchGuideLayout,
            "translationY",
            0f, ViewUtils.dip2px(this.context, 129f).toFloat()
        )
        arrowGuideAnim.setDuration(400)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(400)
        animatorSet.playTogether(rootViewAnim, arrowGuideAnim)
        animatorSet.start()
    }

    /**
     * Collapses the card: it slides the player back to zero and the guide label back up, then
     * restores the flat corners, hides the card and shows the progress view again.
     */
    private fun scrollUp() {
        if (!mExpanded) {
            return
        }
        val playContainer = mPlayContainer
        // A null player container passes this guard, and the animators then target nothing.
        if (playContainer != null && playContainer.translationY <= 0f) {
            return
        }
        mContinueWatchGuideText?.setText("精彩内容继续看")
        mContinueWatchGuideArrow?.setImageResource(R.drawable.watch_guide_down_arrow)
        // With a single value, the animator runs from the current translation to 0, so a collapse
        // that starts mid-expand still ends at the top.
        val rootViewAnim =
            ObjectAnimator.ofFloat(mPlayContainer, "translationY", 0f)
        rootViewAnim.setDuration(400)
        rootViewAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // State is reset only at the end, so during the 400 ms a second collapse is not
                // stopped by mExpanded, only by the translation check.
                mExpanded = false
                mContinueWatchContainer?.setVisibility(View.GONE)
                mRefreshLayout?.setRefreshing(false)
                mPlayContainer?.setRadius(0f, 0f, 0f, 0f)
                mPlayContainerCover?.setVisibility(View.GONE)
                mCallerContext.mHomePageHelper.mBlockIProgressShow = false
                mCallerContext.mProgressView?.show()
            }
        })
        // The guide animation always starts from the full 129 dp offset, not from the label's
        // current position.
        val arrowGuideAnim = ObjectAnimator.ofFloat(
            mContinueWatchGuideLayout,
            "translationY", ViewUtils.dip2px(this.context, 129f).toFloat(), 0f
        )
        arrowGuideAnim.setDuration(400)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(400)
        animatorSet.playTogether(rootViewAnim, arrowGuideAnim)
        animatorSet.start()
    }
}
