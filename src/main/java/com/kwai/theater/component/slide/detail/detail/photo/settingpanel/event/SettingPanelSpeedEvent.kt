/*
 * Data event holding a single Float speed value, compared by value as a data class.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event

data class SettingPanelSpeedEvent(
    val speed: Float,
)
