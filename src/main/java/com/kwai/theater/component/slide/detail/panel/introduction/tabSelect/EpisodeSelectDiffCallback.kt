/*
 * Tells a diff-based list adapter of episode entries which rows are the same episode and which
 * must be redrawn, by comparing each entry's photo id and, for contents, its restrict state.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect

import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback2
import com.kwai.theater.component.model.response.helper.DetailInfoHelper

class EpisodeSelectDiffCallback : DiffCallback2<EpisodeSelectInfo>() {
    override fun areContentsTheSame(oldItem: EpisodeSelectInfo, newItem: EpisodeSelectInfo): Boolean {
        val oldDetailInfo = oldItem.detailInfo
        val newDetailInfo = newItem.detailInfo

        // Two entries without detail info count as the same item but never as the same contents,
        // so such rows are always rebound.
        return if (oldDetailInfo != null && newDetailInfo != null) {
            val isRestrict1 = DetailInfoHelper.isRestrict(oldDetailInfo)
            val isRestrict2 = DetailInfoHelper.isRestrict(newDetailInfo)

            (DetailInfoHelper.getPhotoId(oldDetailInfo) == DetailInfoHelper.getPhotoId(newDetailInfo)) && (isRestrict1 == isRestrict2)
        } else false
    }

    /**
     * Identity is the photo id alone, so an entry whose restrict state changes keeps its row but
     * is rebound.
     */
    override fun areItemsTheSame(oldItem: EpisodeSelectInfo, newItem: EpisodeSelectInfo): Boolean {
        val oldDetailInfo = oldItem.detailInfo
        val newDetailInfo = newItem.detailInfo
        if (oldDetailInfo == null) {
            return newDetailInfo == null
        } else if (newDetailInfo == null) {
            return false
        }
        return DetailInfoHelper.getPhotoId(oldDetailInfo) == DetailInfoHelper.getPhotoId(newDetailInfo)
    }
}
