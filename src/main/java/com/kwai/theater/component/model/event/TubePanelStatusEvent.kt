/*
 * Immutable event holding one flag for showing the panel.
 */
package com.kwai.theater.component.model.event

/**
 * Being a data class, events with equal showPanel compare equal.
 */
data class TubePanelStatusEvent(val showPanel: Boolean)
