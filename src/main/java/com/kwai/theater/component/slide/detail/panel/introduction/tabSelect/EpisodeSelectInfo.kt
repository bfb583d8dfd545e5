/*
 * Mutable holder of an episode number, its selection flag and an optional DetailInfo.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect

import com.kwai.theater.component.model.response.model.DetailInfo

data class EpisodeSelectInfo(
    var episodeNumber: Int,
    var isSelected: Boolean,
    var detailInfo: DetailInfo?,
)
