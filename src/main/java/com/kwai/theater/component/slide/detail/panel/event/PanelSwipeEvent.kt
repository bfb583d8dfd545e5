/*
 * Carries the direction of a panel swipe; true means sliding up.
 */
package com.kwai.theater.component.slide.detail.panel.event

data class PanelSwipeEvent(val isSlideUp: Boolean)
