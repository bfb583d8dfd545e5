/*
 * Binds a list of recommended series into cards inside a retain popup and reports their exposure
 * and taps. Each row shows a cover loaded with Glide, a title, a comprehensive tag, an optional
 * view count and a bottom line chosen by tag type in bindBottomTag. A tap opens the series' slide
 * page from the current activity and then posts the optional exit callback. Exposure logging waits
 * until the row reports itself visible, and both log helpers receive a 1-based index.
 */
package com.kwai.theater.component.slide.detail.home.view.item

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.utils.bindTubeTag
import com.kwai.theater.component.base.widget.RecTagUtils
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.widget.KSLinearLayout
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

/**
 * The list is only read by position here and never modified.
 */
class RecommendedTubesAdapter(
    private val tubeInfoList: List<TubeInfo>,
    private val exitRunnable: Runnable?
) : RecyclerView.Adapter<RecommendedTubesAdapter.RecommendedTubeInfoViewHolder>() {

    override fun getItemCount(): Int = tubeInfoList.size

    /**
     * Every view is looked up once per holder, and each field is non-null, so the row layout must
     * contain all of these ids.
     */
    inner class RecommendedTubeInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mComprehensiveTag: TextView = itemView.findViewById(R.id.tube_comprehensive_tag)
        val mTitleText: TextView = itemView.findViewById(R.id.ksad_tube_name)
        val mCoverImage: ImageView = itemView.findViewById(R.id.ksad_tube_cover)
        val mTubePlayCount: TextView = itemView.findViewById(R.id.ksad_tube_play_count)
        val mCoverContainer: KSRelativeLayout = itemView.findViewById(R.id.ksad_tube_cover_container)
        val mViewCountContainer: View = itemView.findViewById(R.id.ksad_tube_play_count_layout)
        val mTextDesc: TextView = itemView.findViewById(R.id.ksad_tube_desc)
        val mTextDescEnd: TextView = itemView.findViewById(R.id.ksad_tube_desc_end)
        val mSplitDot: TextView = itemView.findViewById(R.id.ksad_tube_split_dot)
        val mTagsContainer: ViewGroup = itemView.findViewById(R.id.rec_feed_item_tag_container)
    }

    @SuppressLint("SetTextI18n")
    private fun bindBottomTag(item: TubeInfo, holder: RecommendedTubeInfoViewHolder) {
        // Type 1 shows at most two leading actor names joined by a slash: actors A, B and C give
        // A/B, and the third is ignored. This branch reads the first actor without a size check,
        // so it needs at least one.
        if (1 == RecTagUtils.showTagType(item)) {
            var actorName: String? = item.leadingActors[0].name
            if (item.leadingActors.size > 1) {
                actorName = actorName + "/" + item.leadingActors[1].name
            }
            holder.mTextDesc.text = actorName
            holder.mTextDesc.visibility = View.VISIBLE
            holder.mSplitDot.visibility = View.GONE
            holder.mTextDescEnd.visibility = View.GONE
            holder.mTagsContainer.visibility = View.VISIBLE
        } else if (3 == RecTagUtils.showTagType(item)) {
            holder.mTextDesc.text = item.tagList[0]
            holder.mSplitDot.text = "·"
            holder.mTextDescEnd.text = item.totalEpisodeCount.toString() + "集"
            holder.mTextDesc.visibility = View.VISIBLE
            holder.mSplitDot.visibility = View.VISIBLE
            holder.mTextDescEnd.visibility = View.VISIBLE
            holder.mTagsContainer.visibility = View.VISIBLE
        } else {
            holder.mTextDesc.text = item.totalEpisodeCount.toString() + "集"
            holder.mTextDesc.visibility = View.VISIBLE
            holder.mSplitDot.visibility = View.GONE
            holder.mTextDescEnd.visibility = View.GONE
            holder.mTagsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Click report for one card. The photo id and tube number are fixed at zero, and the enter
     * action marks the retain popup as the source.
     */
    private fun logClickEvent(tubeInfo: TubeInfo, position: Int) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setShowIndex(position)
                        .setTubeInfo(tubeInfo)
                        .setPhotoId(0)
                        .setTubeNum(0)
                        .setEnterAction("CONTENT_TUBE_RETAIN_POPUP")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .build()
                )
        )
    }

    /**
     * Matches logClickEvent field for field, but is sent as an exposure event.
     */
    private fun logShowEvent(tubeInfo: TubeInfo, position: Int) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setShowIndex(position)
                        .setTubeInfo(tubeInfo)
                        .setPhotoId(0)
                        .setTubeNum(0)
                        .setEnterAction("CONTENT_TUBE_RETAIN_POPUP")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .build()
                )
        )
    }

    override fun onBindViewHolder(holder: RecommendedTubeInfoViewHolder, position: Int) {
        val tubeInfo = tubeInfoList[position]
        holder.mTitleText.text = tubeInfo.name

        val context = holder.mCoverImage.context
        // The corner radius is 12dp converted to pixels for the device density and is applied
        // again on every bind.
        holder.mCoverContainer.setRadius(ViewUtils.dip2px(context, 12f).toFloat())
        // A null or empty thumbnail URL falls back to the cover URL. The placeholder drawable is
        // shown until the image loads.
        Glide.with(context)
            .load(if (TextUtils.isEmpty(tubeInfo.thumbnailUrl)) tubeInfo.coverUrl else tubeInfo.thumbnailUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.tube_reco_placeholder))
            .into(holder.mCoverImage)

        // 渲染综合标签
        bindTubeTag(tubeInfo, holder.mComprehensiveTag, "retain")

        // Hides the view-count block when the description is null or empty and shows it otherwise,
        // so a recycled row is always reset.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            holder.mViewCountContainer.visibility = View.GONE
        } else {
            holder.mTubePlayCount.text = tubeInfo.viewCountDesc
            holder.mViewCountContainer.visibility = View.VISIBLE
        }
        this.bindBottomTag(tubeInfo, holder)
        // The listener captures this bind's tubeInfo and position and is replaced on every rebind.
        holder.itemView.setOnClickListener {
            // Uses the tracked current activity rather than the item's context. With no activity,
            // or no registered component, nothing opens, but the click is still logged.
            val context = ActivityContext.getInstance().currentOptimizeActivity
            if (context != null) {
                ComponentsManager.get(SlideDetailComponent::class.java)?.let { mgr ->
                    mgr.openTubeSlidePage(
                        context,
                        SlideHomeParam.obtain()
                            .setClickSource(ClickSource.REC_DRAW)
                            .setLoadMorePositionLimit(tubeInfo)
                            .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                            .setTubeId(tubeInfo.tubeId)
                    )
                    // The exit callback runs only when a component was found, after the page-open
                    // call, and it is posted to the UI thread.
                    exitRunnable?.let { runnable ->
                        Utils.runOnUiThread(runnable)
                    }
                }
            }
            // The position is shifted to 1-based for reporting, so the first card logs index 1.
            logClickEvent(tubeInfo, position + 1)
        }

        // Exposure is logged only for rows whose root is a KSLinearLayout. If the row is already
        // visible it is logged at once; otherwise a listener logs it when the row becomes visible.
        val holderView = holder.itemView as? KSLinearLayout
        holderView?.checkViewVisible()
        holderView?.let {
            val visible = it.checkViewVisible()
            if (visible) {
                logShowEvent(tubeInfo, position + 1)
            } else {
                it.setViewVisibleListener { view ->
                    logShowEvent(tubeInfo, position + 1)
                }
            }
        }
    }

    /**
     * Inflates without attaching: the parent supplies layout params, and the RecyclerView attaches
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedTubeInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.retain_dialog_item_layout, parent, false)
        return RecommendedTubeInfoViewHolder(view)
    }
}
