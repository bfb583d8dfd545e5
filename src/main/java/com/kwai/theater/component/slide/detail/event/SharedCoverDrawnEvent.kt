/*
 * Immutable event carrying one photo id string, compared by value as a data class.
 */
package com.kwai.theater.component.slide.detail.event

data class SharedCoverDrawnEvent(val photoId: String)
