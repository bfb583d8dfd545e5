/*
 * Shows a horizontal list of series the user was last watching, giving each row a name, a progress
 * label and a rounded cover. Tapping a row opens the series slide page at the saved episode, then
 * reports a click event. Every row's layout is chosen from the list size alone. The nested
 * decoration adds right-side spacing, with a separate width for the last item.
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
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.rec.slide.R
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.utility.ViewUtils

/**
 * The list is only read here, so any change to its contents must be followed by a notify call from
 * its owner.
 */
class ContinueWatchListAdapter(
    private val mTubeInfoList: List<TubeInfo>,
    private val activity: Activity
) :
    RecyclerView.Adapter<ContinueWatchListAdapter.ContinueWatchListViewHolder>() {
    /**
     * Looks up the three child views once per inflated row. Each may be null if the chosen layout
     * lacks that id, which is why binding uses safe calls.
     */
    class ContinueWatchListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTubeCover: ImageView? = null

        var mTubeName: TextView? = null

        var mTubeDesc: TextView? = null

        init {
            mTubeCover = itemView.findViewById(R.id.tube_cover)
            mTubeName = itemView.findViewById(R.id.tube_name)
            mTubeDesc = itemView.findViewById(R.id.tube_watch_number_text)
        }
    }

    /**
     * Sets only the right offset of each item and leaves the other sides at zero.
     */
    class HorizontalSpaceItemDecoration(
        private val spaceBetweenItems: Int,
        private val lastItemExtraSpace: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            // With 3 items, positions 0 and 1 get spaceBetweenItems on the right and position 2
            // gets lastItemExtraSpace, and the two checks never both match.
            if (itemPosition < itemCount - 1) {
                outRect.right = spaceBetweenItems
            }
            if (itemPosition == itemCount - 1) {
                outRect.right = lastItemExtraSpace
            }
        }
    }

    /**
     * Reports a click on the continue-play card for the given series with fixed page, element,
     * status and area values, and runs after the slide page is opened.
     */
    private fun logClick(info: TubeInfo) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_CONTINUE_PLAY_CARD")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(info)
                        .setCardStatus("NORMAL_STATUS")
                        .setClickArea("TUBE_CONTENT")
                        .build()
                )
        )
    }

    override fun getItemCount(): Int {
        return mTubeInfoList.size
    }

    /**
     * Ignores position and depends only on list size: 1 item gives SINGLE, 2 gives DOUBLE, and
     * anything else gives MORE, so all rows in one list share a layout.
     */
    override fun getItemViewType(position: Int): Int {
        when (mTubeInfoList.size) {
            1 -> return SINGLE
            2 -> return DOUBLE
        }
        return MORE
    }

    override fun onBindViewHolder(holder: ContinueWatchListViewHolder, position: Int) {
        val info = mTubeInfoList[position]

        holder.mTubeName?.text = info.name

        // Uses a fixed label when the watched episode counts as an exciting clip of this series,
        // otherwise a label built around watchEpisodeNum.
        val text = if (TubeInfoHelper.isExcitingEpisode(info.watchEpisodeNum, info)) {
            "观看至精彩片段"
        } else {
            "观看到第" + info.watchEpisodeNum + "集"
        }
        holder.mTubeDesc?.text = text

        // CenterCrop runs before RoundedCorners, so the 4dp corners are cut from the already
        // cropped image, and the loading drawable shows until the cover arrives.
        holder.mTubeCover?.let {
            Glide.with(holder.itemView.context)
                .load(info.coverUrl)
                .placeholder(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.common_cover_loading_bg
                    )
                )
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(
                            ViewUtils.dip2px(holder.itemView.context, 4f)
                        )
                    )
                )
                .into(it)
        }

        // Replaces any listener left on a recycled view, so each tap uses the info of the row that
        // is bound now.
        holder.itemView.setOnClickListener(
            DuplicatedClickListener {
                (ComponentsManager.get(SlideDetailComponent::class.java) as SlideDetailComponent)
                    .openTubeSlidePage(
                        activity,
                        SlideHomeParam.obtain()
                            .setClickSource(ClickSource.DRAMA_LIST_FEED_TOP)
                            .setLoadMorePositionLimit(info)
                            .setFirstShowEpisodeNum(info.watchEpisodeNum)
                            .setExcitingClipsList(info.excitingClipsList)
                            .setTubeId(info.tubeId)
                    )
                logClick(info)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinueWatchListViewHolder {
        // MORE and any unknown type fall to the default layout.
        val mLayoutId = when (viewType) {
            SINGLE -> R.layout.continue_watch_item_single
            DOUBLE -> R.layout.continue_watch_item_double
            else -> R.layout.continue_watch_item
        }

        val view = LayoutInflater.from(parent.context).inflate(mLayoutId, parent, false)
        return ContinueWatchListViewHolder(view)
    }

    companion object {
        const val SINGLE: Int = 1
        const val DOUBLE: Int = 2
        const val MORE: Int = 3
    }
}
