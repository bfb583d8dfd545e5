/*
 * Immutable event pairing a live ad play status string with the DetailInfo it describes.
 */
package com.kwai.theater.component.base.event

import com.kwai.theater.component.model.response.model.DetailInfo

data class LiveAdPlayStatusEvent(
    val status: String,
    val detailInfo: DetailInfo
)
