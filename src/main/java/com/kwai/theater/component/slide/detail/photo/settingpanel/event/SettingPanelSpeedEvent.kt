/*
 * Event that carries one float speed value for the setting panel.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.event

data class SettingPanelSpeedEvent(val speed: Float)
