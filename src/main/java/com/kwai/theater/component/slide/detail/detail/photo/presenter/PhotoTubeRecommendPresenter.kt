/*
 * Decides, for a short-drama episode page, whether to show a recommendation entry strip, a
 * horizontal side list of recommended series, or neither, and animates the switch between these
 * layouts. Data comes in through onBind and the recommendation LiveData observer. The layout is
 * worked out again when the page becomes attached, when playback passes half of the last episode,
 * and when a long-press speed-up ends. The strip and side list share the bottom area with the
 * danmaku entries, bottom content and selection button, so each mode sets all of their
 * visibilities and the button width together. Listeners built in init are registered in onBind and
 * removed in onUnbind, while per-series shown and closed state is kept in TubeRecoStateManager.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.scheme.SchemeUtils
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoAdapter
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoItem
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecommendDialog
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecommendStyle
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeRecoStateManager
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickAction
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoTubeRecommendPresenter : DetailBasePresenter() {

    private lateinit var mRecommendPlcContainer: ViewGroup
    private lateinit var mRecommendPlcText: TextView
    private lateinit var mDanmakuEnterContainer: ViewGroup
    private lateinit var mDanmakuEnterRightContainer: ViewGroup

    private lateinit var mSideContainer: ViewGroup

    private lateinit var mBottomContentContainer: ViewGroup
    private lateinit var mSelectBtn: View
    private lateinit var mToolBarContainer: ViewGroup

    /**
     * Created on the first popup request and reused for later ones; onUnbind dismisses it and
     * drops the reference.
     */
    private var mRecommendDialog: TubeEndRecommendDialog? = null
    /**
     * Recommended series for the current series. An empty list stops both display modes, and the
     * observer only fills it while it is still empty.
     */
    private var mRecoItems: List<TubeEndRecoItem> = emptyList()
    /**
     * Episode counts from the template. A total below 5 turns off all recommendation views, and
     * mCurrentNum equal to mTotalCount marks the last episode.
     */
    private var mTotalCount = 0
    private var mCurrentNum = 0
    /**
     * Position and duration, seeded from the template in onBind and overwritten on every progress
     * tick; their ratio drives the half-played check.
     */
    private var mPlayDuration = 0L
    private var mVideoDuration = 0L

    /**
     * Set when recommendations arrive late or playback crosses half, so that the next show
     * animates once; each show mode clears it after starting the animation.
     */
    private var mNeedAnimate = false
    /**
     * True only while this page is the selected, attached one; late-arriving items are applied by
     * the observer only then.
     */
    private var mAttached = false

    private var mSideAdapter: TubeEndRecoAdapter? = null
    private lateinit var mSideRecyclerView: RecyclerView

    /**
     * Built once in init so that the same instances can be registered in onBind and removed again
     * in onUnbind.
     */
    private lateinit var mRecoItemsObserver: Observer<List<TubeEndRecoItem>>
    private lateinit var mScrollListener: RecyclerView.OnScrollListener
    private lateinit var mVideoPlayStateListener: VideoPlayStateListenerAdapter
    private lateinit var mAttachChangedListener: AttachChangedListenerAdapter

    /**
     * Cubic Bezier with control points (0.25, 0.1) and (0.25, 1), shared by every enter animation
     * here.
     */
    private val mRecoInterpolator by lazy { PathInterpolator(0.25f, 0.1f, 0.25f, 1f) }
    /**
     * True while a long-press speed-up runs; the progress listener does not open the side list
     * during it.
     */
    private var mIsLongPressSpeed = false

    override fun onCreate() {
        super.onCreate()

        // Views are resolved once per presenter and reused across binds, so the mode methods only
        // switch visibility, alpha and width.
        mRecommendPlcContainer =
            findViewById(R.id.detail_tube_reco_plc_layout) as ViewGroup
        mRecommendPlcText = findViewById(R.id.tube_reco_plc_text) as TextView
        mDanmakuEnterContainer =
            findViewById(R.id.danmaku_enter_layout_container) as ViewGroup
        mDanmakuEnterRightContainer =
            findViewById(R.id.danmaku_enter_right_layout) as ViewGroup

        mSideContainer = findViewById(R.id.slide_detail_tube_reco_side_container) as ViewGroup
        mBottomContentContainer =
            findViewById(R.id.ksad_bottom_content_container) as ViewGroup
        mSelectBtn = findViewById(R.id.open_selection_button)
        mToolBarContainer = findViewById(R.id.ksad_photo_detail_bottom_toolbar) as ViewGroup


        // Tapping the entry strip opens the full recommendation dialog and logs the click.
        mRecommendPlcContainer.setOnClickListener {
            showRecommendPopup()
            logClick("COMPLETE_RELATED_RECOMMEND_PLC", null)
        }
        initSideView()
    }

    /**
     * The close button and title lookups go through ?.let, so a side layout without them still
     * gets its list set up.
     */
    fun initSideView() {
        mSideContainer.findViewById<View>(R.id.tube_reco_side_close)?.let {
            it.setOnClickListener {
                onSideCloseClicked()
                logClick("COMPLETE_RELATED_RECOMMEND_CLOSE", null)
            }
        }

        mSideContainer.findViewById<View>(R.id.tube_reco_side_title_layout)?.let {
            it.setOnClickListener {
                showRecommendPopup()
                logClick("COMPLETE_RELATED_RECOMMEND_TAB", null)
            }
        }
        mSideRecyclerView = mSideContainer.findViewById<RecyclerView>(R.id.tube_reco_side_list)

        // Item clicks go to gotoTubeDetail, which logs the click and jumps by scheme.
        val adapter = TubeEndRecoAdapter(1) { item -> gotoTubeDetail(item) }
        mSideAdapter = adapter
        mSideRecyclerView.adapter = adapter
        mSideRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spaceDivider = ViewUtils.dip2px(context, 8f)
        // Adds an 8dp gap to the left of every item after the first. Positions 1, 2 and 3 get the
        // gap and position 0 does not; a view with no adapter position (-1) gets none either.
        mSideRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = spaceDivider
                }
            }
        })
    }

    override fun onBind() {
        super.onBind()
        // Starts from items already loaded for this series, so the observer below does nothing
        // when they were present at bind time.
        mRecoItems = mCallerContext.mHomePageHelper.mRecoItems
        mTotalCount = DetailInfoHelper.getTubeTotalEpisodeCount(mCallerContext.mAdTemplate)
        mCurrentNum = DetailInfoHelper.getPhotoInfoEpisodeNumber(mCallerContext.mAdTemplate)
        mPlayDuration = mCallerContext.mAdTemplate.mCurPlayTime
        mVideoDuration = DetailInfoHelper.getVideoDuration(mCallerContext.mAdTemplate)

        // Without a hosting fragment this bind registers none of the listeners, and the layout is
        // never updated for it.
        val fragment = mCallerContext.mKsFragment?.getFragment() ?: return

        // LiveData delivers its current value at once on observe, so the observer can run before
        // this method returns.
        mCallerContext.mHomePageHelper.mRecoItemsLiveData.observe(fragment, mRecoItemsObserver)
        mSideRecyclerView.addOnScrollListener(mScrollListener)
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // Receives SpeedClearScreenEvent on the main thread through onSpeedClearScreenEvent.
        EventBus.getDefault().register(this)

    }

    override fun onUnbind() {
        super.onUnbind()
        // Views go back to the default layout before the listeners are dropped, so the next bound
        // item starts from that layout.
        hideAllRecoViews()
        mRecommendDialog?.dismiss()
        mRecommendDialog = null

        mCallerContext.mHomePageHelper.mRecoItemsLiveData.removeObserver(mRecoItemsObserver)
        mSideRecyclerView.removeOnScrollListener(mScrollListener)
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Recommendations are off for IAA content, for series with fewer than 5 episodes (a 4-episode
     * series is skipped), and on any page other than "EPISODE_SLIDE".
     */
    private fun shouldSkipRecoView(): Boolean {
        if (DetailInfoHelper.isTubeIAAContent(mCallerContext.mAdTemplate)) {
            return true
        }
        if (mTotalCount < 5) return true
        return mCallerContext.mSlidePage != "EPISODE_SLIDE"
    }

    /**
     * A null series id counts as not continued; otherwise the id is looked up in the helper's set
     * of auto-continued series.
     */
    private fun isContinuePlayNewTube(): Boolean {
        val id = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate) ?: return false
        return mCallerContext.mHomePageHelper.mAutoContinuePlayTubeIds.contains(id)
    }

    /**
     * With the continue switch on and episode 3 or earlier, only series reached by auto-continue
     * get the strip, shown even when the style is NONE. All other early episodes hide everything,
     * and the style config is not read.
     */
    private fun updateLayoutForEpisode() {
        if (shouldSkipRecoView()) {
            return
        }
        if (mCallerContext.mHomePageHelper.mRecoItems.isEmpty()) {
            return
        }
        if (ConfigManagerSingle.getInstance()
                .tubeContinueRecommendSwitch() && mCurrentNum <= 3
        ) {
            if (isContinuePlayNewTube()) {
                showRecoPlcMode(true)
            } else {
                hideAllRecoViews()
            }
            return
        }
        // Each style maps the episode position to hide, strip or side list; NONE resets to the
        // default layout.
        val style =
            TubeEndRecommendStyle.fromValue(ConfigManagerSingle.getInstance().tubeEndRecommendStyle())
        when (style) {
            TubeEndRecommendStyle.STYLE_1 -> {
                updateStyle1(mCurrentNum, mTotalCount)
            }

            TubeEndRecommendStyle.STYLE_2 -> {
                updateStyle2(mCurrentNum, mTotalCount)
            }

            TubeEndRecommendStyle.STYLE_3 -> {
                updateStyle3(mCurrentNum, mTotalCount)
            }

            TubeEndRecommendStyle.NONE -> {
                hideAllRecoViews()
            }
        }
    }

    /**
     * Style 1 with 10 episodes: 1 to 7 hide, 8 and 9 show the strip, and 10 shows the side list if
     * it was shown before and not closed, else the strip.
     */
    private fun updateStyle1(currentNum: Int, totalCount: Int) {
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        if (currentNum == totalCount) {
            if (TubeRecoStateManager.INSTANCE.hasShowedSideReco(tubeId) && !TubeRecoStateManager.INSTANCE.hasClosedReco(
                    tubeId
                )
            ) {
                showLastEpisodeMode()
            } else {
                showRecoPlcMode()
            }
        } else if (currentNum >= totalCount - 2) {
            showRecoPlcMode()
        } else {
            hideAllRecoViews()
        }
    }

    /**
     * Style 2 shows only the strip, for the last three episodes: with 10 episodes that is 8, 9 and
     * 10.
     */
    private fun updateStyle2(currentNum: Int, totalCount: Int) {
        if (currentNum >= totalCount - 2) {
            showRecoPlcMode()
        } else {
            hideAllRecoViews()
        }
    }

    /**
     * Style 3 acts only on the last episode: the side list until the user closes it, then the
     * strip. Any earlier episode hides everything.
     */
    private fun updateStyle3(currentNum: Int, totalCount: Int) {
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        if (currentNum == totalCount) {
            if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId)) {
                showLastEpisodeMode()
            } else {
                showRecoPlcMode()
            }
        } else {
            hideAllRecoViews()
        }
    }

    /**
     * forceShow lets the continue-play path show the strip when the style config is NONE. Without
     * it, NONE hides the strip but still resets the surrounding views.
     */
    private fun showRecoPlcMode(forceShow: Boolean = false) {
        if (mRecoItems.isEmpty()) {
            return
        }
        if (ConfigManagerSingle.getInstance().tubeEndRecommendStyle() == TubeEndRecommendStyle.NONE.value && !forceShow) {
            mRecommendPlcContainer.visibility = View.GONE
        } else {
            mRecommendPlcText.text = "相关热剧"
            mRecommendPlcContainer.visibility = View.VISIBLE
            // Only the first show after data arrives is animated; clearing the flag keeps later
            // recomputes static.
            if (mNeedAnimate) {
                animatePlcEnter()
                animateSelectBtnChange()
                mNeedAnimate = false
            }
            // A show event is logged each time this branch runs, including repeated recomputes for
            // the same page.
            logShow("COMPLETE_RELATED_RECOMMEND_PLC")
        }
        // In strip mode the right-hand danmaku entry is hidden, and the main danmaku entry follows
        // the saved danmaku switch.
        mDanmakuEnterRightContainer.visibility = View.GONE
        if (KvUtils.readDanmakuSwitch()) {
            mDanmakuEnterContainer.visibility = View.VISIBLE
        } else {
            mDanmakuEnterContainer.visibility = View.GONE
        }
        mBottomContentContainer.visibility = View.VISIBLE

        // Hiding the side list keeps the strip and side list from showing together.
        mSideContainer.visibility = View.GONE
    }

    /**
     * Default layout: the right-hand danmaku entry stays visible until the user has clicked the
     * danmaku icon guide.
     */
    private fun hideAllRecoViews() {
        val clickDanmakuIconGuide = KvUtils.getClickDanmakuIconGuide()
        if (clickDanmakuIconGuide) {
            mDanmakuEnterRightContainer.visibility = View.GONE
        } else {
            mDanmakuEnterRightContainer.visibility = View.VISIBLE
        }
        if (KvUtils.readDanmakuSwitch()) {
            mDanmakuEnterContainer.visibility = View.VISIBLE
        } else {
            mDanmakuEnterContainer.visibility = View.GONE
        }
        mBottomContentContainer.visibility = View.VISIBLE

        // side 浮层的宽度加回来
        val layoutParams = mSelectBtn.layoutParams
        // 68dp pairs with the 48dp that showLastEpisodeMode sets while the side list is open.
        layoutParams.width = ViewUtils.dip2px(context, 68f)
        mSelectBtn.layoutParams = layoutParams

        mRecommendPlcContainer.visibility = View.GONE
        mSideContainer.visibility = View.GONE
    }

    /**
     * Resting alpha for the bottom views: 0.3 in translucent clear-screen mode, 1 otherwise.
     * Animations end at this value so they match the clear-screen mode.
     */
    private fun currentContentAlpha(): Float {
        return if (mCallerContext.mHomePageHelper.mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) 0.3f else 1f
    }

    /**
     * Both end and cancel snap the strip back to zero offset and the current content alpha, so an
     * interrupted entry does not leave it shifted or invisible.
     */
    private fun plcEnterAnimatorListener(presenter: PhotoTubeRecommendPresenter): AnimatorListenerAdapter {
        return object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                presenter.mRecommendPlcContainer.translationY = 0f
                presenter.mRecommendPlcContainer.alpha = presenter.currentContentAlpha()
            }

            override fun onAnimationEnd(animation: Animator) {
                presenter.mRecommendPlcContainer.translationY = 0f
                presenter.mRecommendPlcContainer.alpha = presenter.currentContentAlpha()
            }
        }
    }

    /**
     * Alpha is zeroed before the post so the strip does not flash at full opacity. The post waits
     * for layout so that the height is measured with the strip visible. For a 40px strip: it
     * starts 40px lower and rises to 0 in 300ms while fading from 0 to 1 over 400ms.
     */
    private fun animatePlcEnter() {
        mRecommendPlcContainer.alpha = 0f
        mRecommendPlcContainer.post {
            val fromTranslationY = mRecommendPlcContainer.height.toFloat()
            mRecommendPlcContainer.translationY = fromTranslationY

            val plcTranslationY = ObjectAnimator.ofFloat(
                mRecommendPlcContainer,
                View.TRANSLATION_Y,
                fromTranslationY,
                0f
            ).apply {
                duration = 300
                interpolator = mRecoInterpolator
            }

            val plcAlpha =
                ObjectAnimator.ofFloat(mRecommendPlcContainer, View.ALPHA, 0f, 1f).apply {
                    duration = 400
                    interpolator = mRecoInterpolator
                }

            // The danmaku entry slides up the same distance alongside the strip only when the
            // danmaku switch is on, because it is GONE otherwise.
            val animators = if (getMShowDanmakuAnim()) {
                val danmakuTranslationY = ObjectAnimator.ofFloat(
                    mDanmakuEnterContainer,
                    View.TRANSLATION_Y,
                    fromTranslationY,
                    0f
                ).apply {
                    duration = 300
                    interpolator = mRecoInterpolator
                }
                arrayOf(plcTranslationY, plcAlpha, danmakuTranslationY)
            } else {
                arrayOf(plcTranslationY, plcAlpha)
            }

            AnimatorSet().apply {
                playTogether(*animators)
                addListener(plcEnterAnimatorListener(this@PhotoTubeRecommendPresenter))
                start()
            }
        }
    }

    /**
     * Reads the button's width and x before the pending layout change, then reads the new values
     * after layout and animates from the old look to the new one. Going from 68dp to 48dp gives
     * scaleX 68/48 ≈ 1.42, shrinking to 1, with translationX starting at old x minus new x. Equal
     * widths skip the animation, and a zero new width uses scale 1.
     */
    private fun animateSelectBtnChange() {
        val fromWidth = mSelectBtn.width.toFloat()
        val fromX = mSelectBtn.x
        mSelectBtn.post {
            val toWidth = mSelectBtn.width.toFloat()
            if (fromWidth == toWidth) return@post
            val toX = mSelectBtn.x
            val translationX = fromX - toX
            val scaleX = if (toWidth > 0f) fromWidth / toWidth else 1f

            val scaleAnim = ObjectAnimator.ofFloat(mSelectBtn, View.SCALE_X, scaleX, 1f).apply {
                duration = 280
                interpolator = mRecoInterpolator
            }
            val translationXAnim =
                ObjectAnimator.ofFloat(mSelectBtn, View.TRANSLATION_X, translationX, 0f).apply {
                    duration = 280
                    interpolator = mRecoInterpolator
                }
            AnimatorSet().apply {
                playTogether(scaleAnim, translationXAnim)
                start()
            }
        }
    }

    /**
     * Tells the animations whether to include the danmaku entry, using the saved danmaku switch.
     */
    private fun getMShowDanmakuAnim(): Boolean {
        return KvUtils.readDanmakuSwitch()
    }

    /**
     * The side list fades in over 360ms. Over 320ms the bottom content (and the danmaku entry)
     * fade from the current content alpha to 0, and the toolbar rises to full alpha. The faded
     * views stay visible until the set ends and the reset hides them.
     */
    private fun animateSideEnter() {
        mSideContainer.alpha = 0f
        val currentAlpha = currentContentAlpha()

        val sideAlpha = ObjectAnimator.ofFloat(mSideContainer, View.ALPHA, 0f, 1f).apply {
            duration = 360
            interpolator = mRecoInterpolator
        }
        val bottomAlpha = ObjectAnimator.ofFloat(
            mBottomContentContainer,
            View.ALPHA,
            currentAlpha,
            0f
        ).apply {
            duration = 320
            interpolator = mRecoInterpolator
        }
        val toolbarAlpha = ObjectAnimator.ofFloat(
            mToolBarContainer,
            View.ALPHA,
            currentAlpha,
            1.0f
        ).apply {
            duration = 320
            interpolator = mRecoInterpolator
        }

        val animators = if (getMShowDanmakuAnim()) {
            val danmakuAlpha = ObjectAnimator.ofFloat(
                mDanmakuEnterContainer,
                View.ALPHA,
                currentAlpha,
                0f
            ).apply {
                duration = 320
                interpolator = mRecoInterpolator
            }
            arrayOf(sideAlpha, bottomAlpha, danmakuAlpha, toolbarAlpha)
        } else {
            arrayOf(sideAlpha, bottomAlpha, toolbarAlpha)
        }
        // Both end and cancel run the reset, so the faded views become GONE and get their alpha
        // back even when interrupted.
        AnimatorSet().apply {
            playTogether(*animators)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetSideAnimViews()
                }

                override fun onAnimationCancel(animation: Animator) {
                    resetSideAnimViews()
                }
            })
            start()
        }
    }

    /**
     * Views faded out by the side entry are hidden, and their alpha is restored to the current
     * content alpha so they look right the next time they are made visible. The toolbar stays at
     * the full alpha it rose to.
     */
    private fun resetSideAnimViews() {
        mRecommendPlcContainer.visibility = View.GONE
        mDanmakuEnterContainer.visibility = View.GONE
        mBottomContentContainer.visibility = View.GONE

        val alpha = currentContentAlpha()
        mRecommendPlcContainer.alpha = alpha
        mToolBarContainer.alpha = 1f
        mBottomContentContainer.alpha = alpha
        // The danmaku alpha is restored only when that view was part of the fade.
        if (getMShowDanmakuAnim()) {
            mDanmakuEnterContainer.alpha = alpha
        }
    }

    /**
     * Records the speed state first. When a speed-up ends on the last episode under style 1, this
     * re-decides side list or strip with the same rule as the observer. It stays idle in OPEN
     * clear-screen mode or while the duration is unknown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        mIsLongPressSpeed = event.getStartSpeed()
        if (shouldSkipRecoView()) {
            return
        }
        if (mCurrentNum != mTotalCount) {
            return
        }
        if (ConfigManagerSingle.getInstance()
                .tubeEndRecommendStyle() != TubeEndRecommendStyle.STYLE_1.value
        ) {
            return
        }
        // Nothing changes while the speed-up is still running; only its end brings views back.
        if (event.getStartSpeed()) return
        if (mVideoDuration <= 0L) return
        if (mCallerContext.mHomePageHelper.mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN) return

        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        // Half-played rule: duration 60000 and position 30000 give 60000 >= 60000, which counts as
        // played.
        val playedToEnd = mPlayDuration * 2 >= mVideoDuration
        if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId) &&
            (TubeRecoStateManager.INSTANCE.hasShowedSideReco(tubeId) || playedToEnd)
        ) {
            showLastEpisodeMode()
        } else {
            showRecoPlcMode()
        }
    }

    /**
     * Marks the series as shown before the views change. From then on, style 1 reopens the side
     * list directly on the last episode unless the user closed it.
     */
    private fun showLastEpisodeMode() {
        if (mRecoItems.isEmpty()) {
            return
        }
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        TubeRecoStateManager.INSTANCE.setShowedSideReco(tubeId)

        logShow("COMPLETE_RELATED_RECOMMEND_AREA")
        mSideContainer.visibility = View.VISIBLE
        mSelectBtn.alpha = 1f
        mToolBarContainer.alpha = 1f
        // Without animation, the views the side list replaces are hidden at once; with animation,
        // resetSideAnimViews hides them when the fade ends.
        if (mNeedAnimate) {
            animateSideEnter()
            // Started before the width change below, so it captures the old 68dp width; its post
            // then reads the new 48dp width.
            animateSelectBtnChange()
            mNeedAnimate = false
        } else {
            mRecommendPlcContainer.visibility = View.GONE
            mDanmakuEnterContainer.visibility = View.GONE
            mBottomContentContainer.visibility = View.GONE
        }
        // side 浮层的宽度也改掉
        val layoutParams = mSelectBtn.layoutParams
        layoutParams.width = ViewUtils.dip2px(context, 48f)
        mSelectBtn.layoutParams = layoutParams

        // At most 6 items go to the side list: 10 items give the first 6, and 4 items give all 4.
        mSideAdapter?.submitList(if (mRecoItems.size >= 6) mRecoItems.subList(0, 6) else mRecoItems)
    }

    /**
     * The close is stored per series, so style 1, style 3 and the speed-end path show the strip
     * instead of the side list for this series from then on.
     */
    private fun onSideCloseClicked() {
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        TubeRecoStateManager.INSTANCE.setClosedReco(tubeId)
        mSideContainer.visibility = View.GONE

        // side 浮层的宽度加回来
        val layoutParams = mSelectBtn.layoutParams
        layoutParams.width = ViewUtils.dip2px(context, 68f)
        mSelectBtn.layoutParams = layoutParams

        showRecoPlcMode()
        // In translucent mode with the bottom content dimmed, the strip is set to 0.3 to match it;
        // otherwise it is shown at full alpha.
        if (mCallerContext.mHomePageHelper.mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT &&
            mBottomContentContainer.alpha < 1f
        ) {
            mRecommendPlcContainer.alpha = 0.3f
        } else {
            mRecommendPlcContainer.alpha = 1f
        }


    }

    /**
     * Logs the click, then opens the tapped series through an app scheme carrying its tube id and
     * the feed-page jump source, which SchemeUtils dispatches.
     */
    fun gotoTubeDetail(item: TubeEndRecoItem) {
        logClick("COMPLETE_RELATED_RECOMMEND_TUBE", item)

        val component = ComponentsManager.get((SlideDetailComponent::class.java))
        val clickAction = ClickAction()
        clickAction.scheme =
            "xifan://theater/home?schemeType=2&pageType=3&tubeId=" + item.tubeId + "&feedJumpSource=" + FeedJumpSource.FEED_PAGE.value
        SchemeUtils.doAction(clickAction)
    }

    /**
     * Returns without showing anything when there is no hosting activity. The dialog is reused and
     * refreshed with the current items before each show.
     */
    private fun showRecommendPopup() {
        val activity = mCallerContext.mKsFragment?.getActivity() ?: return
        if (mRecommendDialog == null) {
            mRecommendDialog = TubeEndRecommendDialog(activity, mCallerContext)
        }
        mRecommendDialog?.updateData(mRecoItems)
        mRecommendDialog?.show()
    }

    /**
     * Show events carry the page name and the current series id, name and episode number.
     */
    fun logShow(elementName: String) {
        val tubeTemplate = mCallerContext.mAdTemplate
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(tubeTemplate))
                .setElementName(elementName)
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeId(DetailInfoHelper.getTubeId(tubeTemplate))
                        .setTubeName(DetailInfoHelper.getTubeName(tubeTemplate))
                        .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(tubeTemplate))
                        .build()
                )
        )
    }

    /**
     * Click params always carry the current series; when an item is passed they also carry the
     * recommended series id and name.
     */
    private fun logClick(ele: String, item: TubeEndRecoItem?) {
        val tubeTemplate = mCallerContext.mAdTemplate

        val expParam = if (item == null) {
            ConanLogExpParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(tubeTemplate))
                .setTubeName(DetailInfoHelper.getTubeName(tubeTemplate))
                .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(tubeTemplate))
                .build()
        } else {
            ConanLogExpParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(tubeTemplate))
                .setTubeName(DetailInfoHelper.getTubeName(tubeTemplate))
                .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(tubeTemplate))
                .setRecoTubeId(item.tubeId)
                .setRecoTubeName(item.name)
                .build()
        }
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(tubeTemplate)
                .setPageName(SlideLogHelper.getPageName(tubeTemplate))
                .setElementName(ele)
                .setElementParams(expParam)
        )
    }

    init {
        // Acts only when no items were present yet and the page is attached, and then adopts the
        // delivered list. On the last episode under style 1 it applies the half-played rule
        // directly; in all other cases it runs the full recompute.
        mRecoItemsObserver = Observer {
            if (shouldSkipRecoView()) {
                return@Observer
            }
            val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
            if (mRecoItems.isEmpty() && mAttached) {
                mRecoItems = it
                mNeedAnimate = true
                //最后一集
                if (mCurrentNum == mTotalCount) {
                    if (ConfigManagerSingle.getInstance()
                            .tubeEndRecommendStyle() == TubeEndRecommendStyle.STYLE_1.value
                    ) {
                        val playedToEnd =
                            mVideoDuration > 0L && mPlayDuration * 2 >= mVideoDuration //已经播了一半以上了
                        if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId) &&
                            (TubeRecoStateManager.INSTANCE.hasShowedSideReco(tubeId) || playedToEnd)
                        ) {
                            showLastEpisodeMode()
                        } else {
                            showRecoPlcMode()
                        }
                    } else {
                        updateLayoutForEpisode()
                    }
                } else {
                    updateLayoutForEpisode()
                }
            }
        }
        // While the user drags the side list, the ViewPager and swipe controller are kept from
        // taking the horizontal gesture; idle gives it back. The settling state leaves whatever
        // dragging set.
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false)
                        if (mCallerContext.mSwipeController != null) {
                            mCallerContext.mSwipeController.setLeftSwipeDisable(false)
                            mCallerContext.mSwipeController.setRightSwipeDisable(false)
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true)
                        if (mCallerContext.mSwipeController != null) {
                            mCallerContext.mSwipeController.setLeftSwipeDisable(true)
                            mCallerContext.mSwipeController.setRightSwipeDisable(true)
                        }
                    }
                }
            }

        }
        // The latest position and duration are stored on every tick before any check, so the other
        // paths see current values.
        mVideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayProgress(duration: Long, currentPosition: Long) {
                mVideoDuration = duration
                mPlayDuration = currentPosition
                if (shouldSkipRecoView()) {
                    return
                }
                if (ConfigManagerSingle.getInstance()
                        .tubeEndRecommendStyle() != TubeEndRecommendStyle.STYLE_1.value
                ) {
                    return
                }

                if (mCurrentNum != mTotalCount) return

                if (duration <= 0L) return

                val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
                // Opens the side list on its own once: only if it was neither closed nor shown
                // before, with no speed-up and not in OPEN mode. setShowedSideReco inside
                // showLastEpisodeMode stops it from repeating.
                if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId) && !TubeRecoStateManager.INSTANCE.hasShowedSideReco(
                        tubeId
                    ) && !mIsLongPressSpeed && mCallerContext.mHomePageHelper.mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN
                ) {
                    val playedToEnd = currentPosition * 2 >= duration //已经播了一半以上了
                    if (playedToEnd) {
                        mNeedAnimate = true
                        showLastEpisodeMode()
                    }
                }
            }
        }
        // Attaching marks the page active and recomputes the layout; detaching resets to the
        // default layout and keeps the observer from applying items.
        mAttachChangedListener = object : AttachChangedListenerAdapter() {

            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()

                mAttached = true
                updateLayoutForEpisode()
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                mAttached = false
                hideAllRecoViews()
            }
        }
    }
}
