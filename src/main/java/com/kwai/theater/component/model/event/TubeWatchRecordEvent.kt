/*
 * Immutable value with a nullable cover URL, tube id and name, plus a required Int episodeNumber.
 */
package com.kwai.theater.component.model.event

data class TubeWatchRecordEvent(
    val coverUrl: String?,
    val tubeId: String?,
    val tubeName: String?,
    val episodeNumber: Int
)
