/*
 * Immutable event carrying a single DetailInfo, compared by value as a data class.
 */
package com.kwai.theater.component.slide.detail.event

import com.kwai.theater.component.model.response.model.DetailInfo

data class LeftSwipeNextEvent(val detailInfo: DetailInfo)
