/*
 * Fills the bottom strip of a slide detail item with a cover thumbnail, a hot-board tag or a
 * comprehensive/score tag, and either leading-actor labels or a category tag line. onInitViews
 * resolves the views and must run first. onBind then either hides everything for episode and
 * preview slides, or calls bindCover, bindHotBoard and updateTagLayout in that order. That order
 * lets the width task posted by bindActors see which of the hot-board and comprehensive tags
 * bindHotBoard made visible. resetViews hides the tags and detaches the actor visibility listener
 * so a recycled item starts blank; actor shows and clicks are reported through ConanReporter.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.bottom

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
import com.kwai.theater.component.api.detail.DetailPagePanelParam
import com.kwai.theater.component.api.detail.event.DetailEvent
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.base.utils.TagViewStyler
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorPanel
import com.kwai.theater.component.slide.detail.detail.photo.actor.util.LeadingActorParams
import com.kwai.theater.component.slide.detail.detail.photo.actor.view.SlideActorsLabelView
import com.kwai.theater.component.slide.detail.panel.DetailPanelActivity
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.widget.ViewVisibleListener
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ViewUtils2

class BottomTagPresenter : DetailPresenter() {
    private lateinit var mCover: ImageView
    private lateinit var mTagContainer: ViewGroup
    private lateinit var mHotBoardTagContainer: ViewGroup
    private lateinit var mHotBoardTag: TextView
    private lateinit var mHotBoardTagIcon: ImageView
    private lateinit var mCategoryTagContainer: TextView
    private lateinit var mComprehensiveTag: TextView
    private lateinit var mUpdateTag: TextView
    /**
     * Resolved with a nullable cast, so a layout without this view leaves it null, and every use
     * goes through a safe call.
     */
    private var scoreTag: TextView? = null
    private lateinit var mSlideActorsLabelView: SlideActorsLabelView

    private lateinit var mTubeInfo: TubeInfo

    /**
     * Starts at 0 and nothing here assigns it, so in fillCategoryTags the one-tag limit for mode 2
     * does not apply.
     */
    private var mode = 0
    /**
     * Reads the TubeInfo from the current model when it fires rather than a captured one;
     * bindActors attaches it and resetViews detaches it.
     */
    private val visibleListener: ViewVisibleListener = ViewVisibleListener {
        reportActorShow(model.adTemplate.tubeInfo)
    }

    override fun onBind() {
        super.onBind()
        // Cached so the bind helpers all read the same TubeInfo during this bind.
        mTubeInfo = model.adTemplate.tubeInfo
        // Episode and preview slides get neither cover nor tags, and none of the bind helpers run
        // for them.
        if ("EPISODE_SLIDE" == model.slideParam.slideType ||
            "PREVIEW_SLIDE" == model.slideParam.slideType
        ) {
            mCover.visibility = View.GONE
            mTagContainer.visibility = View.GONE
        } else {
            mTagContainer.visibility = View.VISIBLE
            bindCover()
            bindHotBoard()
            updateTagLayout()
        }
    }

    override fun onInitViews() {
        super.onInitViews()
        mCover = findViewById(SlideDetailResourceIds.detail_play_bottom_cover) as ImageView
        mTagContainer = findViewById(SlideDetailResourceIds.detail_play_bottom_tag_container) as ViewGroup
        mHotBoardTagContainer = findViewById(SlideDetailResourceIds.ksad_hot_board_tag_container) as ViewGroup
        mHotBoardTagIcon = findViewById(SlideDetailResourceIds.slide_hot_board_tag_icon) as ImageView
        mHotBoardTag = findViewById(SlideDetailResourceIds.tube_hot_board_tag_above_name) as TextView
        mCategoryTagContainer = findViewById(SlideDetailResourceIds.detail_bottom_category_tag_container) as TextView
        mComprehensiveTag = findViewById(SlideDetailResourceIds.detail_bottom_comprehensive_tag) as TextView
        mUpdateTag = findViewById(SlideDetailResourceIds.detail_bottom_update_tag) as TextView
        scoreTag = findViewById(SlideDetailResourceIds.detail_bottom_score_tag) as TextView?
        mSlideActorsLabelView = findViewById(SlideDetailResourceIds.slide_actors_view) as SlideActorsLabelView
    }

    override fun resetViews() {
        // Hides every tag so a reused item shows nothing from its previous binding until onBind
        // sets it again.
        super.resetViews();
        mCategoryTagContainer.visibility = View.GONE
        mHotBoardTagContainer.visibility = View.GONE
        mComprehensiveTag.visibility = View.GONE
        scoreTag?.visibility = View.GONE
        mSlideActorsLabelView.visibility = View.GONE
        mUpdateTag.visibility = View.GONE
        // With false, the container's bottom margin is set to 0.
        updateTagMargin(false)
        // Detached so a recycled label view cannot report a show for the item it was last bound
        // to.
        mSlideActorsLabelView.setViewVisibleListener(null)
    }

    /**
     * Nothing is sent when tubeInfo is null or has no leading actors; actor ids go in as episode
     * numbers and actor names as the weight list.
     */
    private fun reportActorClick(tubeInfo: TubeInfo?) {
        if (tubeInfo != null &&
            !CollectionUtils3.isEmpty(tubeInfo.leadingActors)
        ) {
            val params = LeadingActorParams.fromTubeInfo(tubeInfo)
            ConanReporter.reportClick(
                ClickMetaData.obtain()
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                    .setElementParams(
                        ConanRequestParams.create()
                            .setEpisodeNumbers(params.actorIds)
                            .setWeightList2(params.actorNames)
                            .toJsonString()
                    )
            )
        }
    }

    /**
     * Builds the same page, element and payload as reportActorClick but sends it as a show event.
     */
    private fun reportActorShow(tubeInfo: TubeInfo?) {
        if (tubeInfo != null &&
            !CollectionUtils3.isEmpty(tubeInfo.leadingActors)
        ) {
            val params = LeadingActorParams.fromTubeInfo(tubeInfo)
            ConanReporter.reportShow(
                ShowMetaData.obtain()
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                    .setElementParams(
                        ConanRequestParams.create()
                            .setEpisodeNumbers(params.actorIds)
                            .setWeightList2(params.actorNames)
                            .toJsonString()
                    )
            )
        }
    }

    /**
     * true adds 3dp to the current bottom margin, so repeated true calls stack up; false resets it
     * to 0. Example: a 10px margin at density 2 becomes 10 + 6 = 16px.
     */
    private fun updateTagMargin(isCommonUpdateTag: Boolean) {
        val layoutParams = mTagContainer.layoutParams
        // Throws ClassCastException if the tag container's parent does not give it RelativeLayout
        // params.
        val rule = layoutParams as RelativeLayout.LayoutParams
        rule.bottomMargin =
            if (isCommonUpdateTag) rule.bottomMargin + ViewUtils2.dip2px(context, 3.0f) else 0
        mTagContainer.layoutParams = rule
        mTagContainer.requestLayout()
    }

    private fun bindActors(tubeInfo: TubeInfo) {
        mSlideActorsLabelView.setTubeInfo(tubeInfo)
        mSlideActorsLabelView.setOnClickListener(
            SafeClickListener {
                reportActorClick(tubeInfo)
                ActorPanel().show(
                    activity,
                    model.panelHost,
                    tubeInfo,
                    null,
                    false,
                    "热门页"
                )
            }
        )
        // Reports at once if the label is already visible when bound; later visibility changes
        // reach visibleListener.
        if (mSlideActorsLabelView.isViewVisible()) {
            reportActorShow(tubeInfo)
        }
        mSlideActorsLabelView.setViewVisibleListener(visibleListener)

        // Posted so that the anchor view has been laid out, because its width reads 0 before
        // layout.
        mSlideActorsLabelView.post(object : TaskRunnable() {
            override fun doTask() {
                // The hot-board tag takes precedence over the comprehensive tag; if neither is
                // visible, the available width is left unchanged.
                var anchor = if (mHotBoardTagContainer.visibility == View.VISIBLE) {
                    mHotBoardTagContainer
                } else if (mComprehensiveTag.visibility == View.VISIBLE) {
                    mComprehensiveTag
                } else {
                    null
                }
                anchor?.let { view ->
                    val leftMarge =
                        ViewUtils2.dip2px(mHotBoardTagContainer.context, 228f) - view.width
                    mSlideActorsLabelView.updateAvailableWidth(leftMarge, tubeInfo)
                }
            }
        })
    }

    /**
     * Actor labels and category tags are mutually exclusive, and actors win whenever the
     * leading-actor list is non-empty.
     */
    private fun updateTagLayout() {
        if (CollectionUtils3.isNotEmpty(mTubeInfo.leadingActors)) {
            bindActors(mTubeInfo)
            mSlideActorsLabelView.visibility = View.VISIBLE
            mCategoryTagContainer.visibility = View.GONE
        } else {
            mSlideActorsLabelView.visibility = View.GONE
            if (CollectionUtils3.isNotEmpty(mTubeInfo.tagList)) {
                fillCategoryTags()
                mCategoryTagContainer.visibility = View.VISIBLE
            } else {
                mCategoryTagContainer.visibility = View.GONE
            }
        }
    }

    private fun fillCategoryTags() {
        val builder = StringBuilder()
        val totalTagCount = mTubeInfo.tagList.size
        // At most two tags are shown, or one when trendingDesc is set and mode is 2; a shorter
        // list lowers the count.
        val showCount = totalTagCount.coerceAtMost(
            if (StringUtils2.isNotEmpty(mTubeInfo.trendingDesc) && mode == 2) 1 else 2
        )
        // Example: tags ["ab", "cd", "ef"] give showCount 2 and the text "ab/cd"; tags ["abcd",
        // "ef"] stop after "abcd".
        for (index in 0 until showCount) {
            val tag = mTubeInfo.tagList.get(index)
            if (StringUtils2.isNotEmpty(tag)) {
                builder.append(tag)
                // A tag of four or more characters ends the line before any separator is added, so
                // no trailing slash follows it.
                if (tag.length >= 4) break
            }
            // The separator is added even when the tag was empty, so ["", "cd"] yields "/cd".
            if (index < showCount - 1) builder.append("/")
        }
        mCategoryTagContainer.text = builder
    }

    private fun bindCover() {
        // An empty cover URL hides the cover, and no click handler is set.
        if (StringUtils2.isNotEmpty(mTubeInfo.coverUrl)) {
            mCover.visibility = View.VISIBLE
            Glide.with(context)
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(mCover.context, DetailDrawables.tube_cover_placeholder))
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(ViewUtils2.dip2px(context, 4.0f))
                        )
                )
                .into(mCover)
            mCover.setOnClickListener(
                SafeClickListener {
                    // The panel opens full page at position 0 for this template, unless AppUtils
                    // reports opening is blocked.
                    if (!AppUtils.isOpenPanelBlocked()) {
                        DetailPanelActivity.launch(
                            model.fragment.fragmentActivity,
                            DetailPagePanelParam.obtain()
                                .setEnterTemplate(model.adTemplate)
                                .setPosition(0)
                                .setFullPage(true)
                                .setOpenFromEpisode(false)
                        )
                    }
                }
            )
        } else {
            mCover.visibility = View.GONE
        }
    }

    /**
     * Priority: a non-empty trendingDesc shows the hot-board tag and hides both others; otherwise
     * TagViewStyler decides on the comprehensive tag, and the score appears only when that tag is
     * not shown and the score is at least 8.0.
     */
    @SuppressLint("SetTextI18n")
    private fun bindHotBoard() {
        //热播榜优先
        if (StringUtils2.isNotEmpty(mTubeInfo.trendingDesc)) {
            mComprehensiveTag.visibility = View.GONE
            scoreTag?.visibility = View.GONE
            mHotBoardTagContainer.visibility = View.VISIBLE
            // Loads through the fragment; the default icon serves as both placeholder and error
            // image.
            Glide.with(model.fragment)
                .load(mTubeInfo.descIcon)
                .placeholder(
                    ContextCompat.getDrawable(
                        context,
                        DetailDrawables.hot_board_tag_icon_default
                    )
                )
                .error(ContextCompat.getDrawable(context, DetailDrawables.hot_board_tag_icon_default))
                .into(mHotBoardTagIcon)

            mHotBoardTag.text = mTubeInfo.trendingDesc
            mHotBoardTagContainer.setOnClickListener(SafeClickListener {
                // The event carries trendingId as its type, trending as its position and tubeId as
                // its message, and is passed on through mr.c_2.c().j.
                val event = DetailEvent()
                event.eventType = mTubeInfo.trendingId
                event.position = mTubeInfo.trending
                event.success = true
                event.message = mTubeInfo.tubeId
                mr.c_2.c().j(event)
            })
        } else {
            mHotBoardTagContainer.visibility = View.GONE
            //能显示综合标签时不显示评分，否则评分达标时显示评分
            if (TagViewStyler.showComprehensiveTag(mTubeInfo, mComprehensiveTag, "draw", false)) {
                scoreTag?.visibility = View.GONE
            } else if (mTubeInfo.tubeScore < 8.0) {
                scoreTag?.visibility = View.GONE
            } else {
                mComprehensiveTag.visibility = View.GONE
                scoreTag?.visibility = View.VISIBLE
                // The text is the fixed prefix followed by the score, so 8.5 displays the prefix
                // plus "8.5".
                scoreTag?.text = "喜爱度评分" + mTubeInfo.tubeScore
            }
        }
    }
}
