/*
 * Mutable holder pairing an episode number and a selection flag with a template that may be null.
 */
package com.kwai.theater.component.panel.introduction.tabSelect

import com.kwai.theater.component.model.response.model.CtAdTemplate

data class EpisodeSelectInfo(
    var episodeNumber: Int,
    var isSelected: Boolean,
    var ctAdTemplate: CtAdTemplate?
)
