/*
 * Tells a list differ whether two episode-select entries stand for the same episode and whether
 * the shown state changed, comparing photo ids and the locked flag read through DetailInfoHelper.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect

import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback
import com.kwai.theater.component.model.response.helper.DetailInfoHelper

class EpisodeSelectInfoDiffCallback : ItemCallback<EpisodeSelectInfo>() {
    override fun areItemsTheSame(oldItem: EpisodeSelectInfo, newItem: EpisodeSelectInfo): Boolean {
        val oldDetailInfo = oldItem.detailInfo
        val newDetailInfo = newItem.detailInfo
        // Two null detail infos count as the same item, while one null and one non-null never
        // match.
        return if (oldDetailInfo == null) {
            newDetailInfo == null
        } else if (newDetailInfo == null) {
            false
        } else DetailInfoHelper.getPhotoId(oldDetailInfo) == DetailInfoHelper.getPhotoId(
            newDetailInfo
        )
    }

    override fun areContentsTheSame(
        oldItem: EpisodeSelectInfo,
        newItem: EpisodeSelectInfo
    ): Boolean {
        val oldDetailInfo = oldItem.detailInfo
        val newDetailInfo = newItem.detailInfo
        // Unlike the identity check, a null detail info on either side always reports changed
        // content, even when both are null.
        return if (oldDetailInfo == null || newDetailInfo == null) {
            false
        } else {
            // A matching photo id with a flipped locked flag returns false, so the entry is
            // treated as changed.
            val oldLocked = DetailInfoHelper.getTubEpisodeLocked(oldDetailInfo)
            val newLocked = DetailInfoHelper.getTubEpisodeLocked(newDetailInfo)
            (DetailInfoHelper.getPhotoId(oldDetailInfo)
                    == DetailInfoHelper.getPhotoId(newDetailInfo)
                    && oldLocked == newLocked)
        }
    }
}
