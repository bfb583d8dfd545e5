/*
 * Immutable pair of required flags, showPanel and showDetailPage, neither having a default.
 */
package com.kwai.theater.component.model.event

data class TubeActorsPanelStatusEvent(
    val showPanel: Boolean,
    val showDetailPage: Boolean
)
