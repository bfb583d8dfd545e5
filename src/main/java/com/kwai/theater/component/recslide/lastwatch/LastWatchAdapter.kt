/*
 * Shows the recently watched tubes as cards whose layout depends on how many tubes there are: one,
 * two, or three or more. Each bound card gets a name, a progress line and a rounded cover loaded
 * with Glide, and a click opens the slide detail page at the watched episode, then reports a
 * continue-play click. SpacingItemDecoration sets the right-hand gap after each card, with its own
 * width after the last one.
 */
package com.kwai.theater.component.recslide.lastwatch

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.rec.slide.RecSlideDrawable
import com.kwai.theater.component.rec.slide.RecSlideId
import com.kwai.theater.component.rec.slide.RecSlideLayout
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper
import com.kwai.theater.utility.ViewUtils2

class LastWatchAdapter(
    val mTubeInfoList: List<TubeInfo>, val activity: Activity
) : RecyclerView.Adapter<LastWatchAdapter.TubeViewHolder>() {

    companion object {
        /**
         * Builds the detail request from the tube: click source DRAMA_LIST_FEED_TOP, a load-more
         * limit taken from the tube, the first shown episode set to watchEpisodeNum, its exciting
         * clips and its tubeId.
         */
        private fun openDetail(
            adapter: LastWatchAdapter, tubeInfo: TubeInfo, view: View
        ) {
            val component = ComponentManager.get(SlideDetailComponent::class.java)
            component.openDetailPage(
                adapter.activity, SlideHomeParam.obtain().setClickSource(
                    ClickSource.DRAMA_LIST_FEED_TOP
                ).setLoadMorePositionLimit(tubeInfo)
                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setExcitingClipsList(
                        tubeInfo.excitingClipsList
                    ).setTubeId(tubeInfo.tubeId)
            )
            // The click is reported after the page is requested, so the report goes out even
            // though the page open is not awaited.
            adapter.reportContinuePlay(tubeInfo)
        }
    }

    override fun onBindViewHolder(holder: TubeViewHolder, position: Int) {
        val tubeInfo = mTubeInfoList[position]
        holder.nameView?.text = tubeInfo.name
        // Reads "watched up to the highlight clip" when the watched episode counts as an exciting
        // clip, otherwise the episode number; for example, watchEpisodeNum 12 gives "观看到第12集".
        val progressText = if (TubeEpisodeHelper.isExcitingClipEpisode(
                tubeInfo.watchEpisodeNum, tubeInfo
            )
        ) {
            "观看至精彩片段"
        } else {
            "观看到第${tubeInfo.watchEpisodeNum}集"
        }
        holder.progressView?.text = progressText
        // Skipped when the inflated layout has no cover view; the default cover shows while
        // loading, and CenterCrop runs before the 4dp rounded corners, so the corners apply to the
        // cropped image.
        holder.coverView?.let {
            Glide.with(holder.itemView.context).load(tubeInfo.coverUrl).placeholder(
                ContextCompat.getDrawable(
                    holder.itemView.context, RecSlideDrawable.tube_cover_default
                )
            ).apply(
                RequestOptions().transform(
                    com.kwad.sdk.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(
                        ViewUtils2.dp2px(holder.itemView.context, 4F)
                    )
                )
            ).into(it)
        }
        // The listener captures this bind's tubeInfo; rebinding the holder replaces it, so a
        // recycled card opens its current tube.
        holder.itemView.setOnClickListener(SafeClickListener { view ->
            openDetail(
                this@LastWatchAdapter, tubeInfo, view
            )
        })
    }

    override fun getItemCount(): Int {
        return mTubeInfoList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on the list size, not the position, so every card shares one layout: 2
        // tubes make both cards type 2, and 5 tubes make all five type 3.
        return when (mTubeInfoList.size) {
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TubeViewHolder {
        val viewId = when (viewType) {
            1 -> RecSlideLayout.item_last_watch_single
            2 -> RecSlideLayout.item_last_watch_double
            else -> RecSlideLayout.item_last_watch_multi

        }
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(viewId, parent, false)
        return TubeViewHolder(itemView)
    }

    class TubeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because a layout may lack an id; onBindViewHolder then skips that field.
         */
        val coverView: ImageView? = itemView.findViewById(RecSlideId.iv_tube_cover)
        val nameView: TextView? = itemView.findViewById(RecSlideId.tv_tube_name)
        val progressView: TextView? = itemView.findViewById(RecSlideId.tv_watch_progress)
    }

    class SpacingItemDecoration(
        val spacing: Int, val lastSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Only the right offset is set. With 3 items, positions 0 and 1 get spacing and position 2
         * gets lastSpacing, using the state's item count rather than the adapter's.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount

            // 设置右边距
            if (position < itemCount - 1) {
                outRect.right = spacing
            }

            // 如果是最后一个元素，右侧margin改为lastSpacing
            if (position == itemCount - 1) {
                outRect.right = lastSpacing
            }
        }
    }


    /**
     * Logs a click on TUBE_CONTINUE_PLAY_CARD on the TUBE_HOME_RECO page, with the tube serialized
     * into the element params plus fixed NORMAL_STATUS and TUBE_CONTENT values.
     */
    fun reportContinuePlay(tubeInfo: TubeInfo) {
        ConanReporter.reportClick(
            ClickMetaData.obtain().setPageName("TUBE_HOME_RECO").setElementName(
                "TUBE_CONTINUE_PLAY_CARD"
            ).setElementParams(
                ConanRequestParams.create().setTubeInfo(tubeInfo)
                    .setVipStatus("NORMAL_STATUS").setTubeType(
                        "TUBE_CONTENT"
                    ).toJsonString()
            )
        )
    }

}
