/*
 * Data event carrying the viewType and TubeInfo of a clicked hot tube board.
 */
package com.kwai.theater.component.search.home.event

import com.kwai.theater.framework.core.model.TubeInfo

data class HotTubeBoardClickEvent(
    val viewType: Int,
    val tubeInfo: TubeInfo
)
