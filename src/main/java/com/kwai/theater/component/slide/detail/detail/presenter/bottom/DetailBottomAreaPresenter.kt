/*
 * Fills the bottom area of a slide-detail page with a cover thumbnail and a row of tags taken from
 * the current TubeInfo, and shows or hides that area in step with a shared LiveData. onCreate must
 * run first to look up the views. onBind then copies mCallerContext.mAdTemplate.tubeInfo into
 * mTubeInfo, which every show* method reads, and on the "REC_SLIDE" page uses a config switch to
 * pick between showTags and the showTag1/showTag2 pair. Each tag that gets shown also writes its
 * text into a matching field of the ad template. onBind registers an attach listener and a forever
 * observer that onUnbind removes again, so every bind must be paired with an unbind.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.bottom

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwai.theater.component.api.detail.DetailPagePanelParam
import com.kwai.theater.component.api.detail.event.HotBoardEvent
import com.kwai.theater.component.api.search.SearchComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.utils.bindDrawPageTubeTag
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorsDialog
import com.kwai.theater.component.slide.detail.detail.photo.actor.util.ActorInfoUtil
import com.kwai.theater.component.slide.detail.detail.photo.actor.view.SlideActorsLabelView
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.panel.DetailPagePaneActivity
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.widget.ViewVisibleListener
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus

/**
 * Presenter whose views are looked up once in onCreate and refilled on every onBind, so each bind
 * starts by resetting the tag views.
 */
class DetailBottomAreaPresenter : DetailBasePresenter() {
    private lateinit var mCategoryTagContainer: TextView
    private lateinit var mComprehensiveTag: TextView
    private lateinit var mEpisodeComprehensiveTag: TextView
    /**
     * These two are nullable, unlike the other views, and the show observer reaches them only
     * through ?. calls.
     */
    private var mBottomContent: View? = null
    private var mBottomToolbar: View? = null
    private lateinit var mHotBoardTag: TextView
    private lateinit var mHotBoardTagContainer: ViewGroup
    private lateinit var mHotBoardTagIcon: ImageView
    private lateinit var mHotHeatTag: View
    private lateinit var mHotHeatTagTv: TextView
    private lateinit var mScoreTag: TextView
    private lateinit var mCover: ImageView
    private lateinit var mTagContainer: ViewGroup
    private lateinit var mTubeInfo: TubeInfo

    private lateinit var mSlideActorsLabelView: SlideActorsLabelView

    /**
     * Read only by showCategoryTag, where the value 2 lowers the tag limit from two to one when a
     * trending description exists.
     */
    private var mFreeTagExpValue = 0

    private lateinit var mDetailBottomShowObserver: Observer<Boolean>

    private lateinit var mAttachChangedListener: AttachChangedListenerAdapter

    private lateinit var mVisibleListener: ViewVisibleListener

