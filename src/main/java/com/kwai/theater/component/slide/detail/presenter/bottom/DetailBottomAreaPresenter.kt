/*
 * Fills the bottom area of a slide detail page for one tube. It shows a cover image that opens the
 * tube detail panel, and one marking tag: a hot board entry, a comprehensive tag or a score. It
 * also shows either a leading-actors label or a line of category tags. onCreate looks up every
 * view once. onBind reads the tube from mCallerContext and, except on episode and preview slide
 * pages, runs the cover, marking and base tag steps in that order, and onUnbind hides the tags
 * again. Show and click events for the actor label go to ConanLogReporter under page TUBE_HOT.
 */
package com.kwai.theater.component.slide.detail.presenter.bottom

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.api.slide.DetailPagePanelParam
import com.kwai.theater.component.event.HotBoardEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.photo.actor.ActorsDialog
import com.kwai.theater.component.slide.detail.photo.actor.util.ActorInfoUtil
import com.kwai.theater.component.slide.detail.photo.actor.view.SlideActorsLabelView
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.bindDrawPageTubeTag
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.widget.ViewVisibleListener
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.widget.DuplicatedClickFilter
import org.greenrobot.eventbus.EventBus

class DetailBottomAreaPresenter : DetailBasePresenter() {
    private lateinit var mCategoryTagContainer: TextView
    private lateinit var mComprehensiveTag: TextView
    private lateinit var mCover: ImageView
    /**
     * Read only in showCategoryTag: when it equals 2 and the tube has a trending description, the
     * category line is capped at one tag instead of two.
     */
    private var mFreeTagExpValue = 0
    private lateinit var mHotBoardTag: TextView
    private lateinit var mHotBoardTagContainer: ViewGroup
    private lateinit var mHotBoardTagIcon: ImageView
    /**
     * Nullable, unlike the other views, so every use goes through a safe call and works even when
     * the layout has no score view.
     */
    private var mScoreTag: TextView? = null
    private lateinit var mSlideActorsLabelView: SlideActorsLabelView
    private lateinit var mTagContainer: ViewGroup
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mUpdateTag: TextView
    /**
     * Reads the tube from mCallerContext at callback time, not the one captured at bind, so a late
     * visibility change reports the tube currently bound.
     */
    private val mVisibleListener: ViewVisibleListener =
        ViewVisibleListener { logShow(mCallerContext.mAdTemplate.tubeInfo) }

