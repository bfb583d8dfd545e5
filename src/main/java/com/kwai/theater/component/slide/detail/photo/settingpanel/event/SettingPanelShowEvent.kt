/*
 * Event that carries one boolean saying whether the setting panel is shown.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.event

data class SettingPanelShowEvent(val isShow: Boolean)
