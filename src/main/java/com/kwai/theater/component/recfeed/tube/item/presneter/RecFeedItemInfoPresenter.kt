/*
 * Binds one recommended-feed tube card: cover image, name, optional play count, a comprehensive
 * tag and a bottom info row. onCreate must run before onBind, because it fills the lateinit view
 * fields that every other method uses. onBind reads the model from RecFeedItemCallerContext and an
 * integer style from SDK config, then sends the bottom row through the default order (style 0) or
 * the experiment order (any other value). Each show helper writes text and visibility onto the
 * same shared row views, so the last helper called decides what a reused card shows.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.api.detail.event.HotBoardEvent
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.utils.bindTubeTag
import com.kwai.theater.component.base.widget.RecTagUtils
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.JsonData
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.kwai.theater.utility.CollectionUtils
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus

class RecFeedItemInfoPresenter : TubeItemBasePresenter() {

    private lateinit var mCoverContainer: KSRelativeLayout

    private lateinit var mHotIcon: ImageView

    private lateinit var mTubeName: TextView

    private lateinit var mTubeCover: ImageView

    private lateinit var mTubePlayCount: TextView

    private lateinit var mTagsContainer: LinearLayout

    private lateinit var mSplitDot: TextView

    private lateinit var mTextDesc: TextView

    private lateinit var mTextDescEnd: TextView

    private lateinit var mHotBoardContainer: LinearLayout

    private lateinit var mHotBoardTagIcon: ImageView

    private lateinit var mHotBoardText: TextView

    private lateinit var mViewCountContainer: View

    // 综合标签
    private lateinit var mComprehensiveTag: TextView

    override fun onCreate() {
        super.onCreate()
        mCoverContainer = findViewById(R.id.ksad_tube_cover_container)
        // Ratio and corner radius are set once when the view is created, not on each bind; the
        // 12dp radius is converted to pixels for the current screen density.
        mCoverContainer.setRatio(1.33f)
        mCoverContainer.setRadius(ViewUtils.dip2px(context, 12f).toFloat())
        mTubeName = findViewById(R.id.ksad_tube_name)
        mTubeCover = findViewById(R.id.ksad_tube_cover)
        mTubePlayCount = findViewById(R.id.ksad_tube_play_count)
        mTagsContainer = findViewById(R.id.rec_feed_item_tag_container)
        mTextDesc = findViewById(R.id.ksad_tube_desc)
        mSplitDot = findViewById(R.id.ksad_tube_split_dot)
        mTextDescEnd = findViewById(R.id.ksad_tube_desc_end)
        mHotBoardContainer = findViewById(R.id.rec_feed_item_board_container)
        mHotBoardTagIcon = findViewById(R.id.hot_board_tag_icon)
        mHotBoardText = findViewById(R.id.hot_board_tag_tv)
        mViewCountContainer = findViewById(R.id.ksad_tube_play_count_layout)
        mComprehensiveTag = findViewById(R.id.tube_comprehensive_tag)
        mHotIcon = findViewById(R.id.hot_icon)
    }

    override fun onBind() {
        super.onBind()
        val model =
            (mCallerContext as RecFeedItemCallerContext).mModel
        // The thumbnail is preferred; a null or empty thumbnailUrl falls back to coverUrl.
        val requestUrl =
            if (TextUtils.isEmpty(model.thumbnailUrl)) model.coverUrl else model.thumbnailUrl
        // The same placeholder is used while loading and on error, so a failed load never leaves a
        // recycled card showing the previous tube's cover.
        Glide.with(context)
            .load(requestUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.tube_reco_placeholder))
            .error(ContextCompat.getDrawable(context, R.drawable.tube_reco_placeholder))
            .into(mTubeCover)
        mTubeName.text = model.name

        // The style is read again on every bind, so a config change applies to the next card that
        // is bound.
        val recFeedItemInfoStyle =
            SdkConfigManager.getIntConfig(
                ConfigList.recFeedItemInfoType
            )

        // 展示播放量
        if (!TextUtils.isEmpty(model.viewCountDesc) && recFeedItemInfoStyle != 1) {
            mTubePlayCount.text = model.viewCountDesc
            mViewCountContainer.visibility = View.VISIBLE
        } else {
            // The top play count is hidden when the description is empty, and also under style 1,
            // because style 1 shows the count in the bottom row instead.
            mViewCountContainer.visibility = View.GONE
        }
        // The comprehensive tag is bound for every style, always with the "homepage" argument.
        bindTubeTag(model, mComprehensiveTag, "homepage")
        // Only 0 selects the default order; every other value, including ones above 3, goes to the
        // experiment order.
        if (recFeedItemInfoStyle == 0) { // 0. 原版样式
            bindBottomTagByDefaultOrder(model)
        } else {// 方案 1/2/3
            bindBottomTagByExpOrder(model, recFeedItemInfoStyle)
        }
    }

    // 原版样式
    @SuppressLint("SetTextI18n")
    private fun bindBottomTagByDefaultOrder(
        model: TubeInfo,
        enableTrending: Boolean = true
    ) {
        // Type 1 needs enableTrending, so when style 3 passes false a type-1 model fails all three
        // checks and falls through to the episode count.
        if (RecTagUtils.showTagType(model) == 1 && enableTrending) {
            showLeadingActors(model)
        } else if (RecTagUtils.showTagType(model) == 2) { // 展示热榜
            showHotBoardInfo(model)
        } else if (RecTagUtils.showTagType(model) == 3) {
            showTagsAndEpisodeCount(model)
        } else {
            showOnlyEpisodeCount(model)
        }
    }

    // 方案 1/2/3 的展示逻辑
    private fun bindBottomTagByExpOrder(
        model: TubeInfo,
        recFeedItemInfoStyle: Int
    ) {
        // The hot board wins over every style: a type-2 model never reaches the style switch.
        if (RecTagUtils.showTagType(model) == 2) { // 展示热榜
            showHotBoardInfo(model)
        } else {
            when (recFeedItemInfoStyle) {
                1 -> { // 方案 1。 播放量 + tag，只展示一个tag
                    // Style 1 needs both a non-empty tag list and a play count, because
                    // showViewCountAndTag reads tagList[0] and formats viewCountDesc.
                    if (!CollectionUtils.isEmpty(model.tagList) && !TextUtils.isEmpty(model.viewCountDesc)) {
                        showViewCountAndTag(model)
                    } else {
                        showOnlyEpisodeCount(model)
                    }
                }
                2 -> { // 方案 2. 仅展示tag
                    if (!CollectionUtils.isEmpty(model.tagList)) {
                        showOnlyTags(model)
                    } else {
                        showOnlyEpisodeCount(model)
                    }
                }
                3 -> { // 方案 3： 按照原版逻辑
                    // Style 3 reuses the default order but disables the leading-actor case.
                    bindBottomTagByDefaultOrder(model, false)
                }
            }
        }
    }

    // 播放量处理，超过 100w 之后，不展示小数点
    private fun handleViewCountDesc(viewCountDesc: String): String {
        var targetString = viewCountDesc
        if (targetString.contains("万")) {
            // This assumes 万 is the last character and the rest parses as a float; a string like
            // "1.2万次" makes toFloat throw NumberFormatException.
            val textPlayCount = targetString.substring(0, targetString.length - 1)
            val playCount = textPlayCount.toFloat()
            // 100万 is one million. For example, "123.5万" gives 123.5, which is truncated to
            // "123万", while "99.5万" keeps its decimal.
            if (playCount >= 100) {
                targetString = "${playCount.toInt()}万"
            }
        }
        return targetString
    }

    private fun showHotBoardInfo(model: TubeInfo) {
        val callerContext = mCallerContext as RecFeedItemCallerContext
        // The icon load is tied to the fragment held in the caller context, not to the view's
        // context; the grey fire icon covers both loading and failure.
        Glide.with(callerContext.mFragment)
            .load(model.descIcon)
            .placeholder(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.hot_board_orange_grey_fire
                )
            )
            .error(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.hot_board_orange_grey_fire
                )
            )
            .into(mHotBoardTagIcon)

        mHotBoardText.text = model.trendingDesc
        mHotBoardContainer.visibility = View.VISIBLE
        // Hiding the tags container keeps the hot board from showing at the same time as the text
        // row.
        mTagsContainer.visibility = View.GONE

        // A new listener is set on each bind, so it always captures the model of the current bind,
        // not an earlier one.
        mHotBoardContainer.setOnClickListener(DuplicatedClickListener {
            val event = HotBoardEvent()
            event.hotBoardId = model.trendingId
            event.position = model.trending
            event.tubeId = model.tubeId
            // The event is posted first, then the click is logged with the trending text as the
            // tag title.
            EventBus.getDefault().post(event)
            logHotBoardClick(model.trendingDesc)
        })
    }

    private fun logHotBoardClick(tagTitle: String) {
        // Page and element names are fixed strings; only tag_title changes between clicks.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_RANKING_TAG_ICON")
                .setElementParams(JsonData.obtain().put("tag_title", tagTitle).build())
        )
    }

    // 展示领衔主演
    private fun showLeadingActors(model: TubeInfo) {
        // Index 0 is read without a check, so callers must ensure leadingActors is non-empty. At
        // most two names are shown: ["A","B","C"] becomes "A/B".
        var actres = model.leadingActors[0].name
        if (model.leadingActors.size > 1) {
            actres += "/" + model.leadingActors[1].name
        }
        mTextDesc.text = actres
        mTextDesc.visibility = View.VISIBLE
        mSplitDot.visibility = View.GONE
        mTextDescEnd.visibility = View.GONE
        mTagsContainer.visibility = View.VISIBLE
        mHotIcon.visibility = View.GONE
        mHotBoardContainer.visibility = View.GONE
    }

    // 展示只有 tags 的情况，有播放集数的场景走另一套
    private fun showOnlyTags(model: TubeInfo) {
        val sb = StringBuilder()
        // All tags are joined with "/" and cut to 9 characters plus "...". For example,
        // "Romance/Revenge" (15 characters) becomes "Romance/R...".
        model.tagList.joinTo(sb, "/")
        val maxLength = 9
        if (sb.length > maxLength) {
            sb.setLength(maxLength)
            sb.append("...")
        }
        mTextDesc.text = sb.toString()
        mTextDesc.visibility = View.VISIBLE
        mSplitDot.visibility = View.GONE
        mTextDescEnd.visibility = View.GONE
        mTagsContainer.visibility = View.VISIBLE
        mHotIcon.visibility = View.GONE
        mHotBoardContainer.visibility = View.GONE
    }

    // 展示单个tag + 播放集数
    private fun showTagsAndEpisodeCount(model: TubeInfo) {
        // tagList[0] is read unchecked, so this path relies on type 3 only being reported for a
        // model that has tags.
        mTextDesc.text = model.tagList[0]
        mSplitDot.text = "·"
        mTextDescEnd.text = "${model.totalEpisodeCount}集"
        mTextDesc.visibility = View.VISIBLE
        mSplitDot.visibility = View.VISIBLE
        mTextDescEnd.visibility = View.VISIBLE
        mTagsContainer.visibility = View.VISIBLE
        mHotIcon.visibility = View.GONE
        mHotBoardContainer.visibility = View.GONE
    }

    // 展示单个tag + 播放量
    private fun showViewCountAndTag(model: TubeInfo) {
        // The count goes through handleViewCountDesc; this is the only helper that makes the hot
        // icon visible.
        mTextDesc.text = handleViewCountDesc(model.viewCountDesc)
        mSplitDot.text = "·"
        mTextDescEnd.text = model.tagList[0]
        mTextDesc.visibility = View.VISIBLE
        mSplitDot.visibility = View.VISIBLE
        mTextDescEnd.visibility = View.VISIBLE
        mHotIcon.visibility = View.VISIBLE
        mTagsContainer.visibility = View.VISIBLE
        mHotBoardContainer.visibility = View.GONE
    }

    // 展示仅有集数，注意复用了 mTextDesc
    private fun showOnlyEpisodeCount(model: TubeInfo) {
        // Only mTextDesc carries text here, so the dot and end views are hidden so they cannot
        // show stale values from an earlier bind.
        mTextDesc.text = "${model.totalEpisodeCount}集"
        mTextDesc.visibility = View.VISIBLE
        mSplitDot.visibility = View.GONE
        mTextDescEnd.visibility = View.GONE
        mHotIcon.visibility = View.GONE
        mTagsContainer.visibility = View.VISIBLE
        mHotBoardContainer.visibility = View.GONE
    }
}