    /**
     * Does nothing for a null tube or one with no leading actors, so the event is only sent when
     * there are actor ids and names to attach.
     */
    private fun logClick(info: TubeInfo?) {
        if (info != null && !ObjectUtil.isEmpty(info.leadingActors)) {
            val actorInfo: ActorInfoUtil = ActorInfoUtil.getActorInfo(info)
            val clickMateData: ClickMetaData = ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setActorIdList(actorInfo.actorIds)
                        .setActorNameList(actorInfo.actorNames)
                        .build()
                )
            ConanLogReporter.logClickEvent(clickMateData)
        }
    }

    /**
     * Uses the same page, element and actor parameters as logClick, so show and click events for
     * the actor entrance can be matched.
     */
    private fun logShow(info: TubeInfo?) {
        if (info != null && !ObjectUtil.isEmpty(info.leadingActors)) {
            val actorInfo: ActorInfoUtil = ActorInfoUtil.getActorInfo(info)
            ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setActorIdList(actorInfo.actorIds)
                            .setActorNameList(actorInfo.actorNames)
                            .build()
                    )
            )
        }
    }

    /**
     * With true, adds 3dp to whatever bottom margin is already set, so repeated true calls keep
     * growing it. With false, resets the margin to 0.
     */
    private fun setTagContainerMarginWhenEpisode(z: Boolean) {
        val layoutParams = mTagContainer.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = if (z) layoutParams.bottomMargin +
                ViewUtils.dip2px(
                    getContext(), 3f
                ) else 0
        mTagContainer.setLayoutParams(layoutParams)
        mTagContainer.requestLayout()
    }

    private fun showActorsLabel(tubeInfo: TubeInfo) {
        mSlideActorsLabelView.setTubeInfo(tubeInfo)
        // The click is filtered against duplicates, logs the click and then opens the actors
        // dialog over the current view pager and fragment.
        mSlideActorsLabelView.setOnClickListener(object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                logClick(tubeInfo)
                ActorsDialog().showDialog(
                    getActivity(),
                    mCallerContext.mViewPager,
                    mCallerContext.mKsFragment,
                    tubeInfo,
                    null,
                    false,
                    "热门页"
                )
            }
        })
        // Logs a show at once if the label is already visible. The listener set next covers the
        // case where it becomes visible later.
        if (mSlideActorsLabelView.checkViewVisible()) {
            logShow(tubeInfo)
        }
        mSlideActorsLabelView.setViewVisibleListener(mVisibleListener)
        // Limit the actor names width by the first visible tag in front of them
        mSlideActorsLabelView.post(object : SafeRunnable() {
            override fun doTask() {
                val view: View?
                if (mHotBoardTagContainer.getVisibility() == 0) {
                    view = mHotBoardTagContainer
                } else {
                    view = if (mComprehensiveTag.getVisibility() == 0) {
                        mComprehensiveTag
                    } else {
                        null
                    }
                }
                if (view != null) {
                    // The budget is 228dp minus the visible tag's width. For example, on a 3x
                    // screen with a 300px tag, the names get 684 − 300 = 384px.
                    mSlideActorsLabelView.setNamesMaxWidth(
                        ViewUtils.dip2px(mHotBoardTagContainer.getContext(), 228f) - view.getWidth(),
                        tubeInfo
                    )
                }
            }
        })
    }

    private fun showBaseTag() {
        // Leading actors take precedence over category tags, and only one of the two views is left
        // visible (8 is View.GONE). With neither actors nor tags, both are hidden.
        if (ObjectUtil.isNotEmpty(mTubeInfo.leadingActors)) {
            showActorsLabel(mTubeInfo)
            mSlideActorsLabelView.setVisibility(0)
            mCategoryTagContainer.setVisibility(8)
            return
        }
        mSlideActorsLabelView.setVisibility(8)
        if (ObjectUtil.isNotEmpty(mTubeInfo.tagList)) {
            showCategoryTag()
            mCategoryTagContainer.setVisibility(0)
            return
        }
        mCategoryTagContainer.setVisibility(8)
    }

    private fun showCategoryTag() {
        val builder = StringBuilder()
        val size = mTubeInfo.tagList.size
        // d is the number of tags to join: at most 2, or 1 in the trending case described at
        // mFreeTagExpValue, and never more than the list size.
        val d = size.coerceAtMost(
            if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc) && mFreeTagExpValue == 2
            ) 1 else 2
        )
        var i1 = 0
        // Join tags with "/", stopping after a long tag
        while (true) {
            if (i1 >= d) {
                break
            }
            val s = mTubeInfo.tagList[i1]
            // An empty tag adds nothing but its separator is still appended, so ["", "Love"]
            // yields "/Love".
            if (StringUtil.isNotEmpty(s)) {
                builder.append(s)
                // Trace with d = 2. ["A", "Drama"] gives "A/Drama". ["Drama", "Love"] stops after
                // "Drama" because its length is at least 4, so no slash follows.
                if (s.length >= 4) {
                    break
                }
            }
            if (i1 < d - 1) {
                builder.append("/")
            }
            i1++
        }
        mCategoryTagContainer.setText(builder)
    }

    private fun showCoverImg() {
        if (StringUtil.isNotEmpty(mTubeInfo.coverUrl)) {
            mCover.setVisibility(0)
            // The placeholder is shown while loading. The image is center-cropped first and then
            // given 4dp rounded corners, so the corners apply to the cropped frame.
            Glide.with(getContext()).load(mTubeInfo.coverUrl)
                .placeholder(
                    ContextCompat.getDrawable(
                        mCover.getContext(),
                        R.drawable.bottom_area_cover
                    )
                ).apply(
                    RequestOptions().transform(
                        CenterCrop(), RoundedCorners(
                            ViewUtils.dip2px(
                                getContext(),
                                4f
                            )
                        )
                    )
                )
                .into(mCover)
            mCover.setOnClickListener(object : DuplicatedClickFilter() {
                override fun doClick(view: View) {
                    // Clicks are ignored in teenage mode. Otherwise the panel opens as a full page
                    // at position 0, not from an episode, and only if CtTubeComponents is
                    // registered.
                    if (KvUtils.isOpenTeenageMode()) {
                        return
                    }
                    val components: CtTubeComponents? =
                        ComponentsManager.get(CtTubeComponents::class.java)
                    components?.openTubeDetailPanelPage(
                        mCallerContext.mKsFragment.getFragmentActivity(),
                        DetailPagePanelParam.obtain().setEnterTemplate(mCallerContext.mAdTemplate)
                            .setPosition(0).setFullPage(true).setOpenFromEpisode(false)
                    )
                }
            })
            return
        }
        mCover.setVisibility(8)
    }

    @SuppressLint("SetTextI18n")
    private fun showMarkingTag() {
        // Without a trending description, the hot board is hidden. A tag bound by
        // bindDrawPageTubeTag beats the score, and the score is shown only from 8.0 up; 8.5, for
        // example, yields "喜爱度评分8.5".
        if (!StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagContainer.setVisibility(8)
            if (bindDrawPageTubeTag(mTubeInfo, mComprehensiveTag, "draw", false)) {
                mScoreTag?.setVisibility(8)
            } else if (mTubeInfo.tubeScore < 8.0) {
                mScoreTag?.setVisibility(8)
            } else {
                mComprehensiveTag.setVisibility(8)
                mScoreTag?.setVisibility(0)
                mScoreTag?.setText("喜爱度评分" + mTubeInfo.tubeScore)
            }
            return
        }
        // With a trending description, the hot board replaces both the comprehensive and score
        // tags. The fire drawable is used both as placeholder and as error image when descIcon
        // fails to load.
        mComprehensiveTag.setVisibility(8)
        mScoreTag?.setVisibility(8)
        mHotBoardTagContainer.setVisibility(0)
        Glide.with(mCallerContext.mKsFragment)
            .load(mTubeInfo.descIcon)
            .placeholder(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.hot_board_white_grey_fire
                )
            )
            .error(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.hot_board_white_grey_fire
                )
            ).into(mHotBoardTagIcon)
        mHotBoardTag.setText(mTubeInfo.trendingDesc)
        // The click builds a HotBoardEvent carrying the trending id and trending position, with
        // isRecHot set, and hands it to the default EventBus.
        mHotBoardTagContainer.setOnClickListener(object : DuplicatedClickFilter() {
            override fun doClick(view: View) {
                val hotBoardEvent = HotBoardEvent()
                hotBoardEvent.hotBoardId = mTubeInfo.trendingId
                hotBoardEvent.position = mTubeInfo.trending
                hotBoardEvent.isRecHot = true
                EventBus.getDefault().j(hotBoardEvent)
            }
        })
    }

    private fun showUpdateTag() {
        mUpdateTag.setVisibility(0)
        var s: String = if (mTubeInfo.isFinished) {
            "已完结·全${mTubeInfo.totalEpisodeCount}集"
        } else {
            "更新至${mTubeInfo.totalEpisodeCount}集"
        }
        mUpdateTag.setText(s)
    }

    override fun onBind() {
        super.onBind()
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        // On episode or preview slide pages the cover and whole tag container stay hidden and none
        // of the show steps run.
        val b: Boolean = ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage)
        val b2: Boolean = ("PREVIEW_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage)
        if (b || b2) {
            mCover.setVisibility(8)
            mTagContainer.setVisibility(8)
            return
        }
        mTagContainer.setVisibility(0)
        // Order matters: showMarkingTag must set the hot board and comprehensive tag visibilities
        // before showBaseTag posts the task that measures them.
        showCoverImg()
        showMarkingTag()
        showBaseTag()
    }

    override fun onCreate() {
        super.onCreate()
        // Each view is cast to its concrete type. Every field except mScoreTag is lateinit, so it
        // must be set here before onBind touches it.
        mCover = findViewById(R.id.detail_play_bottom_cover) as ImageView
        mTagContainer = findViewById(R.id.detail_play_bottom_tag_container) as ViewGroup
        mHotBoardTagContainer = findViewById(R.id.ksad_hot_board_tag_container) as ViewGroup
        mHotBoardTagIcon = findViewById(R.id.slide_hot_board_tag_icon) as ImageView
        mHotBoardTag = findViewById(R.id.tube_hot_board_tag_above_name) as TextView
        mCategoryTagContainer = findViewById(R.id.detail_bottom_category_tag_container) as TextView
        mComprehensiveTag = findViewById(R.id.detail_bottom_comprehensive_tag) as TextView
        mUpdateTag = findViewById(R.id.detail_bottom_update_tag) as TextView
        mScoreTag = findViewById(R.id.detail_bottom_score_tag) as TextView?
        mSlideActorsLabelView = findViewById(R.id.slide_actors_view) as SlideActorsLabelView
    }

    /**
     * Hides every tag, resets the tag container margin to 0 and detaches the visibility listener,
     * so the next bind starts from hidden tags and no show is logged after unbind.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCategoryTagContainer.setVisibility(8)
        mHotBoardTagContainer.setVisibility(8)
        mComprehensiveTag.setVisibility(8)
        mScoreTag?.setVisibility(8)
        mSlideActorsLabelView.setVisibility(8)
        mUpdateTag.setVisibility(8)
        setTagContainerMarginWhenEpisode(false)
        mSlideActorsLabelView.setViewVisibleListener(null)
    }
}
