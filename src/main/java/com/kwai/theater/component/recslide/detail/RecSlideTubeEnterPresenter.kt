/*
 * Drives the bottom entrance bar on a recommended slide item, which opens the full tube detail
 * page. onBind reads the item's tube info and uses the enter-style config and the ad type to pick
 * the title, episode text and background. It also registers page, visibility and play-time
 * listeners, and onUnbind removes them again. The guide animation is posted only once page
 * selection, visibility and the daily check all hold, while the play-time listener can start a
 * one-shot background gradient for enter style 3. Tapping the bar starts playback, stores the
 * detail, opens the detail page with neighbouring tubes and sends the click reports.
 */
package com.kwai.theater.component.recslide.detail

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.base.detail.DetailManager
import com.kwai.theater.component.base.detail.iaa.IaaTubeHelper
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder
import com.kwai.theater.component.model.ad.adlog.AdLogReporter
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideAdParam
import com.kwai.theater.component.rec.slide.R
import com.kwai.theater.component.rec.slide.SlideResIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.video.DetailVideoManager
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.utility.DateStringUtils
import com.kwai.theater.utility.DateUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.widget.ScaleAnimSeekBar

/**
 * Everything it uses comes from the model inherited from DetailPresenter: the ad template, home
 * model, video player, view pager, page index and seek bar state.
 */
class RecSlideTubeEnterPresenter : DetailPresenter() {
    /**
     * These lateinit views are found in initViews and read by onBind and the listeners, so they
     * must be looked up before any binding happens.
     */
    private lateinit var enterContainer: ViewGroup
    private lateinit var enterTubeName: TextView
    private lateinit var enterTubeEpisodeCount: TextView
    private lateinit var iaaTagView: TextView
    internal lateinit var episodeGuideAnim: LottieAnimationView
    /**
     * Replaced on every bind and read later by the click, report and list-building methods, so
     * these always describe the item currently bound.
     */
    internal lateinit var tubeInfo: TubeInfo
    private lateinit var adTemplate: DetailInfo


    /**
     * Per-bind guide and free-unlock state; the page and visibility listeners drive the first two,
     * and onBind resets the last three.
     */
    internal var isVisibleToUser = false
    internal var isPageSelected = false
    internal var guideShown = false
    internal var showFreeUnlock = false
    internal var watchTimeReached = false

    /**
     * Watches playback progress for the free-unlock highlight, which onBind arms only for enter
     * style 3.
     */
    private val playTimeListener: MediaPlayListener = object : VideoPlayListener() {
        override fun onPlayTimeChanged(playTime: Long, duration: Long) {
            // 达到20s后
            if (showFreeUnlock &&
                playTime >= 20000L &&
                !watchTimeReached
            ) {
                // Set first so later callbacks past the threshold skip the block: at playTime
                // 19999 nothing happens, and at 20000 the mark is stored and the gradient starts
                // once for this bind.
                watchTimeReached = true
                //仅触发一次
                markIaaLightShown(tubeInfo)
                //开启动画
                startGradientAnimation()
            }
        }
    }


