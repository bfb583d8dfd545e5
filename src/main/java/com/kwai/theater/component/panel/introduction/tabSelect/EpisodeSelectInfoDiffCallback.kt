/*
 * Tells a list differ whether two episode entries are the same item and whether their content has
 * changed. It compares only each template's photo id and the locked state from CtAdTemplateHelper,
 * and ignores the episode number and the selection flag.
 */
package com.kwai.theater.component.panel.introduction.tabSelect

import com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper

class EpisodeSelectInfoDiffCallback : ItemCallback<EpisodeSelectInfo>() {
    override fun areContentsTheSame(
        oldItem: EpisodeSelectInfo,
        newItem: EpisodeSelectInfo
    ): Boolean {
        val oldTemplate = oldItem.ctAdTemplate
        val newTemplate = newItem.ctAdTemplate
        // Any null template, even on both sides, counts as changed, so such rows are always
        // rebound.
        if (oldTemplate == null || newTemplate == null) {
            return false
        }
        val oldTubeEpisode = CtAdTemplateHelper.getTubEpisodeLocked(oldTemplate)
        val newTubeEpisode = CtAdTemplateHelper.getTubEpisodeLocked(newTemplate)
        return CtAdTemplateHelper.getPhotoId(oldTemplate) == CtAdTemplateHelper.getPhotoId(
            newTemplate
        ) && oldTubeEpisode == newTubeEpisode
    }

    override fun areItemsTheSame(
        oldItem: EpisodeSelectInfo,
        newItem: EpisodeSelectInfo
    ): Boolean {
        val oldTemplate = oldItem.ctAdTemplate
        val newTemplate = newItem.ctAdTemplate
        // Two null templates count as the same item; a null on only one side does not.
        if (oldTemplate == null) {
            return newTemplate == null
        }
        return if (newTemplate == null) {
            false
        } else CtAdTemplateHelper.getPhotoId(oldTemplate) == CtAdTemplateHelper.getPhotoId(
            newTemplate
        )
    }
}
