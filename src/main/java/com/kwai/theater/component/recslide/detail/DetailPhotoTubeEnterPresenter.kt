/*
 * Drives the bottom entry bar of a recommended-slide card, which opens the full tube page for the
 * card's tube. onCreate finds the views, and onBind fills the label and episode texts from the
 * tube data and config, then registers attach, page-visibility and playback listeners. Selection
 * plus visibility schedules a delayed Lottie guide animation, at most once per bind and only when
 * the stored date is not today. Playback progress can trigger the IAA highlight and an orange
 * gradient. A click stores the play state, opens the tube page with a preload list and logs, and
 * onUnbind removes every registration made in onBind.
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
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.detail.VideoCacheManager
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideAdParam
import com.kwai.theater.component.rec.slide.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.network.core.network.idc.IdcManager
import com.kwai.theater.utility.DateUtils
import com.kwai.theater.utility.TimeUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.widget.ScaleAnimSeekBar
import java.util.ArrayList

/**
 * A presenter instance is reused across binds, so onBind resets every per-card flag before new
 * data is shown.
 */
class DetailPhotoTubeEnterPresenter : DetailBasePresenter() {
    private lateinit var mEnterContainer: ViewGroup
    lateinit var mLottieView: LottieAnimationView
    private lateinit var mEnterTubeEpisodeCount: TextView
    lateinit var mEnterTubeName: TextView
    /**
     * Set in onBind from mAdTemplate; lateinit, so the listeners and click handler must not run
     * before the first onBind.
     */
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mAdTemplate: DetailInfo
    /**
     * mPageSelected and mPageVisible are both kept because tryToShowLottie needs the two
     * conditions at once, and they change through different listeners.
     */
    private var mPageSelected = false
    private var mPageVisible = false
    /**
     * Set by mLottieRunnable the first time it runs, so the animation setup happens at most once
     * per bind.
     */
    private var mHasSetAnimation = false
    /**
     * Read by tryToShowLottie and reset in onBind; it is public, so code outside this class can
     * also change it.
     */
    var mHasShowedAnimation = false
    /**
     * mShowIaaLight says the highlight is allowed for this bind; mHaseShowIaaLight stops it from
     * firing on more than one progress callback.
     */
    private var mShowIaaLight = false
    private var mHaseShowIaaLight = false
    private lateinit var mIaaTagView: TextView
    /**
     * Registered with the play module in onBind and removed in onUnbind.
     */
    private val mVideoPlayListener: VideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayProgress(position: Long, duration: Long) {
            // The test uses the reported duration, not the position, so the highlight fires on the
            // first progress callback of a video longer than IAA_LABEL_LIGHT_TIME. Example:
            // duration 30000 passes on the first tick; duration 15000 never passes.
            if (mShowIaaLight && duration > IAA_LABEL_LIGHT_TIME && !mHaseShowIaaLight) {
                mHaseShowIaaLight = true
                showIAALight(mTubeInfo)
                changeButtonStyleWithAnimation()
            }
        }
    }
    private val mOnSeekBarChangeListener: ScaleAnimSeekBar.OnSeekBarChangedListener = SeekBarChangeListener()
    /**
     * Added to mCallerContext.mAttachChangedListeners in onBind; selection is half of the Lottie
     * gate and also counts as a show for logging.
     */
    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                mPageSelected = true
                logShow()
                // The seek bar listener is attached only while the card is selected, so only the
                // current card reacts to seeking.
                mCallerContext.mMilanoProgressView.seekBar
                    .addOnSeekBarChangeListener(mOnSeekBarChangeListener)
                tryToShowLottie()
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                mPageSelected = false
                mCallerContext.mMilanoProgressView.seekBar
                    .removeSeekBarChangeListener(mOnSeekBarChangeListener)
                // Cancels a pending Lottie post so a card that was swiped away does not start its
                // animation later.
                Utils.removeUiThreadCallbacks(mLottieRunnable)
            };
        }
    /**
     * Posted with a delay by tryToShowLottie; it can be removed by the detach, invisible and
     * unbind paths before it runs.
     */
    private val mLottieRunnable: SafeRunnable = object : SafeRunnable() {
        override fun doTask() {
            if (mHasSetAnimation) {
                return
            }
            mHasSetAnimation = true
            // Clears any earlier animation and listeners, so a listener is never attached twice.
            mLottieView.cancelAnimation()
            mLottieView.removeAllAnimatorListeners()
            // Clipping to the outline crops the animation to the entry shape defined by
            // RoundOutlineProvider.
            mLottieView.outlineProvider = RoundOutlineProvider(this@DetailPhotoTubeEnterPresenter)
            mLottieView.clipToOutline = true
            mLottieView.enableMergePathsForKitKatAndAbove(true)
            // The JSON URL is passed through IdcManager with the "cdn" tag before loading, so the
            // host it loads from can differ from the constant.
            mLottieView.setAnimationFromUrl(
                IdcManager.get().transformUrl(LOTTIE_IMAGE_URL, "cdn")
            )
            mLottieView.addAnimatorListener(TubeEnterAnimatorListener(this@DetailPhotoTubeEnterPresenter))
            mLottieView.playAnimation()
        }
    }
    /**
     * Registered on the home page's fragment visibility helper; visibility is the other half of
     * the Lottie gate.
     */
    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListener {
        override fun onPageVisible() {
            mPageVisible = true
            tryToShowLottie()
        }

        override fun onPageInvisible() {
            mPageVisible = false
            Utils.removeUiThreadCallbacks(mLottieRunnable)
        }
    }

    /**
     * Builds the tube list handed to the opened page. The current tube always comes first, then
     * the tubes of the next four pager positions. Example: showPosition 3 and 6 items give
     * positions 4 and 5; positions 6 and 7 are out of range and skipped, so the list holds at most
     * five entries.
     */
    private fun getPreloadMoreTubeList(): List<LoadMoreTubeInfo> {
        val loadMoreTubeInfoList: MutableList<LoadMoreTubeInfo> = ArrayList()
        val list: List<DetailInfo>? = mCallerContext.mViewPager.data

        loadMoreTubeInfoList.add(
            LoadMoreTubeInfo(
                mTubeInfo.tubeId,
                mTubeInfo.totalEpisodeCount
            )
        )

        for (i in 1 until 5) {
            val position = mAdTemplate.showPosition + i
            var data: DetailInfo? = null
            // Positions past the end of the pager data, or a null list, leave data null, so that
            // slot adds nothing.
            if (list != null && position >= 0 && position < list.size) {
                data = list[position]
            }
            // 如果下一个数据是广告，跳过
            val tubeInfo = if (data == null || DetailInfoHelper.isFeedAd(data)) {
                null
            } else {
                DetailInfoHelper.getTubeInfo(data)
            }
            tubeInfo?.apply {
                val info = LoadMoreTubeInfo(
                    this.tubeId,
                    this.totalEpisodeCount,
                )

                // Duplicates are judged by LoadMoreTubeInfo equality, so two adjacent cards of the
                // same tube add one entry.
                if (!loadMoreTubeInfoList.contains(info)) {
                    loadMoreTubeInfoList.add(info)
                }
            }
        }
        return loadMoreTubeInfoList
    }

    /**
     * Fades the entry background from translucent gray to a three-stop orange gradient over 1000
     * ms.
     */
    fun changeButtonStyleWithAnimation() {
        // mutate() gives this view its own drawable state, so the color change does not reach
        // other views that share the background. The cast requires the background set in onBind to
        // be a GradientDrawable.
        val drawable = mEnterContainer.background.mutate() as GradientDrawable
        val colorGray = Color.parseColor("#33FFFFFF")
        val colorOrange_1 = Color.parseColor("#FFFF8F29")
        val colorOrange_2 = Color.parseColor("#FFFF882C")
        val colorOrange_3 = Color.parseColor("#FFFF603F")
        val animator1 = ValueAnimator.ofObject(ArgbEvaluator(), colorGray, colorOrange_1)
        val animator2 = ValueAnimator.ofObject(ArgbEvaluator(), colorGray, colorOrange_2)
        val animator3 = ValueAnimator.ofObject(ArgbEvaluator(), colorGray, colorOrange_3)
        animator1.setDuration(1000)
        animator2.setDuration(1000)
        animator3.setDuration(1000)
        // All three animators share one listener, and each update rewrites all three stops. A stop
        // whose animator has no value yet falls back to gray.
        val listener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator? ->
            drawable.colors = intArrayOf(
                animator1.animatedValue as? Int ?: colorGray,
                animator2.animatedValue as? Int ?: colorGray,
                animator3.animatedValue as? Int ?: colorGray
            )
        }
        animator1.addUpdateListener(listener)
        animator2.addUpdateListener(listener)
        animator3.addUpdateListener(listener)
        animator1.start()
        animator2.start()
        animator3.start()
    }

    /**
     * Fills the entry texts for the bound card and registers its listeners. Text choice order: the
     * IAA label style first, when the content is IAA and the style is not CLOSE; then the episode
     * text, where a movie with a duration returns early; otherwise continue-watch progress or the
     * total episode count.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)
        mEnterContainer.setOnClickListener { performEnterClick() }
        mHasShowedAnimation = false
        mHasSetAnimation = false
        mShowIaaLight = false
        mHaseShowIaaLight = false
        // The config value maps to the IAA_LABEL_STYLE_* constants. A value matching none of them
        // in the when leaves the name text and tag visibility unchanged.
        val iaaLabelStyle = ConfigManagerSingle.getInstance().iaaLabelStyle
        if (DetailInfoHelper.isTubeIAAContent(mAdTemplate) && iaaLabelStyle != IAA_LABEL_STYLE_CLOSE) {
            when (iaaLabelStyle) {
                IAA_LABEL_STYLE_RIGHT_LABEL -> {
                    setEnterText()
                    mIaaTagView.visibility = View.VISIBLE
                    mEnterContainer.setBackgroundResource(R.drawable.episode_enter_layout_left_bg)
                }

                IAA_LABEL_STYLE_LEFT_TEXT -> {
                    mEnterTubeName.text = "限免精品好剧"
                    mIaaTagView.visibility = View.GONE
                    mEnterContainer.setBackgroundResource(R.drawable.episode_enter_layout_left_iaa_bg)
                }

                IAA_LABEL_STYLE_LEFT_LIGHT -> {
                    // The highlight is allowed only when haseIAALight finds no record for today,
                    // so it shows at most once a day per tube.
                    mShowIaaLight = !haseIAALight(mTubeInfo)
                    mEnterTubeName.text = "限免精品好剧"
                    mIaaTagView.visibility = View.GONE
                    mEnterContainer.setBackgroundResource(R.drawable.episode_enter_layout_left_bg)
                }

                else -> {}
            }
        } else {
            setEnterText()
            mIaaTagView.visibility = View.GONE
            mEnterContainer.setBackgroundResource(R.drawable.episode_enter_layout_left_bg)
        }
        // Genre 1 with a positive duration shows minutes instead of episodes. It registers the
        // same three listeners as the end of the method, because the early return skips them.
        if (mTubeInfo.genreType == 1 && mTubeInfo.duration > 0) {
            mEnterTubeEpisodeCount.text = mTubeInfo.duration.toString() + "分钟"
            mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
            mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
                .registerListener(mPageVisibleListener)
            mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayListener)
            return  // 直接返回，避免设置影集xx集/已完结/无更新逻辑
        }
        var continueWatchTube: TubeInfo? = null
        // 首页首屏且未下拉/后退刷新时，展示继续观看剧集的进度
        if (SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle) == 5 &&
            mCallerContext.mPosition == 0 && !mCallerContext.mHomePageHelper.mPullOrBackRefreshed
        ) {
            // Continue-watch progress replaces the episode total only on the first card of the
            // home feed, with config style 5 and no pull or back refresh.
            continueWatchTube = mCallerContext.mHomePageHelper.mContinueWatchTube
        }

        if (continueWatchTube != null) {
            if (TubeInfoHelper.isExcitingEpisode(
                    continueWatchTube.watchEpisodeNum,
                    continueWatchTube
                )
            ) {
                mEnterTubeEpisodeCount.text = "看到精彩片段"
            } else {
                mEnterTubeEpisodeCount.text = "看到第" + continueWatchTube.watchEpisodeNum + "集"
            }
        } else {
            // Finished tubes show the full episode count, and others show the latest count so far,
            // both from totalEpisodeCount.
            if (mTubeInfo.isFinished) {
                mEnterTubeEpisodeCount.text =
                    "全" + mTubeInfo.totalEpisodeCount.toString() + '集'
            } else {
                mEnterTubeEpisodeCount.text =
                    "更新至" + mTubeInfo.totalEpisodeCount.toString() + '集'
            }
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
            .registerListener(mPageVisibleListener)
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayListener)
    }

    /**
     * Reads a per-day, per-tube counter. The key is the TimeUtil.getCurrentDay value, then tubeId,
     * then a fixed suffix. Returns true and stores 1 only when the counter was below 1; a new day
     * gives a new key, so the counter starts again.
     */
    private fun showIAALight(info: TubeInfo): Boolean {
        val lightShowKey = TimeUtil.getCurrentDay().toString() + info.tubeId + "IAA_LIGHT"
        val lightShowTimes =
            KvUtils.getInt("th_sp_play_page_control", lightShowKey, 0)
        return if (lightShowTimes >= 1) {
            false
        } else {
            KvUtils.putInt("th_sp_play_page_control", lightShowKey, lightShowTimes + 1)
            true
        }
    }

    /**
     * Reads the same key as showIAALight without writing, so onBind can tell whether the highlight
     * was already recorded today for this tube.
     */
    private fun haseIAALight(info: TubeInfo): Boolean {
        val lightShowKey = TimeUtil.getCurrentDay().toString() + info.tubeId + "IAA_LIGHT"
        val lightShowTimes =
            KvUtils.getInt("th_sp_play_page_control", lightShowKey, 0)
        return lightShowTimes >= 1
    }

    /**
     * Runs before any bind, so the lateinit view fields are ready when onBind uses them.
     */
    override fun onCreate() {
        super.onCreate()
        mEnterContainer =
            findViewById(R.id.rec_slide_detail_tube_enter_container_left)
        mLottieView = findViewById(R.id.enter_episode_guide_anim)
        mEnterTubeName = findViewById(R.id.rec_slide_enter_tube_name_left)
        mEnterTubeEpisodeCount =
            findViewById(R.id.rec_slide_enter_tube_total_left)
        mEnterContainer.visibility = View.VISIBLE
        mEnterTubeName.paint.setFakeBoldText(true)
        mEnterTubeEpisodeCount.paint.setFakeBoldText(true)
        mIaaTagView = findViewById(R.id.iaa_unlock_tag)
    }

    /**
     * Genres 1, 2 and 3 get fixed labels; any other genre falls through to the config-driven
     * label.
     */
    private fun setEnterText() {
        when (mTubeInfo.genreType) {
            1 -> {
                mEnterTubeName.text = "观看完整电影"
            }

            2 -> {
                mEnterTubeName.text = "观看完整电视剧"
            }

            3 -> {
                mEnterTubeName.text = "观看完整动画"
            }

            else -> {
                setDefaultEnterText()
            }
        }
    }

    /**
     * On the first home card (style 5, no refresh), the label depends on the continuedWatchTubeExp
     * config. Values 1 and 2 switch to the plain recent label when mContinueWatchDemote is set. An
     * unknown value leaves the text as it was. Cards outside that case get the free full-series
     * label.
     */
    private fun setDefaultEnterText() {
        val type = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle)
        if (type == 5 && mCallerContext.mPosition == 0 && !mCallerContext.mHomePageHelper.mPullOrBackRefreshed) {
            val exp = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp)
            when (exp) {
                0, 3 -> {
                    mEnterTubeName.text = "最近观看"
                }

                1 -> {
                    if (mCallerContext.mHomePageHelper.mContinueWatchDemote) {
                        mEnterTubeName.text = "最近观看"
                    } else {
                        mEnterTubeName.text = "最近在追"
                    }
                }

                2 -> {
                    if (mCallerContext.mHomePageHelper.mContinueWatchDemote) {
                        mEnterTubeName.text = "最近观看"
                    } else {
                        mEnterTubeName.text = "昨日观看最久"
                    }
                }

                else -> {
                }
            }
        } else {
            mEnterTubeName.text = "免费看全集"
        }
    }

    private fun performEnterClick() {
        val onEnterClickCallback = mCallerContext.mOnEnterEpisodeCallback
        // The enter-episode callback runs only when enableVseOnEnterEpisode is on, and before any
        // play state is stored.
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableVseOnEnterEpisode)) {
            onEnterClickCallback?.run()
        }

        // Stores the current play time under the photo id, so the opened page can resume from this
        // point.
        VideoResumeManager.getInstance().putVideoPlayPosition(
            DetailInfoHelper.getPhotoId(mAdTemplate).toString(),
            mAdTemplate.mCurPlayTime,
            true,
            DetailInfoHelper.isFeedAd(mAdTemplate)
        )
        // A serial-episode card caches itself. Otherwise the tube's last-watched template is
        // cached again, and only if it is valid.
        if (DrawFeedDataSlidePlayManager.isSerialPhotoEpisode(mAdTemplate)) {
            VideoCacheManager.getInstance().save(mAdTemplate)
        } else {
            val lastWatchAdTemplate =
                VideoCacheManager.getInstance().getLastWatch(
                    DetailInfoHelper.getTubeId(mAdTemplate)
                )
            if (DetailInfoHelper.isValidData(lastWatchAdTemplate)) {
                VideoCacheManager.getInstance().save(lastWatchAdTemplate)
            }
        }
        val slideDetailComponent: SlideDetailComponent =
            ComponentsManager.get(SlideDetailComponent::class.java)
        // 精彩片段集打开当前卡片的集数，否则打开最近观看的集数
        val cardEpisodeNum = DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate)
        // An exciting-clip card opens at its own episode; any other card opens at the tube's
        // watched episode. Example: card episode 7 as an exciting clip opens 7, while a normal
        // card with watchEpisodeNum 3 opens 3.
        val isExcitingEpisode =
            TubeInfoHelper.isExcitingEpisode(cardEpisodeNum, mTubeInfo)
        val watchEpisodeNum = mTubeInfo.watchEpisodeNum
        val showNum = if (isExcitingEpisode) cardEpisodeNum else watchEpisodeNum
        val lastWatchAdTemplate = VideoCacheManager.getInstance().get()
        // Reads the cache after the saves above, and is used only in the log line below.
        val sameEpisode =
            lastWatchAdTemplate != null &&
                DetailInfoHelper.getTubeId(lastWatchAdTemplate) == DetailInfoHelper.getTubeId(
                    mAdTemplate
                ) &&
                DetailInfoHelper.getPhotoId(lastWatchAdTemplate) == DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )
        val expectSharePlayer = mCallerContext.mDetailPlayModule.isSharePlayer
        Logger.i(
            TAG,
            "[ShareReturn] gate " +
                "剧=${mTubeInfo.name} " +
                "expectSharePlayer=$expectSharePlayer " +
                "isSharePlayer=${mCallerContext.mDetailPlayModule.isSharePlayer} " +
                "sameEpisode=$sameEpisode " +
                "stagedPhotoId=${lastWatchAdTemplate?.let { DetailInfoHelper.getPhotoId(it) }} " +
                "cardPhotoId=${DetailInfoHelper.getPhotoId(mAdTemplate)} " +
                "isExciting=$isExcitingEpisode " +
                "watchEpisodeNum=$watchEpisodeNum " +
                "currentEpisodeNum=$cardEpisodeNum " +
                "firstShowEpisodeNum=$showNum " +
                "tubeId=${mTubeInfo.tubeId}"
        )
        Logger.d("llsid日志", "点击打开内流：${mAdTemplate.playletExtParams}")
        // The click source depends on whether the card sits in the drama-list slide page. The ad
        // parameters come from the tube's ad info, and the preload list from
        // getPreloadMoreTubeList.
        slideDetailComponent.openTubeSlidePage(
            activity,
            SlideHomeParam.obtain()
                .setPlayletExtParams(mAdTemplate.playletExtParams)
                .setClickSource(
                    if ("DRAMA_LIST_SLIDE" == mCallerContext.mSlidePage) ClickSource.DRAMA_LIST_FEED_BOTTOM_BAR else ClickSource.REC_DRAW_BOTTOM_BAR
                )
                .setLoadMorePositionLimit(mTubeInfo)
                .setFirstShowEpisodeNum(showNum)
                .setExcitingClipsList(mTubeInfo.excitingClipsList)
                .setTubeId(mTubeInfo.tubeId)
                .setLoadMoreTubeList(
                    getPreloadMoreTubeList()
                )
                .setSlideAdParam(
                    SlideAdParam.obtain()
                        .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(mTubeInfo))
                        .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(mTubeInfo)))
                        .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(mTubeInfo)))
                )
                .setExpectSharePlayer(expectSharePlayer)
                .setIsFromRecSlide(true)
                .setEntryCardPhotoId(DetailInfoHelper.getPhotoId(mAdTemplate))
        )
        logClick()
        logAdClick()
    }

    /**
     * Returns true unless the date stored under LAST_ANIMATION_DATE_KEY equals today's date from
     * DateUtils.
     */
    private fun shouldShowLottie(): Boolean {
        val currentDay = KvUtils.getString(
            "th_sp_common",
            LAST_ANIMATION_DATE_KEY,
            ""
        )
        return !TextUtils.equals(currentDay, DateUtils.getCurrentYearMonthDay())
    }

    /**
     * Both listeners call this, so the runnable is posted by whichever of selection and visibility
     * arrives second.
     */
    private fun tryToShowLottie() {
        if (mPageSelected && mPageVisible && !mHasShowedAnimation && !mHasSetAnimation) {
            if (shouldShowLottie()) {
                // The animation runs 20 seconds after the card becomes selected and visible.
                // Losing selection or visibility, or unbinding, removes the pending runnable.
                Utils.runOnUiThreadDelay(mLottieRunnable, 20000)
            }
        }
    }

    /**
     * Logs a show event of the bottom-bar element each time the card becomes selected.
     */
    private fun logShow() {
        ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build())
            .setElementName(CONAN_TUBE_ENTRANCE_BOTTOM_BAR)
            .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build())
            .let { ConanLogReporter.logElementShowEvent(it) }
    }

    /**
     * Click log for the same element, with the card's tag names attached as element params.
     */
    private fun logClick() {
        ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName(CONAN_TUBE_ENTRANCE_BOTTOM_BAR)
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setHotListTagName(DetailInfoHelper.getHotListTagName(mAdTemplate))
                    .setScoreTagName(DetailInfoHelper.getScoreTagName(mAdTemplate))
                    .setActorTagName(DetailInfoHelper.getActorTagName(mAdTemplate))
                    .setTagName(DetailInfoHelper.getTagName(mAdTemplate))
                    .setTagId(DetailInfoHelper.getTagId(mAdTemplate))
                    .setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(mAdTemplate))
                    .setClassificationTagName(DetailInfoHelper.getClassificationTagName(mAdTemplate))
                    .build()
            )
            .let { ConanLogReporter.logClickEvent(it) }
    }

    /**
     * Ad click logging runs only for templates flagged for ad logs; the IAA monitor click is
     * reported only for IAA tubes.
     */
    private fun logAdClick() {
        if (!DetailInfoHelper.isReportAdlog(mAdTemplate)) {
            return
        }
        AdLogMetaData.obtainAdItemClick(
            DetailInfoHelper.getAdInfo2(
                mAdTemplate
            )
        )
            .setItemClickType(188)
            .setExtData(
                AdLogExpParam.obtain()
                    .setSerialId(mAdTemplate.tubeInfo.tubeId)
                    .build()
            )
            .also { AdPbReportManager.reportAdlog(it) }
        if (TubeInfoHelper.isTubeIaa(mTubeInfo)) {
            IAAMonitorReport.logIaaClick(mTubeInfo)
        }
    }

    /**
     * Undoes each registration from onBind and removes a pending Lottie post. The seek bar
     * listener is removed here too, because unbind can happen without a detach first.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mMilanoProgressView.seekBar
            .removeSeekBarChangeListener(mOnSeekBarChangeListener)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
            .unRegisterListener(mPageVisibleListener)
        Utils.removeUiThreadCallbacks(mLottieRunnable)
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayListener)
    }

    companion object {
        private const val TAG = "DetailPhotoTubeEnterPresenter"
        private const val LAST_ANIMATION_DATE_KEY = "LAST_ANIMATION_DATE_KEY"
        /**
         * Compared against the video duration in mVideoPlayListener.
         */
        private const val IAA_LABEL_LIGHT_TIME = 20000
        /**
         * Values of the iaaLabelStyle config; CLOSE turns off the IAA label styles in onBind.
         */
        private const val IAA_LABEL_STYLE_CLOSE = 0
        private const val IAA_LABEL_STYLE_RIGHT_LABEL = 1
        private const val IAA_LABEL_STYLE_LEFT_TEXT = 2
        private const val IAA_LABEL_STYLE_LEFT_LIGHT = 3
        private const val CONAN_TUBE_ENTRANCE_BOTTOM_BAR = "TUBE_ENTRANCE_BOTTOM_BAR"
        private const val LOTTIE_IMAGE_URL =
            "https://p5.cdn.example/kos/nlav111755/client/res/rec_enter_episode_bottom_anim_zip_new.json"
    }
}