    init {
        // Maps true to 0 (View.VISIBLE) and false to 8 (View.GONE), and applies the result to both
        // the content and the toolbar, so the two always switch together.
        this.mDetailBottomShowObserver = Observer { isShow ->
            val visibility = if (isShow) 0 else 8
            mBottomContent?.visibility = visibility
            mBottomToolbar?.visibility = visibility
        }

        // On the "EPISODE_SLIDE" page, this shows the feed-scene tag when the page becomes
        // attached and the item's episode number is 3 or lower; it hides the tag again on detach.
        this.mAttachChangedListener = object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                    if (DetailInfoHelper.getPhotoInfoEpisodeNumber(mCallerContext.mAdTemplate) <= 3) {
                        showFeedHotTag()
                    }
                }
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                mEpisodeComprehensiveTag.visibility = View.GONE
            }
        }

        // Reads tubeInfo from the template when it fires rather than from mTubeInfo, and sends
        // nothing when there are no leading actors.
        mVisibleListener = ViewVisibleListener {
            logShow(mCallerContext.mAdTemplate.tubeInfo)
        }
    }

    /**
     * Joins the first two leading-actor names with "/": names A, B and C give "A/B", and a single
     * actor gives "A". Its only caller is showActorsLabel, after that method has checked that the
     * list is not empty.
     */
    private fun getAvatarName(info: TubeInfo): String {
        val sb = StringBuilder("")
        sb.append(info.leadingActors?.get(0)?.name ?: "")
        if ((info.leadingActors?.size ?: 0) > 1) {
            sb.append("/").append(info.leadingActors?.get(1)?.name ?: "")
        }
        return sb.toString()
    }

    /**
     * Reports the click on the actor entrance under the same page and element names that logShow
     * uses. Nothing is sent when info is null or has no leading actors.
     */
    private fun logClick(info: TubeInfo?) {
        if (info == null || ObjectUtil.isEmpty(info.leadingActors)) {
            return
        }

        val actorInfo = ActorInfoUtil.getActorInfo(info)
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_HOT")
                .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setActorIdList(actorInfo.actorIds)
                        .setActorNameList(actorInfo.actorNames).build()
                )
        )
    }

    /**
     * The index is fixed at 1. The base-or-experiment flag records the same config switch that
     * makes onBind choose showTags.
     */
    private fun logClickTag(info: TubeInfo, tag: String?) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("CLASSIFICATION_LABEL").setElementParams(
                    ConanLogExpParam.obtain().setTubeInfo(info).setLableText(tag ?: "")
                        .setIndex(1).setIsBaseOrExp(ConfigManagerSingle.getInstance().allLabelAdjustSwitch()).build()
                )
        )
    }

    /**
     * Show counterpart of logClick, with the same guard and the same actor id and name lists.
     */
    private fun logShow(info: TubeInfo?) {
        if (info == null || ObjectUtil.isEmpty(info.leadingActors)) {
            return
        }
        val actorInfo = ActorInfoUtil.getActorInfo(info)
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_HOT")
                .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setActorIdList(actorInfo.actorIds)
                        .setActorNameList(actorInfo.actorNames).build()
                )
        )
    }

    /**
     * Returns false and leaves the label untouched when there are no leading actors. Otherwise it
     * binds the label, logs a show at once if the view already counts as visible, and registers
     * mVisibleListener to catch later appearances.
     */
    private fun showActorsLabel(info: TubeInfo): Boolean {
        if (ObjectUtil.isEmpty(info.leadingActors)) {
            return false
        }
        mSlideActorsLabelView.setTubeInfo(info)
        mSlideActorsLabelView.setOnClickListener(DuplicatedClickListener { view ->
            logClick(info)
            ActorsDialog().showDialog(
                activity, mCallerContext.mViewPager, info, null, false, "热门页"
            )
        })
        if (mSlideActorsLabelView.checkViewVisible()) {
            logShow(info)
        }
        mSlideActorsLabelView.setViewVisibleListener(mVisibleListener)
        mSlideActorsLabelView.visibility = View.VISIBLE
        // Stores the joined actor names on the template so that other code reading the template
        // sees which label was shown.
        mCallerContext?.mAdTemplate?.mActorTagName = getAvatarName(info)
        return true
    }

    /**
     * Builds at most two tag names joined by "/". With tags A, B and C and no trending text, the
     * limit is min(3, 2) = 2, which gives "A/B". A tag of four or more characters ends the loop
     * right after it is added, before its slash.
     */
    private fun showCategoryTag() {
        if (ObjectUtil.isEmpty(mTubeInfo.tagList)) {
            return
        }
        val sb = StringBuilder()
        val tagSize = mTubeInfo.tagList.size
        var i = tagSize.coerceAtMost(
            if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc) && mFreeTagExpValue == 2) 1 else 2
        )
        var j = 0
        while (j < i) {
            val tag = mTubeInfo.tagList[j]
            if (StringUtil.isNotEmpty(tag)) {
                sb.append(tag)
                if (tag.length >= 4) {
                    break
                }
            }
            // A slash follows every index below the limit minus one, even when the tag at that
            // index was empty.
            if (i - 1 > j) {
                sb.append("/")
            }
            j++
        }
        mCategoryTagContainer.text = sb
        mCategoryTagContainer.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showCategoryTagNew(): Boolean {
        // Uses only the first tag, shown with a "#" prefix. Clicking it opens the tag search page
        // and then logs the click. It returns false and leaves the view as it was when there is no
        // tag.
        val tag = DetailInfoHelper.getTubeFirstTag(mCallerContext.mAdTemplate)
        if (StringUtil.isNotEmpty(tag)) {
            mCategoryTagContainer.text = "#$tag"
            mCategoryTagContainer.visibility = View.VISIBLE
            mCategoryTagContainer.setOnClickListener(DuplicatedClickListener { view ->
                ComponentsManager.get(SearchComponent::class.java).openSearchTagActivity(
                    activity, "THEATER_TUBE", tag
                )
                logClickTag(mTubeInfo, tag)
            })
            mCallerContext?.mAdTemplate?.mClassificationTagName = "#$tag"
            return true
        }
        return false
    }

    /**
     * Loads the cover with a placeholder, a center crop and 4 dp rounded corners. When coverUrl is
     * empty, the cover is hidden and no click handler is set.
     */
    private fun showCoverImg() {
        if (StringUtil.isNotEmpty(mTubeInfo.coverUrl)) {
            mCover.visibility = View.VISIBLE
            Glide.with(context).load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(mCover.context, R.drawable.bottom_area_cover))
                .apply(
                    com.kwad.sdk.glide.request.RequestOptions().transform(
                        CenterCrop(), RoundedCorners(
                            ViewUtils.dip2px(
                                context, 4.0f
                            )
                        )
                    )
                ).into(mCover)
            mCover.setOnClickListener(DuplicatedClickListener {
                // In teenage mode the tap does nothing. Otherwise it opens the full-page detail
                // panel at position 0 for the current template.
                if (!KvUtils.isOpenTeenageMode()) {
                    DetailPagePaneActivity.show(
                        mCallerContext.mKsFragment.fragmentActivity,
                        DetailPagePanelParam.obtain().setEnterTemplate(mCallerContext.mAdTemplate)
                            .setPosition(0).setFullPage(true).setOpenFromEpisode(false)
                    )
                }
            })
            return
        }
        mCover.visibility = View.GONE
    }

    private fun showFeedHotTag() {
        // Binds the "feed" scene tag into the episode tag view, and the view's visibility follows
        // whether binding succeeded.
        if (bindDrawPageTubeTag(mTubeInfo, mEpisodeComprehensiveTag, "feed", false)
        ) {
            mEpisodeComprehensiveTag.visibility = View.VISIBLE
        } else {
            mEpisodeComprehensiveTag.visibility = View.GONE
        }
    }

    private fun showHotTag() {
        // This is a fallback with no else branch. When viewCountDesc is empty the view stays GONE,
        // as onBind left it.
        if (StringUtil.isNotEmpty(mTubeInfo.viewCountDesc)) {
            mHotHeatTagTv.text = mTubeInfo.viewCountDesc
            mHotHeatTag.visibility = View.VISIBLE
            mCallerContext?.mAdTemplate?.mHotScoreTagName = mTubeInfo.viewCountDesc
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showScoreTag(): Boolean {
        // The score tag is shown only at 8.0 or above: 8.5 shows the fixed prefix followed by
        // "8.5", while 7.9 returns false and changes nothing.
        if (mTubeInfo.tubeScore >= 8.0) {
            mScoreTag.text = "喜爱度评分" + mTubeInfo.tubeScore
            mScoreTag.visibility = View.VISIBLE
            mCallerContext?.mAdTemplate?.mScoreTagName = "喜爱度评分" + mTubeInfo.tubeScore
            return true
        }
        return false
    }

    /**
     * Shows at most one tag, in priority order: the hot-board trending tag, then the "draw" scene
     * tag, then the first category tag. It returns whether any of them was shown.
     */
    private fun showTag1(): Boolean {
        if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagContainer.visibility = View.VISIBLE
            Glide.with(mCallerContext.mKsFragment).load(mTubeInfo.descIcon)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
                .error(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
                .into(mHotBoardTagIcon)
            mHotBoardTag.text = mTubeInfo.trendingDesc
            // A click posts a HotBoardEvent on the default EventBus carrying the board id, the
            // item's position on it and the tube id.
            mHotBoardTagContainer.setOnClickListener(DuplicatedClickListener {
                val event = HotBoardEvent()
                event.hotBoardId = mTubeInfo.trendingId
                event.position = mTubeInfo.trending
                event.isRecHot = true
                event.tubeId = mTubeInfo.tubeId
                EventBus.getDefault().post(event)
            })
            mCallerContext?.mAdTemplate?.mHotListTagName = mTubeInfo.trendingDesc
            return true
        }
        // The first "draw" scene entry is looked up here only to copy its text and type onto the
        // template; bindDrawPageTubeTag does the view binding itself.
        val comprehensiveTag =
            mTubeInfo.comprehensiveTagSceneInfos?.firstOrNull { it.tagScene == "draw" }
        if (bindDrawPageTubeTag(
                mTubeInfo,
                mComprehensiveTag,
                "draw",
                false
            )
        ) {
            mCallerContext?.mAdTemplate?.mTagName = comprehensiveTag?.salesTag?.tagText ?: ""
            // A missing sales tag type is stored as 0.
            mCallerContext?.mAdTemplate?.mTagId = (comprehensiveTag?.salesTag?.tagType ?: 0).toLong()
            return true
        }
        return showCategoryTagNew()
    }

    /**
     * Shows the actors label, or the score tag when the item has no leading actors.
     */
    private fun showTag2(showCategoryTag: Boolean) {
        if (!showActorsLabel(mTubeInfo)) {
            showScoreTag()
        }
    }

    // An exclusive tag takes the place of the hot board; the actors label is
    // skipped only when the hot board and the score are both shown.
    private fun showTags() {
        var tagContainerShow = false
        var showHotRank = true
        var showScore = false
        var showActor = false
        val comprehensiveTag =
            mTubeInfo.comprehensiveTagSceneInfos?.firstOrNull { it.tagScene == "draw" }
        // Only the exclusive sales tag is bound before the hot board is considered. showHotRank
        // becomes false only if that bind succeeds, so a failed bind still lets the trending tag
        // show.
        if (comprehensiveTag?.salesTag?.tagText == "独家") {
            tagContainerShow = bindDrawPageTubeTag(
                mTubeInfo,
                mComprehensiveTag,
                "draw",
                false
            )
            if (tagContainerShow) {
                mCallerContext?.mAdTemplate?.mTagName = comprehensiveTag.salesTag?.tagText ?: ""
                mCallerContext?.mAdTemplate?.mTagId = (comprehensiveTag.salesTag?.tagType ?: 0).toLong()
                showHotRank = false
            }
        }

        if (showHotRank) {
            if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
                mHotBoardTagContainer.visibility = View.VISIBLE
                Glide.with(mCallerContext.mKsFragment).load(mTubeInfo.descIcon)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
                    .error(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
                    .into(mHotBoardTagIcon)
                mHotBoardTag.text = mTubeInfo.trendingDesc
                mHotBoardTagContainer.setOnClickListener(DuplicatedClickListener {
                    val event = HotBoardEvent()
                    event.hotBoardId = mTubeInfo.trendingId
                    event.position = mTubeInfo.trending
                    event.isRecHot = true
                    event.tubeId = mTubeInfo.tubeId
                    EventBus.getDefault().post(event)
                })
                mCallerContext?.mAdTemplate?.mHotListTagName = mTubeInfo.trendingDesc
                tagContainerShow = true
            } else {
                tagContainerShow = bindDrawPageTubeTag(
                    mTubeInfo,
                    mComprehensiveTag,
                    "draw",
                    false
                )
                if (tagContainerShow) {
                    mCallerContext?.mAdTemplate?.mTagName =
                        comprehensiveTag?.salesTag?.tagText ?: ""
                    mCallerContext?.mAdTemplate?.mTagId = (comprehensiveTag?.salesTag?.tagType ?: 0).toLong()
                }
                showHotRank = false
            }
        }
        // Example: trending text exists and the score is 8.2, so showHotRank and showScore are
        // both true and the actors label is skipped. A tag was shown, so the view-count tag is
        // skipped too.
        showScore = showScoreTag()
        if (!showHotRank || !showScore) {
            showActor = showActorsLabel(mTubeInfo)
        }
        // The view-count tag appears only when no other tag, score or actor label was shown.
        if (!tagContainerShow && !showScore && !showActor) {
            showHotTag()
        }
    }

    /**
     * Runs once per bound item. On the "REC_SLIDE" page it hides every tag view first, so that
     * only the tags chosen for this item end up visible. On other pages it hides the cover and the
     * whole tag container.
     */
    override fun onBind() {
        super.onBind()
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        if ("REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
            mTagContainer.visibility = View.VISIBLE
            mHotBoardTagContainer.visibility = View.GONE
            mComprehensiveTag.visibility = View.GONE
            mScoreTag.visibility = View.GONE
            mSlideActorsLabelView.visibility = View.GONE
            mCategoryTagContainer.visibility = View.GONE
            mHotHeatTag.visibility = View.GONE
            showCoverImg()
            // The same switch chooses between the two tag layouts and is also sent with the tag
            // click log.
            if (ConfigManagerSingle.getInstance().allLabelAdjustSwitch()) {
                showTags()
            } else {
                showTag2(showTag1())
            }
        } else {
            mCover.visibility = View.GONE
            mTagContainer.visibility = View.GONE
        }
        // observeForever is not tied to a lifecycle, so the observer stays active until onUnbind
        // removes it. Binding twice without an unbind would register it again.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mCallerContext.mHomePageHelper.detailBottomShowEvent.observeForever(
            mDetailBottomShowObserver
        )
    }

    /**
     * Every lateinit view is assigned here, so onBind, onUnbind and the listeners must not run
     * before onCreate.
     */
    override fun onCreate() {
        super.onCreate()
        mCover = findViewById(R.id.detail_play_bottom_cover)
        mTagContainer = findViewById(R.id.detail_play_bottom_tag_container)
        mHotBoardTagContainer = findViewById(R.id.ksad_hot_board_tag_container)
        mHotBoardTagIcon = findViewById(R.id.slide_hot_board_tag_icon)
        mHotBoardTag = findViewById(R.id.tube_hot_board_tag_above_name)
        mCategoryTagContainer = findViewById(R.id.detail_bottom_category_tag_container)
        mComprehensiveTag = findViewById(R.id.detail_bottom_comprehensive_tag)
        mHotHeatTag = findViewById(R.id.slide_hot_heat_tag)
        mHotHeatTagTv = findViewById(R.id.slide_hot_heat_tag_tv)
        mScoreTag = findViewById(R.id.detail_bottom_score_tag)
        mSlideActorsLabelView = findViewById(R.id.slide_actors_view)
        mEpisodeComprehensiveTag = findViewById(R.id.slide_detail_comprehensive_tag)
        mBottomContent = findViewById(R.id.ksad_bottom_content_container)
        mBottomToolbar = findViewById(R.id.ksad_photo_detail_bottom_toolbar)
    }

    /**
     * Hides the tags this presenter may have shown and drops the visibility listener and both
     * registrations made in onBind. The episode tag view is hidden by the attach listener's detach
     * callback instead.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCategoryTagContainer.visibility = View.GONE
        mHotBoardTagContainer.visibility = View.GONE
        mComprehensiveTag.visibility = View.GONE
        mScoreTag.visibility = View.GONE
        mSlideActorsLabelView.visibility = View.GONE
        mHotHeatTag.visibility = View.GONE
        mSlideActorsLabelView.setViewVisibleListener(null)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mCallerContext.mHomePageHelper.detailBottomShowEvent.removeObserver(
            mDetailBottomShowObserver
        )
    }
}