    /**
     * Fills the bar from the bound item and registers the listeners that onUnbind removes, keeping
     * each add paired with a remove.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind() {
        super.onBind()
        adTemplate = model.mAdTemplate
        tubeInfo = DetailInfoHelper.getTubeInfo(adTemplate)
        enterContainer.setOnClickListener { openSlideDetail() }

        // Reset here so the flags of an earlier bind cannot carry over and suppress the guide or
        // the gradient.
        guideShown = false
        showFreeUnlock = false
        watchTimeReached = false
        val enterStyle = AppConfig.instance.enterStyle

        // A non-IAA item always gets the plain genre style whatever enterStyle is. For IAA items,
        // 1 adds the IAA tag, 2 and 3 use a fixed title, and any other value leaves text and
        // background as they already were.
        if (!DetailInfoHelper.isIaaAd(adTemplate) || enterStyle == 0) {
            setTubeGenreText()
            iaaTagView.visibility = View.GONE
            enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_bg)
        } else when (enterStyle) {
            1 -> {
                setTubeGenreText()
                iaaTagView.visibility = View.VISIBLE
                if (ThemeUtils.isDarkMode()) {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_bg_dark)
                } else {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_bg)
                }
            }

            2 -> {
                enterTubeName.text = "限免精品好剧"
                iaaTagView.visibility = View.GONE
                if (ThemeUtils.isDarkMode()) {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_free_bg_dark)
                } else {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_free_bg)
                }
            }

            3 -> {
                // Style 3 arms the 20-second gradient only when isIaaLightShown finds no mark for
                // this tube on the current date.
                showFreeUnlock = !isIaaLightShown(tubeInfo)
                enterTubeName.text = "限免精品好剧"
                iaaTagView.visibility = View.GONE
                if (ThemeUtils.isDarkMode()) {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_bg_dark)
                } else {
                    enterContainer.setBackgroundResource(R.drawable.rec_slide_tube_enter_bg)
                }
            }

            else -> {
            }
        }

        // Example: a genreType 1 item with duration 95 shows "95分钟"; a duration of 0 falls through
        // to the episode-based text.
        if (tubeInfo.genreType == 1 && tubeInfo.duration > 0) {
            enterTubeEpisodeCount.text = "${tubeInfo.duration}分钟"
        } else {
            val homeModel = model.homeModel
            val lastWatchTubeInfo = homeModel.lastWatchTube
            val continuedWatchTubeStyle =
                SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle)
            // The continued-watch text needs config style 5, the first page, a non-empty home
            // model and a last-watched tube; otherwise the finished flag picks between the total
            // and the updated-to count.
            if (continuedWatchTubeStyle == 5 && model.pageIndex == 0 && !homeModel.isEmpty && lastWatchTubeInfo != null) {
                if (TubeEpisodeHelper.isHighlightEpisode(
                        lastWatchTubeInfo.watchEpisodeNum,
                        lastWatchTubeInfo
                    )
                ) {
                    enterTubeEpisodeCount.text = "看到精彩片段"
                } else {
                    enterTubeEpisodeCount.text = "看到第${lastWatchTubeInfo.watchEpisodeNum}集"
                }
            } else {
                if (tubeInfo.isFinished) {
                    enterTubeEpisodeCount.text = "全${tubeInfo.totalEpisodeCount}集"
                } else {
                    enterTubeEpisodeCount.text = "更新至${tubeInfo.totalEpisodeCount}集"
                }
            }
        }

        // The page listener also adds the seek listener and posts the guide task on selection, so
        // it must be registered before the page can become selected.
        model.pageListeners.add(pageListener)
        model.homeModel.visibleHelper.addVisibleListener(visibleListener)
        model.videoPlayer.addListener(playTimeListener)
    }

    /**
     * Looks up the bar views once and makes the container visible; the texts are drawn in fake
     * bold through their paints rather than a typeface.
     */
    override fun initViews() {
        super.initViews()
        enterContainer = findViewById(R.id.rec_slide_tube_enter_container_left)
        episodeGuideAnim = findViewById(R.id.enter_episode_guide_anim)
        enterTubeName = findViewById(R.id.rec_slide_enter_tube_name_left)
        enterTubeEpisodeCount = findViewById(R.id.rec_slide_enter_tube_total_left)
        enterContainer.visibility = View.VISIBLE
        enterTubeName.paint.isFakeBoldText = true
        enterTubeEpisodeCount.paint.isFakeBoldText = true
        iaaTagView = findViewById(R.id.iaa_unlock_tag)

    }

    /**
     * Removes the seek listener and the pending guide task as well, since either may still be live
     * if the item is unbound while selected.
     */
    override fun onUnbind() {
        super.onUnbind()
        model.seekBarState.seekBar.removeSeekListener(seekBarListener)
        model.pageListeners.remove(pageListener)
        model.homeModel.visibleHelper.removeVisibleListener(visibleListener)
        ThreadUtils.removeCallbacks(animationTask)
        model.videoPlayer.removeListener(playTimeListener)

    }

    /**
     * Fades the bar background from the shared start color to a three-stop gradient over 1000 ms.
     * The container background must be a GradientDrawable, because the cast is unchecked.
     */
    fun startGradientAnimation() {
        // mutate() gives this view its own drawable state, so changing the colors does not reach
        // other views using the same background resource.
        val backgroundDrawable =
            enterContainer.background.mutate() as GradientDrawable

        val startStep = Color.parseColor("#33FFFFFF")
        val endStep1 = Color.parseColor("#33FFFFFF")
        val endStep2 = Color.parseColor("#33FFFFFF")
        val endColor1 = Color.parseColor("#FFFF8F29")
        val endColor2 = Color.parseColor("#FFFF882C")
        val endColor3 = Color.parseColor("#FFFF603F")

        // One animator per gradient stop, all starting from the same color and running for the
        // same duration, so the stops move together.
        val animator1 = ValueAnimator.ofObject(ArgbEvaluator(), startStep, endColor1)
        val animator2 = ValueAnimator.ofObject(ArgbEvaluator(), startStep, endColor2)
        val animator3 = ValueAnimator.ofObject(ArgbEvaluator(), startStep, endColor3)
        animator1.duration = 1000
        animator2.duration = 1000
        animator3.duration = 1000

        // One listener is shared by all three animators, so each tick from any of them rewrites
        // the whole color array from all three current values.
        val updateListener = ValueAnimator.AnimatorUpdateListener {
            applyGradientColors(
                animator1, startStep,
                animator2, endStep1,
                animator3, endStep2,
                backgroundDrawable, it
            )
        }

        animator1.addUpdateListener(updateListener)
        animator2.addUpdateListener(updateListener)
        animator3.addUpdateListener(updateListener)
        updateListener.let {
            animator1.start()
            animator2.start()
            animator3.start()
        }
    }

