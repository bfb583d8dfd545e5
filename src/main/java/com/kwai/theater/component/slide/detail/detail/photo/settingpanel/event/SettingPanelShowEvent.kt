/*
 * Data event holding a single Boolean that says whether the setting panel is shown.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event

data class SettingPanelShowEvent(
    val isShow: Boolean,
)
