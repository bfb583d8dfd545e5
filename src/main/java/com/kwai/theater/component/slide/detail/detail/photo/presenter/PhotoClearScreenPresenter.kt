/*
 * Drives the clear-screen behaviour of one detail page by keeping three insertion-ordered view
 * sets: views that vanish when the screen is cleared, views that appear instead, and views dimmed
 * to 0.3 alpha in translucent mode. onBind fills the sets from the page layout and applies the
 * current mode of the helper's SlideClearPlayMode at once. It also subscribes to EventBus, the
 * attach listeners, the recommendation LiveData and, on internal pages, playback callbacks, and
 * onUnbind drops those subscriptions. Every mode change goes through handleClearScreen, which
 * first re-syncs the end-of-series recommendation views into the sets and then hides, restores or
 * dims them. Playback callbacks only start, pause and resume the mode's timers, and progress ticks
 * ask the mode to try entering translucent mode.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoItem
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecommendStyle
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeRecoStateManager
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.utils.KvUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedHashSet

class PhotoClearScreenPresenter : DetailBasePresenter() {

    // 清屏时隐藏的 View、显示的 View 以及半透明模式下处理的 View
    private val mHideViewList = LinkedHashSet<View>()
    /**
     * Like the other two sets, a LinkedHashSet: views are visited in insertion order and adding a
     * view already present does nothing, so the sync methods can add and remove the same view on
     * every pass without building duplicates.
     */
    private val mShowViewList = LinkedHashSet<View>()
    private val mTranslucentViewList = LinkedHashSet<View>()
    /**
     * Assigned in onBind only after initView and addSlidePhotoView have run; code reached from
     * those two reads it only later, inside touch listeners.
     */
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode
    private lateinit var mHomePageHelper: HomePageHelper
    private lateinit var mDetailPlayModule: DetailPlayModule
    /**
     * mTopLeftArea and mTopRightArea are looked up in the helper's mHomeTopTitleContainer rather
     * than through this presenter's findViewById; speed events hide and show them directly, and
     * restoring from OPEN makes the left one visible again.
     */
    private lateinit var mTopLeftArea: ViewGroup
    /**
     * Null when findViewById finds no AI tip view; when present, its parent ViewGroup is kept at
     * full alpha in translucent mode and only the tip's siblings are dimmed.
     */
    private var mAiTipView: View? = null
    private lateinit var mTopRightArea: ViewGroup
    private lateinit var mCloseClearScreenImg: ImageView
    /**
     * mPlayDuration and mVideoDuration hold the last position and duration reported by
     * onMediaPlayProgress.
     */
    private var mPlayDuration: Long = 0
    private var mVideoDuration: Long = 0

    /**
     * True from becomesAttachedOnPageSelected until becomesDetachedOnPageSelected;
     * onVideoClearScreenEvent passes it as the animated flag, so the selected page fades over 200
     * ms while other bound pages switch instantly.
     */
    private var mHasAttached = false

    /**
     * Ignores the delivered list and reruns addTubeEndRecoView, which reads
     * mHomePageHelper.mRecoItems itself; it only updates set membership, and the views themselves
     * change on the next handleClearScreen.
     */
    private val mRecoItemsObserver = Observer<List<TubeEndRecoItem?>> {
        addTubeEndRecoView()
    }

    private val mAttachChangedListener: AttachChangedListener = object :
        AttachChangedListenerAdapter() {

        // On selection, ad pages keep their mode; any other page in TRANSLUCENT is moved to CLOSE,
        // so a newly selected page does not start in translucent mode. What the two extra flags do
        // is decided inside SlideClearPlayMode.
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            mHasAttached = true
            if (DetailInfoHelper.isAd(mCallerContext.mAdTemplate)) {
                return
            } else {
                if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
                    mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, false, true)
                }
            }
        }

        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            mHasAttached = false
        }
    }

    /**
     * Registered only when needVideoListener is true. Start, playing and buffering-resumed
     * callbacks start or resume the mode's timers; pause, error and completion pause the total
     * timer, so it is paused whenever playback stops.
     */
    private val mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayStart() {
                super.onMediaPlayStart()
                mSlideClearPlayMode.resumeTiming()
            }

            override fun onMediaPlaying() {
                super.onMediaPlaying()
                mSlideClearPlayMode.startTotalTime()
            }

            override fun onMediaPlayProgress(
                duration: Long,
                position: Long
            ) {
                super.onMediaPlayProgress(duration, position)
                // On every progress tick outside OPEN the mode is asked to try entering
                // translucent mode; the conditions for doing so live inside SlideClearPlayMode.
                if (mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN) {
                    mSlideClearPlayMode.tryAutoEnterTranslucentClearScreenPlayMode()
                }
                mPlayDuration = position
                mVideoDuration = duration
            }

            override fun onMediaPlayPaused() {
                super.onMediaPlayPaused()
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onMediaPlayError(what: Int, extra: Int) {
                super.onMediaPlayError(what, extra)
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onMediaPlayCompleted() {
                super.onMediaPlayCompleted()
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onVideoPlayBufferingPlaying() {
                super.onVideoPlayBufferingPlaying()
                mSlideClearPlayMode.startTotalTime()
            }
        }

    /**
     * Only on REC_SLIDE pages: the horizontal tip dots join the hide set when the current item is
     * a serial episode and are taken out otherwise, so in the second case they stay in place when
     * the screen clears.
     */
    private fun addSlidePhotoView() {
        if ("REC_SLIDE" == mCallerContext.mSlidePage) {
            var tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
            var episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(
                mCallerContext.mAdTemplate
            )
            val dots = findViewById<View>(R.id.slide_horizon_tip_dots)
            if (DrawFeedDataSlidePlayManager.isSerialPhotoEpisode(
                    mCallerContext.mAdTemplate
                )
            ) {
                mHideViewList.add(dots)
            } else {
                mHideViewList.remove(dots)
            }
        }
    }

    /**
     * Places the recommendation views (plc layout and side container) into or out of the sets, at
     * bind time and whenever the reco LiveData changes. shouldSkipRecoView clears them and returns
     * early outside the allowed pages. With the continue-recommend switch on, episodes 1 to 3 hide
     * the plc layout only for tubes in the auto-continue set; otherwise episodes before the last
     * three drop both views, and the last three follow the configured end-recommend style.
     */
    private fun addTubeEndRecoView() {
        if (shouldSkipRecoView()) return

        val drama_total_episode_count = DetailInfoHelper.getTubeTotalEpisodeCount(
            mCallerContext.mAdTemplate
        )
        val photo_episode_number = DetailInfoHelper.getPhotoInfoEpisodeNumber(
            mCallerContext.mAdTemplate
        )
        if (ConfigManagerSingle.getInstance()
                .tubeContinueRecommendSwitch() && photo_episode_number <= 3
        ) {
            val tubeRecoParentView = findViewById<View>(R.id.detail_tube_reco_plc_layout)
            val tubeRecoSideView: View? =
                findViewById(R.id.slide_detail_tube_reco_side_container)
            if (isContinuePlayNewTube) {
                mHideViewList.add(tubeRecoParentView)
                mTranslucentViewList.add(tubeRecoParentView)
                mHideViewList.remove(tubeRecoSideView)
            } else {
                mHideViewList.remove(tubeRecoParentView)
                mTranslucentViewList.remove(tubeRecoParentView)
                mHideViewList.remove(tubeRecoSideView)
            }
        } else {
            // Example: with 20 episodes, episodes 1 to 17 take this branch (17 < 18) and drop both
            // views, while episodes 18 to 20 fall through to the style rules below.
            if (photo_episode_number < drama_total_episode_count - 2) {
                mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
            } else {
                val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
                val episodeItems = mCallerContext.mHomePageHelper.mRecoItems
                // Read from the helper at call time; an empty list counts as having no
                // recommendation data.
                val hasRecoData: Boolean = !episodeItems.isEmpty()

                val parentView = findViewById<View>(R.id.detail_tube_reco_plc_layout)

                if (ConfigManagerSingle.getInstance()
                        .tubeEndRecommendStyle() == TubeEndRecommendStyle.STYLE_1.getValue()
                ) {
                    // Style 1, last episode with no recommendations: both views are left out of
                    // the sets, so clearing and dimming leave them as they are.
                    if (photo_episode_number == drama_total_episode_count && !hasRecoData) {
                        mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                        mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                        mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                    } else if (photo_episode_number == drama_total_episode_count && (TubeRecoStateManager.INSTANCE.hasShowedSideReco(
                            tubeId
                        ) && !TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId))
                    ) {
                        // Style 1, last episode whose side reco was shown and not closed: the side
                        // container clears with the screen while the plc layout stays and is not
                        // dimmed.
                        mHideViewList.add(findViewById(R.id.slide_detail_tube_reco_side_container))
                        mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                        mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                    } else if (!hasRecoData) {
                        mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                        mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                        mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                    } else {
                        mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                        mHideViewList.add(parentView)
                        mTranslucentViewList.add(parentView)
                    }
                } else if (ConfigManagerSingle.getInstance()
                        .tubeEndRecommendStyle() == TubeEndRecommendStyle.STYLE_2.getValue()
                ) {
                    // Style 2 treats every one of the last three episodes alike: the plc layout
                    // joins both sets only when recommendations exist.
                    if (hasRecoData) {
                        mHideViewList.add(parentView)
                        mTranslucentViewList.add(parentView)
                    } else {
                        mHideViewList.remove(parentView)
                        mTranslucentViewList.remove(parentView)
                    }
                } else if (ConfigManagerSingle.getInstance()
                        .tubeEndRecommendStyle() == TubeEndRecommendStyle.STYLE_3.getValue()
                ) {
                    // Style 3 acts only on the last episode; the other two of the last three drop
                    // both views from the sets.
                    if (photo_episode_number == drama_total_episode_count) {
                        // 最后一集
                        if (!hasRecoData) {
                            mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                            mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                            mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                        } else {
                            // While the reco has not been closed for this tube, the side container
                            // clears with the screen; once closed, the plc layout takes over both
                            // the hide and the dim role.
                            if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId)) {
                                mHideViewList.add(findViewById(R.id.slide_detail_tube_reco_side_container))
                                mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                                mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                            } else {
                                mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                                mHideViewList.add(parentView)
                                mTranslucentViewList.add(parentView)
                            }
                        }
                    } else {
                        mHideViewList.remove(findViewById(R.id.slide_detail_tube_reco_side_container))
                        mHideViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                        mTranslucentViewList.remove(findViewById(R.id.detail_tube_reco_plc_layout))
                    }
                }
            }
        }
    }

    /**
     * clear screen mode is open → hideViewList hide, showViewList show
     * clear screen mode is close → hideViewList show, showViewList hide
     * clear screen mode is translucent → translucentViewList 半透明
     */
    private fun handleClearScreen(
        currentMode: ClearScreenModel,
        animated: Boolean,
        handleRecSlide: Boolean?
    ) {
        Logger.d("TubeReco_ClearScreen", "handleClearScreen: model=" +
                currentMode + " mHasCloseTubeReco=" +
                TubeRecoStateManager.INSTANCE.hasClosedReco(
                    DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
                )
        );

        // Membership is re-synced before the mode is applied, because closing or showing a reco
        // and new reco data can change which views belong in the sets since the last call;
        // applying first would act on stale sets. On pages where reco views are not handled this
        // only removes them and returns.
        syncTubeEndRecoView()
        Logger.d("TubeReco_ClearScreen",
            "handleClearScreen after sync: hideList=" +
                    mHideViewList.map { it.resources.getResourceEntryName(it.id) }
        );
        // OPEN hides the hide set, CLOSE restores it, and any other mode, TRANSLUCENT included,
        // only lowers alpha.
        when (currentMode) {
            ClearScreenModel.OPEN -> {
                handleShowOrHide(true, animated, handleRecSlide)
            }

            ClearScreenModel.CLOSE -> {
                handleShowOrHide(false, animated, handleRecSlide)
            }

            else -> {
                handleTranslucent(animated)
            }
        }
    }

    /**
     * @param hideView : 隐藏 or 显示需要处理的 View
     * @param animated  如果有动画, 则渐变动画效果
     */
    private fun handleShowOrHide(
        hideView: Boolean,
        animated: Boolean,
        handleRecSlide: Boolean?
    ) {
        // Without animation each view gets its final alpha and visibility at once; GONE views take
        // no layout space and receive no touches.
        if (!animated) {
            if (hideView) {
                for (view in mHideViewList) {
                    view.alpha = 0f
                    view.visibility = View.GONE
                }

                // handleRecSlide true, which every speed event here passes, leaves the show set
                // untouched; false or null updates it too.
                if (handleRecSlide != true) {
                    for (view in mShowViewList) {
                        view.alpha = 1f
                        view.visibility = View.VISIBLE
                    }
                }
            } else {
                // Restoring also resets the children of the AI tip's parent that translucent mode
                // dimmed, and the top-left area that a speed event may have hidden.
                for (view in mHideViewList) {
                    view.alpha = 1f
                    view.visibility = View.VISIBLE
                    Logger.d("TubeReco_ClearScreen",
                        "handleShowOrHide RESTORE VISIBLE: viewId=" +
                                view.resources.getResourceEntryName(view.id)
                    );
                }
                restoreAiTipParentChildrenAlpha()
                mTopLeftArea.visibility = View.VISIBLE
                mTopLeftArea.alpha = 1f

                if (handleRecSlide != true) {
                    for (view in mShowViewList) {
                        view.alpha = 0f
                        view.visibility = View.GONE
                    }
                }
            }
        } else {
            // Each playTogether call adds one alpha animator starting from the view's current
            // alpha, so a view caught mid-fade continues from where it is; all animators begin
            // together when the set starts.
            val animatorSet = AnimatorSet()
            for (view in mHideViewList) {
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(
                        view,
                        View.ALPHA,
                        view.alpha,
                        if (hideView) 0f else 1f
                    )
                )
            }
            // Only when restoring: the AI tip parent's children fade back to 1 within the same
            // set.
            if (!hideView) {
                restoreAiTipParentChildrenAlpha(animatorSet)
            }

            if (handleRecSlide != true) {
                for (showView in mShowViewList) {
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(
                            showView,
                            View.ALPHA,
                            showView.alpha,
                            if (hideView) 1f else 0f
                        )
                    )
                }
            }

            // 200 ms applies to every animator in the set, the same duration handleTranslucent
            // uses.
            animatorSet.setDuration(200)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                // At start every hide-set view becomes VISIBLE so its fade is drawn in either
                // direction, for example a GONE view at alpha 0 fading up to 1; show-set views are
                // set GONE here.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    for (view in mHideViewList) {
                        view.visibility = View.VISIBLE
                    }

                    if (handleRecSlide != true) {
                        for (view in mShowViewList) {
                            view.visibility = View.GONE
                        }
                    }
                }

                // At end visibility matches the target: hide-set views become GONE after reaching
                // alpha 0 when hiding, and show-set views become VISIBLE when hiding and GONE when
                // restoring.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    for (view in mHideViewList) {
                        if (hideView) {
                            view.visibility = View.GONE
                        } else {
                            view.visibility = View.VISIBLE
                        }
                    }

                    if (handleRecSlide != true) {
                        for (view in mShowViewList) {
                            if (hideView) {
                                view.visibility = View.VISIBLE
                            } else {
                                view.visibility = View.GONE
                            }
                        }
                    }
                }
            })

            animatorSet.start()
        }
    }

    /**
     * Translucent mode changes only alpha, never visibility: each dimmed view except the AI tip's
     * parent goes to 0.3, then applyAiTipExemption dims that parent's other children if the parent
     * is in the set. Example: a parent holding the tip and two other views ends with the parent at
     * 1, the tip unchanged and the two others at 0.3.
     */
    private fun handleTranslucent(animated: Boolean) {
        // 半透明时跳过 AI 解读 View 及其父容器，不修改其透明度
        val aiTipParent = mAiTipView?.parent as? ViewGroup

        if (!animated) {
            for (view in mTranslucentViewList) {
                if (view === aiTipParent) continue
                view.alpha = 0.3f
            }
            applyAiTipExemption(0.3f, null)
        } else {
            // The animated variant uses the same targets, faded over 200 ms from each view's
            // current alpha.
            val animatorSet = AnimatorSet()
            for (translucentView in mTranslucentViewList) {
                if (translucentView === aiTipParent) continue
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(
                        translucentView,
                        View.ALPHA,
                        translucentView.alpha,
                        0.3f
                    )
                )
            }
            applyAiTipExemption(0.3f, animatorSet)
            animatorSet.setDuration(200)
            animatorSet.start()
        }
    }

    /**
     * The two page types treated as internal; they decide how speed events are handled and whether
     * playback callbacks are registered.
     */
    private fun isInternalPage(): Boolean {
        return mCallerContext.mSlidePage.equals("EPISODE_SLIDE") || mCallerContext.mSlidePage.equals("PREVIEW_SLIDE")
    }

    //////////////////////////////////// 生命周期 /////////////////////////////////////
    override fun onBind() {
        // Order matters: initView fills the sets and reads the top container, then
        // mSlideClearPlayMode is assigned, and only then does handleClearScreen apply the mode.
        super.onBind()
        initView()
        EventBus.getDefault().register(this)
        // initView adds the same selection button on EPISODE_SLIDE; the sets keep it once.
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            val openSelection = findViewById<View>(R.id.open_selection_button)
            mHideViewList.add(openSelection)
            mTranslucentViewList.add(openSelection)
        }

        addSlidePhotoView()

        mHomePageHelper = mCallerContext.mHomePageHelper
        mSlideClearPlayMode = mHomePageHelper.mSlideClearPlayMode
        // Applies the current mode without animation and with handleRecSlide false, so the show
        // set is updated as well and a freshly bound page matches the mode right away.
        handleClearScreen(mSlideClearPlayMode.currentClearScreenMode, false, false)
        //获得播放回调接口
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        // Only internal pages get playback callbacks; onUnbind checks the same condition to
        // unregister.
        if (needVideoListener()) {
            mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // The close button in the top bar switches the mode back to CLOSE.
        mCloseClearScreenImg.setOnClickListener(DuplicatedClickListener {
            mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
        })

        // LiveData needs a lifecycle owner; with no fragment the reco observer is skipped, and
        // recommendation views are synced only at bind time and by each handleClearScreen.
        val fragment = mCallerContext.mKsFragment?.getFragment()
        if (fragment == null) {
            return
        }
        // With the fragment as owner, updates arrive only while it is at least started, and the
        // latest value is delivered when it becomes active.
        mCallerContext.mHomePageHelper.mRecoItemsLiveData.observe(fragment, mRecoItemsObserver)
    }

    /**
     * Undoes each registration made in onBind, using the same needVideoListener check for the
     * playback listener.
     */
    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        if (needVideoListener()) {
            mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)

        mCallerContext.mHomePageHelper.mRecoItemsLiveData.removeObserver(
            mRecoItemsObserver
        )
    }

    /**
     * Builds the base sets: toolbar, bottom content, danmaku entry and bottom shadow clear with
     * the screen, while only the first three are dimmed, so the shadow keeps its alpha in
     * translucent mode. Recommendation views are then added by addTubeEndRecoView, and the touch
     * listeners at the end cover whatever the translucent set holds at that moment.
     */
    fun initView() {
        mHideViewList.add(findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar))
        mHideViewList.add(findViewById<View>(R.id.ksad_bottom_content_container))
        mHideViewList.add(findViewById<View>(R.id.danmaku_enter_layout_container))
        mHideViewList.add(findViewById<View>(R.id.ksad_bottom_shadow))

        // 连播页：AI解读按钮透明度不统一处理，始终保持100%
        mAiTipView = findViewById(R.id.slide_detail_ai_tip)

        // On EPISODE_SLIDE the selection button both clears and dims with the screen.
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            val openSelection = findViewById<View>(R.id.open_selection_button)
            mHideViewList.add(openSelection)
            mTranslucentViewList.add(openSelection)
        }

        mTranslucentViewList.add(findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar))
        mTranslucentViewList.add(findViewById<View>(R.id.ksad_bottom_content_container))
        mTranslucentViewList.add(findViewById<View>(R.id.danmaku_enter_layout_container))
        addTubeEndRecoView()


        // The top-bar views come from the helper's top title container, not from this page's
        // layout.
        val topContainer = mCallerContext.mHomePageHelper.mHomeTopTitleContainer
        mTopLeftArea =
            topContainer.findViewById<View>(R.id.slide_detail_top_left_container) as ViewGroup
        mTopRightArea =
            topContainer.findViewById<View>(R.id.slide_detail_speed_new_container) as ViewGroup
        mCloseClearScreenImg = topContainer.findViewById(R.id.slide_detail_close_clear_screen)
        // Hidden at bind; the click handler set in onBind returns the mode to CLOSE.
        mCloseClearScreenImg.visibility = View.GONE

        // 半透明模式下触摸这些 View 时退出半透明
        for (translucentView in mTranslucentViewList) setTouchListenerRecursively(translucentView)
    }

    /**
     * Installs a tap-to-exit listener: for a ViewGroup on every descendant but not the group
     * itself, for a plain view on the view. On ACTION_DOWN in TRANSLUCENT the mode goes to CLOSE;
     * the listener returns false, so the touch still reaches the view's own handling.
     * setOnTouchListener replaces any touch listener already on those views, and null input does
     * nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setTouchListenerRecursively(view: View?) {
        if (view != null) {
            if (view is ViewGroup) {
                var i = 0
                val childCount = view.childCount
                while (i < childCount) {
                    val childView = view.getChildAt(i)
                    if (childView != null) {
                        // Nested groups also get a listener, since it is set before recursing into
                        // them; their own children are handled by the recursive call.
                        childView.setOnTouchListener(OnTouchListener { v: View?, event: MotionEvent ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
                                    mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
                                }
                                return@OnTouchListener false
                            }
                            false
                        })
                    }

                    if (childView is ViewGroup) {
                        setTouchListenerRecursively(childView)
                    }
                    i++
                }
            } else {
                view.setOnTouchListener(OnTouchListener { v: View?, event: MotionEvent ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
                            mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
                        }
                        return@OnTouchListener false
                    }
                    false
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // A sceneToken of 0 reaches every presenter; any other token must equal this page's mode
        // token.
        if (event.sceneToken != 0 && event.sceneToken != mSlideClearPlayMode.sceneToken) {
            return
        }
        // REC_SLIDE and DRAMA_LIST_SLIDE pages accept only events flagged handleRecSlide true;
        // other pages accept events with either flag.
        if ((mCallerContext.mSlidePage.equals("REC_SLIDE") || mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE")) && event.handleRecSlide != true) {
            return
        }
        // Animates only on the attached page; the mode comes from the event rather than from
        // mSlideClearPlayMode.
        handleClearScreen(event.clearScreenMode, mHasAttached, event.handleRecSlide)
    }

    // 处理速度相关事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        // Whether the page shown by the view pager is a feed ad decides the branch, not this
        // presenter's own item. Ad pages only re-show the top-left area when speeding ends.
        // Internal pages hide both top areas while speeding and, unless already OPEN, clear the
        // hide set without touching the show set; other pages simply clear on start and restore on
        // end, without animation.
        val isAd = DetailInfoHelper.isFeedAd(mCallerContext.mViewPager.getCurrentData())
        if (isAd) {
            if (!event.startSpeed) {
                mTopLeftArea.visibility = View.VISIBLE
            }
        } else if (isInternalPage()) {
            if (event.startSpeed) {
                // Already OPEN: the hide set is already gone, so only the top areas need hiding.
                if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN) {
                    mTopLeftArea.visibility = View.GONE
                    mTopRightArea.visibility = View.GONE
                } else {
                    // Clears visually only; the mode value is not changed by this call, and the
                    // mode's timing is stopped if it reads CLOSE.
                    handleClearScreen(ClearScreenModel.OPEN, false, true)
                    mTopLeftArea.visibility = View.GONE
                    mTopRightArea.visibility = View.GONE
                    if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.CLOSE) {
                        mSlideClearPlayMode.stopTiming()
                    }
                }
            } else {
                if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN) {
                    mTopLeftArea.visibility = View.VISIBLE
                    mTopRightArea.visibility = View.VISIBLE
                } else {
                    // On speed end a non-OPEN page is restored to the CLOSE layout, its style set
                    // to CLOSE and the total timer restarted if the mode then reads CLOSE; a page
                    // that was TRANSLUCENT before speeding comes back with its hide set at full
                    // alpha.
                    val clearScreenModel = ClearScreenModel.CLOSE
                    handleClearScreen(clearScreenModel, false, true)
                    mSlideClearPlayMode.setCurrentClearScreenStyle(clearScreenModel)
                    mTopLeftArea.visibility = View.VISIBLE
                    mTopRightArea.visibility = View.VISIBLE
                    if (mSlideClearPlayMode.currentClearScreenMode == clearScreenModel) {
                        mSlideClearPlayMode.startTotalTime()
                    }
                }
            }
        } else {
            if (event.startSpeed) {
                handleClearScreen(ClearScreenModel.OPEN, false, true)
            } else {
                handleClearScreen(ClearScreenModel.CLOSE, false, true)
            }
        }
    }

    /**
     * Same condition as isInternalPage, so registration in onBind and removal in onUnbind match as
     * long as mSlidePage does not change in between.
     */
    fun needVideoListener(): Boolean {
        return isInternalPage()
    }

    /**
     * True only when the current item has a tube id listed in the helper's auto-continue set; a
     * null id gives false.
     */
    val isContinuePlayNewTube: Boolean
        get() {
            val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
            if (tubeId == null) {
                return false
            }
            return mCallerContext.mHomePageHelper.mAutoContinuePlayTubeIds.contains(tubeId)
        }

    // 仅在非青少年模式、非 IAA 内容、剧集页且总集数不少于 5 集时处理推荐 View，否则将其从集合中移除
    private fun shouldSkipRecoView(): Boolean {
        // Skipping also removes both reco views from the sets via clearRecoFromLists, so callers
        // can return at once. Example: an EPISODE_SLIDE drama with 4 episodes is skipped, and its
        // reco views never clear or dim.
        val drama_total_episode_count = DetailInfoHelper.getTubeTotalEpisodeCount(
            mCallerContext.mAdTemplate
        )
        if (!KvUtils.isOpenTeenageMode()
            && !DetailInfoHelper.isTubeIAAContent(mCallerContext.mAdTemplate)
            && "EPISODE_SLIDE" == mCallerContext.mSlidePage && drama_total_episode_count >= 5
        ) {
            return false
        } else {
            clearRecoFromLists()

            return true
        }
    }

    private fun clearRecoFromLists() {
        // Removing views that are absent has no effect, so this can run on every skipped call.
        val plcView = findViewById<View>(R.id.detail_tube_reco_plc_layout)
        val sideView = findViewById<View>(R.id.slide_detail_tube_reco_side_container)

        mHideViewList.remove(plcView)
        mHideViewList.remove(sideView)
        mTranslucentViewList.remove(plcView)
        mTranslucentViewList.remove(sideView)
    }

    private fun syncTubeEndRecoView() {
        // Runs at the start of every handleClearScreen and checks three cases in order:
        // continue-recommend for episodes 1 to 3, the last three episodes except the final one,
        // and the final episode.
        if (shouldSkipRecoView()) return

        val drama_total_episode_count = DetailInfoHelper.getTubeTotalEpisodeCount(
            mCallerContext.mAdTemplate
        )
        val photo_episode_number = DetailInfoHelper.getPhotoInfoEpisodeNumber(
            mCallerContext.mAdTemplate
        )

        val plcView = findViewById<View>(R.id.detail_tube_reco_plc_layout)
        val sideView = findViewById<View>(R.id.slide_detail_tube_reco_side_container)
        val recoItems = mCallerContext.mHomePageHelper.mRecoItems
        val hasRecoData = recoItems.isNotEmpty()

        // Same rule as in addTubeEndRecoView; the return keeps the style rules below from
        // applying.
        if (ConfigManagerSingle.getInstance()
                .tubeContinueRecommendSwitch() && photo_episode_number <= 3
        ) {
            if (isContinuePlayNewTube) {
                mHideViewList.add(plcView)
                mTranslucentViewList.add(plcView)
                mHideViewList.remove(sideView)
            } else {
                mHideViewList.remove(plcView)
                mTranslucentViewList.remove(plcView)
                mHideViewList.remove(sideView)
            }
            return
        }
        // Non-final episodes: styles 1 and 2 put the plc layout into both sets when data exists
        // and take it out when not. Example with 20 episodes: 18 and 19 qualify, while episodes 1
        // to 17 and style 3 leave the sets unchanged.
        if (photo_episode_number != drama_total_episode_count) {
            val style = ConfigManagerSingle.getInstance().tubeEndRecommendStyle()
            val isStyle1 = style == TubeEndRecommendStyle.STYLE_1.getValue()
            val isStyle2 = style == TubeEndRecommendStyle.STYLE_2.getValue()

            if (isStyle1 || isStyle2) {
                if (photo_episode_number >= drama_total_episode_count - 2) {
                    if (hasRecoData) {
                        mHideViewList.add(plcView)
                        mTranslucentViewList.add(plcView)
                        mHideViewList.remove(sideView)
                    } else {
                        mHideViewList.remove(plcView)
                        mTranslucentViewList.remove(plcView)
                        mHideViewList.remove(sideView)
                    }
                }
            }
            return
        }

        // Final episode. Style 2, or any other style value, changes nothing here apart from the
        // log line.
        val style = ConfigManagerSingle.getInstance().tubeEndRecommendStyle()
        val isStyle1 = style == TubeEndRecommendStyle.STYLE_1.getValue()
        val isStyle3 = style == TubeEndRecommendStyle.STYLE_3.getValue()
        // Looked up by id so the mode helpers can move bottom content, danmaku, toolbar and
        // selection button between the sets.
        val bottomContent = findViewById<View>(R.id.ksad_bottom_content_container)
        val danmaku = findViewById<View>(R.id.danmaku_enter_layout_container)
        val toolBar = findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar)
        val selectBtn = findViewById<View>(R.id.open_selection_button)

        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        // Style 1 picks side mode only if the side reco was shown and not closed; style 3 picks it
        // whenever the reco is not closed. Otherwise both use plc mode when data exists, or
        // no-reco mode when it does not.
        if (isStyle1) {
            if (!hasRecoData) {
                syncToNoRecoMode(sideView, plcView)
            } else if (TubeRecoStateManager.INSTANCE.hasShowedSideReco(tubeId) &&
                !TubeRecoStateManager.INSTANCE.hasClosedReco(
                    tubeId
                )
            ) {
                syncToRecoSideMode(
                    sideView,
                    plcView,
                    bottomContent,
                    danmaku,
                    toolBar,
                    selectBtn
                )
                Logger.d("TubeReco_ClearScreen",
                    "syncStyle1: hasRecoData&&hasClosedReco=false，side加入hideList, plc等移出"
                );
            } else {
                syncToRecoPlcMode(sideView, plcView, bottomContent, danmaku, toolBar, selectBtn)
                Logger.d("TubeReco_ClearScreen",
                    "syncStyle1: hasRecoData&&hasClosedReco=true，plc等加入hideList, side移出"
                );
            }
        } else if (isStyle3) {
            if (!hasRecoData) {
                syncToNoRecoMode(sideView, plcView)
                Logger.d("TubeReco_ClearScreen", "syncStyle3: hasRecoData=false");
            } else if (!TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId)) {
                syncToRecoSideMode(
                    sideView,
                    plcView,
                    bottomContent,
                    danmaku,
                    toolBar,
                    selectBtn
                )
                Logger.d("TubeReco_ClearScreen",
                    "syncStyle3: hasClosedReco=false → side加入hideList, bottomContent/danmaku移出"
                );
            } else {
                syncToRecoPlcMode(sideView, plcView, bottomContent, danmaku, toolBar, selectBtn)
                Logger.d("TubeReco_ClearScreen",
                    "syncStyle3: hasClosedReco=true → side移出hideList, bottomContent/danmaku加入"
                );
            }
        }
        Logger.d("TubeReco_ClearScreen", "syncTubeEndRecoView done → presenter=" +
                System.identityHashCode(this) + " position=" + mCallerContext.mPosition +
                " hideList=" + mHideViewList.map { it.resources.getResourceEntryName(it.id) }
        );
    }

    private fun syncToRecoPlcMode(
        sideView: View,
        plcView: View,
        bottomContent: View,
        danmaku: View,
        toolBar: View,
        selectBtn: View
    ) {
        // Plc mode: the plc layout, bottom content and danmaku clear and dim with the screen, the
        // side container no longer clears, and toolbar and selection button are dimmed too. Every
        // change here is the reverse of one made by syncToRecoSideMode.
        mHideViewList.remove(sideView)
        mHideViewList.add(plcView)
        mTranslucentViewList.add(plcView)

        mHideViewList.add(bottomContent)
        mHideViewList.add(danmaku)
        mTranslucentViewList.add(bottomContent)
        mTranslucentViewList.add(danmaku)
        mTranslucentViewList.add(toolBar)
        mTranslucentViewList.add(selectBtn)
    }

    private fun syncToRecoSideMode(
        sideView: View,
        plcView: View,
        bottomContent: View,
        danmaku: View,
        toolBar: View,
        selectBtn: View
    ) {
        // Side mode: only the side container joins the hide set; bottom content, danmaku and plc
        // layout leave both sets, and toolbar and selection button stop being dimmed while keeping
        // the hide-set membership they got in initView.
        mHideViewList.add(sideView)
        mHideViewList.remove(plcView)
        mTranslucentViewList.remove(plcView)

        mHideViewList.remove(bottomContent)
        mHideViewList.remove(danmaku)
        mTranslucentViewList.remove(bottomContent)
        mTranslucentViewList.remove(danmaku)
        mTranslucentViewList.remove(toolBar)
        mTranslucentViewList.remove(selectBtn)
    }

    private fun syncToNoRecoMode(sideView: View, plcView: View) {
        // No-reco mode touches only the two reco views; bottom content and the others keep
        // whatever membership an earlier mode gave them.
        mHideViewList.remove(sideView)
        mHideViewList.remove(plcView)
        mTranslucentViewList.remove(plcView)
    }

    // 半透明时跳过 AI 解读 View 自身及其父容器，保持 100% 透明度
    // animatorSet 非 null 时加入动画，为 null 时直接设置 alpha
    private fun applyAiTipExemption(targetAlpha: Float, animatorSet: AnimatorSet?) {
        // Acts only when the AI tip has a ViewGroup parent that is in the translucent set;
        // handleTranslucent skipped that parent, so here it is set to full alpha and its other
        // children get targetAlpha. Example with targetAlpha 0.3 and children A, tip, B: A and B
        // go to 0.3 and the tip keeps its alpha.
        val aiTipParent = mAiTipView?.parent as? ViewGroup ?: return
        if (!mTranslucentViewList.contains(aiTipParent)) return

        // 父容器保持 100%
        aiTipParent.alpha = 1f

        // 父容器其他子 View 设置为目标透明度
        val tipCount = aiTipParent.childCount
        for (i in 0 until tipCount) {
            val child = aiTipParent.getChildAt(i)
            if (child === mAiTipView) continue
            if (animatorSet != null) {
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(child, View.ALPHA, child.alpha, targetAlpha)
                )
            } else {
                child.alpha = targetAlpha
            }
        }
    }

    // 恢复 AI 解读父容器所有子 View 的 100% 透明度
    // animatorSet 非 null 时加入动画，为 null 时直接设置 alpha
    private fun restoreAiTipParentChildrenAlpha(animatorSet: AnimatorSet? = null) {
        // Unlike applyAiTipExemption there is no set check: every child of the tip's parent, the
        // tip included, goes back to 1, either directly or within the given animator set. Nothing
        // happens when the tip or a ViewGroup parent is missing.
        val aiTipParent = mAiTipView?.parent as? ViewGroup ?: return

        for (i in 0 until aiTipParent.childCount) {
            val child = aiTipParent.getChildAt(i)
            if (animatorSet != null) {
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(child, View.ALPHA, child.alpha, 1f)
                )
            } else {
                child.alpha = 1f
            }
        }
    }
}
