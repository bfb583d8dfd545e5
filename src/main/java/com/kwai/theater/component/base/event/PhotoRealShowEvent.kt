package com.kwai.theater.component.base.event

/**
 * desc :是否上报真实曝光
 */
data class PhotoRealShowEvent(
    val photoId: Long,
    val fromColdCache: Boolean
)
