/*
 * Immutable value holding a single required startSpeed flag, with no default.
 */
package com.kwai.theater.component.model.event

data class SpeedClearScreenEvent(
    val startSpeed: Boolean
)