    // 用三个动画当前的颜色更新背景渐变
    private fun applyGradientColors(
        animator1: ValueAnimator, startStep: Int,
        animator2: ValueAnimator, endStep1: Int,
        animator3: ValueAnimator, endStep2: Int,
        backgroundDrawable: GradientDrawable,
        animation: ValueAnimator
    ) {
        // Falls back to the given colors while an animator has no Int value yet, so the array
        // always has three entries.
        val data1 = (animator1.animatedValue as? Int) ?: startStep
        val data2 = (animator2.animatedValue as? Int) ?: endStep1
        val data3 = (animator3.animatedValue as? Int) ?: endStep2
        val updateColors = intArrayOf(data1, data2, data3)
        backgroundDrawable.colors = updateColors
    }

    /**
     * Added only while the page is selected and removed on unselect and unbind.
     */
    internal val seekBarListener: ScaleAnimSeekBar.SeekListener = SeekBarListener()

    /**
     * Selection reports the entrance show, attaches the seek listener and tries to schedule the
     * guide; unselection undoes the last two.
     */
    private val pageListener: PageListener = object : BaseSlideListener() {

        override fun onPageSelected() {
            super.onPageSelected()
            isPageSelected = true
            reportShow()
            model.seekBarState.seekBar.addSeekListener(seekBarListener)
            tryStartGuideAnimation()
        }

        override fun onPageUnselected() {
            super.onPageUnselected()
            isPageSelected = false
            model.seekBarState.seekBar.removeSeekListener(seekBarListener)
            ThreadUtils.removeCallbacks(animationTask)
        }
    }

    /**
     * Picks the title when the genre has no fixed label, driven by two int configs and the home
     * model.
     */
    fun setDefaultEnterText() {
        val continuedWatchTubeStyle = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle)
        if (continuedWatchTubeStyle == 5 && model.pageIndex == 0 && !model.homeModel.isEmpty) {
            val lastPlayExp = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp)
            // Example: with exp 2, a home model not from continued watching shows "昨日观看最久"; exp
            // values outside 0 to 3 leave the current title unchanged.
            when (lastPlayExp) {
                1 -> {
                    if (model.homeModel.isFromContinued) {
                        enterTubeName.text = "最近观看"
                    } else {
                        enterTubeName.text = "最近在追"
                    }
                }

                2 -> {
                    if (model.homeModel.isFromContinued) {
                        enterTubeName.text = "最近观看"
                    } else {
                        enterTubeName.text = "昨日观看最久"
                    }
                }

                0, 3 -> {
                    enterTubeName.text = "最近观看"
                }

                else -> {
                }
            }
        } else {
            // Used whenever the continued-watch conditions fail, including every page after the
            // first.
            enterTubeName.text = "免费看全集"
        }
    }

    /**
     * Genre types 1 to 3 map to fixed titles; any other value defers to setDefaultEnterText.
     */
    fun setTubeGenreText() {
        when (tubeInfo.genreType) {
            1 -> enterTubeName.text = "观看完整电影"
            2 -> enterTubeName.text = "观看完整电视剧"
            3 -> enterTubeName.text = "观看完整动画"
            else -> setDefaultEnterText()
        }
    }

    /**
     * Runs on the main-thread handler after the delay posted by tryStartGuideAnimation. It loads
     * SlideResIds.slideItemId into the guide view, shows it and attaches a LottieAnimatorListener
     * bound to this presenter.
     */
    internal val animationTask = object : TaskRunnable() {
        override fun doTask() {
            episodeGuideAnim.j()
            episodeGuideAnim.s()
            episodeGuideAnim.m(true)
            episodeGuideAnim.setAnimation(SlideResIds.slideItemId)
            episodeGuideAnim.visibility = View.VISIBLE
            episodeGuideAnim.f(LottieAnimatorListener(this@RecSlideTubeEnterPresenter))
            episodeGuideAnim.r()
        }
    }

    /**
     * Tracks whether the home page is on screen; going invisible cancels a guide task that has not
     * run yet.
     */
    private val visibleListener: VisibleListener =
        object : VisibleListener() {
            override fun onVisible() {
                isVisibleToUser = true
                tryStartGuideAnimation()
            }

            override fun onInvisible() {
                isVisibleToUser = false
                ThreadUtils.removeCallbacks(animationTask)
            }
        }

    /**
     * Returns true unless the string stored under LAST_ANIMATION_DATE_KEY equals today's string,
     * which limits the guide to once per day.
     */
    fun shouldPlayAnimationToday(): Boolean {
        val last = AppUtils.getString("th_sp_common", LAST_ANIMATION_DATE_KEY, "")
        return TextUtils.equals(last, DateStringUtils.getToday()).not()
    }

    /**
     * All four conditions must hold. This is called from both page selection and visibility, so
     * whichever event arrives last schedules the task. The task is cancelled on unselect,
     * invisibility or unbind.
     */
    internal fun tryStartGuideAnimation() {
        // The 20000 ms delay means the guide appears only if the item stays selected and visible
        // that long; an earlier unselect, invisibility or unbind removes the callback.
        if (isPageSelected && isVisibleToUser && !guideShown && shouldPlayAnimationToday()) {
            ThreadUtils.postDelayed(animationTask, 20000L)
        }
    }

    /**
     * Starts playback of the bound episode from its current play time before opening the page, so
     * the detail page can continue from the same position.
     */
    fun openSlideDetail() {
        DetailVideoManager.getInstance().startPlay(
            DetailInfoHelper.getEpisodeId(adTemplate).toString(),
            adTemplate.mCurPlayTime, true, DetailInfoHelper.isAdPlayback(adTemplate)
        )

        // A playable template is saved as it is; otherwise the cached detail is saved only if it
        // is valid, and nothing is saved when it is not.
        if (DetailPlayableHelper.isPlayable(adTemplate)) {
            DetailManager.getInstance().saveDetail(adTemplate)
        } else {
            val item = DetailManager.getInstance().getDetail(DetailInfoHelper.getCacheKey(adTemplate))
            if (DetailInfoHelper.isValid(item)) {
                DetailManager.getInstance().saveDetail(item)
            }
        }

        // The cast fails at runtime if the registered component is not a SlideDetailComponent.
        val slideDetailComponent =
            ComponentManager.get(SlideDetailComponent::class.java) as SlideDetailComponent

        // 最终跳转至播放页
        slideDetailComponent.openDetailPage(
            activity,
            SlideHomeParam.obtain()
                .setClickSource(
                    if ("DRAMA_LIST_SLIDE" == model.slidePageType) ClickSource.DRAMA_LIST_FEED_BOTTOM_BAR
                    else ClickSource.REC_DRAW_BOTTOM_BAR
                )
                .setLoadMorePositionLimit(tubeInfo)
                .setFirstShowEpisodeNum(
                    if (TubeEpisodeHelper.isHighlightEpisode(
                            DetailInfoHelper.getWatchEpisodeNum(adTemplate),
                            tubeInfo
                        )
                    ) {
                        (DetailInfoHelper.getWatchEpisodeNum(adTemplate))
                    } else {
                        // The template's watch episode is used only when it is a highlight
                        // episode; otherwise the tube's own watch episode number is the first one
                        // shown.
                        tubeInfo.watchEpisodeNum
                    }
                )
                .setExcitingClipsList(tubeInfo.excitingClipsList)
                .setTubeId(tubeInfo.tubeId)
                .setLoadMoreTubeList(buildLoadMoreTubeList())
                .setSlideAdParam(
                    SlideAdParam.obtain()
                        .setFormIAAAd(TubeEpisodeHelper.isFromIaaAd(tubeInfo))
                        .setCallbackParam(AdInfoHelper.getCallbackParam(TubeEpisodeHelper.getAdInfo(tubeInfo)))
                        .setBizContext(AdInfoHelper.getBizContext(TubeEpisodeHelper.getAdInfo(tubeInfo)))
                )
        )

        reportEnterClick()
        reportIaaClick()
    }

    /**
     * Checks a per-day, per-tube counter whose key joins the date string, the tube id and
     * "IAA_LIGHT"; any count of 1 or more counts as already shown.
     */
    fun isIaaLightShown(tubeInfo: TubeInfo): Boolean =
        AppUtils.getInt(
            "th_sp_play_page_control",
            DateUtils.getDateString() + tubeInfo.tubeId + "IAA_LIGHT",
            0
        ) >= 1

    /**
     * Writes the same key isIaaLightShown reads. The first call for a tube on a date stores 1 and
     * returns true; later calls that day return false and write nothing.
     */
    internal fun markIaaLightShown(tubeInfo: TubeInfo): Boolean {
        val key =
            DateUtils.getDateString() + tubeInfo.tubeId + "IAA_LIGHT"
        val storeCount = AppUtils.getInt("th_sp_play_page_control", key, 0)

        return if (storeCount >= 1) {
            false
        } else {
            AppUtils.putInt("th_sp_play_page_control", key, storeCount + 1)
            true
        }
    }

    /**
     * Lists the current tube first, then tubes of up to four following pager items. Items past the
     * pager data, items with a null tube and ad playback items are skipped.
     */
    fun buildLoadMoreTubeList(): List<LoadMoreTubeInfo> {
        val infoList = ArrayList<LoadMoreTubeInfo>()
        val list: List<DetailInfo>? = model.viewPager.data
        val tubeId = tubeInfo.tubeId
        val totalEpisodeCount = tubeInfo.totalEpisodeCount
        infoList.add(LoadMoreTubeInfo(tubeId, totalEpisodeCount))
        // Example: at showPosition 3 with six items in the pager, only indices 4 and 5 exist, so
        // at most two neighbours are added.
        for (i in 1 until 5) {
            val index = adTemplate.showPosition + i
            val info = if (list != null && index in list.indices) list[index] else null
            val tubeInfo =
                if (info != null && !DetailInfoHelper.isAdPlayback(info)) DetailInfoHelper.getTubeInfo(
                    info
                ) else null
            // An entry equal to one already in the list ends this iteration without adding it, so
            // repeats of a tube are kept out as far as LoadMoreTubeInfo's equality matches them.
            tubeInfo?.let {
                infoList.add(
                    LoadMoreTubeInfo(it.tubeId, it.totalEpisodeCount).takeIf { !infoList.contains(it) }
                        ?: return@let)
            }
        }
        return infoList
    }

    //// ======= 埋点 ==========
    internal fun reportShow() {
        // Sent on each page selection under the element name "TUBE_ENTRANCE_BOTTOM_BAR", with the
        // template's detail info as element params.
        ConanReporter
            .reportShowEvent(
                ShowMetaData
                    .obtain(adTemplate)
                    .setPageName(SlideLogHelper.getPageName(adTemplate))
                    .setElementParams(ConanRequestParams.create().setDetailInfo(adTemplate).toJsonString())
                    .setElementName("TUBE_ENTRANCE_BOTTOM_BAR")
                    .setElementParams(ConanRequestParams.create().setDetailInfo(adTemplate).toJsonString())
            )
    }

    /**
     * Reports the bar click under the same element name as the show event, so show and click can
     * be matched.
     */
    fun reportEnterClick() {
        ConanReporter
            .reportClick(
                ClickMetaData
                    .obtain(adTemplate)
                    .setPageName(SlideLogHelper.getPageName(adTemplate))
                    .setElementName("TUBE_ENTRANCE_BOTTOM_BAR")
                    .setElementParams(ConanRequestParams.create().setDetailInfo(adTemplate).toJsonString())
            )
    }

    fun reportIaaClick() {
        // Only IAA tube ads log the ad action 188 with the tube id; other items return before any
        // ad logging or IAA handling.
        if (!DetailInfoHelper.isIaaTubeAd(adTemplate)) return
        AdLogReporter.report(
            AdLogBuilder
                .of(DetailInfoHelper.getAdInfo(adTemplate))
                .setActionType(188)
                .setParams(
                    AdLogParamsBuilder.create()
                        .setTubeId(adTemplate.tubeInfo.tubeId)
                        .build()
                )
        )
        // IAA tube handling runs after the ad log and depends on the tube itself, not the
        // template's ad type.
        if (TubeEpisodeHelper.isIaaTube(tubeInfo)) {
            IaaTubeHelper.handleIaaTube(tubeInfo)
        }
    }

    companion object {
        /**
         * Key into the "th_sp_common" store that holds the date string last compared by
         * shouldPlayAnimationToday.
         */
        private const val LAST_ANIMATION_DATE_KEY = "LAST_ANIMATION_DATE_KEY"
    }
}
