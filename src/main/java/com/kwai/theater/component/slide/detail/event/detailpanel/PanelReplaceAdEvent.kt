/*
 * Event carrying the chosen DetailInfo, non-null, so every sender must supply one.
 */
package com.kwai.theater.component.slide.detail.event.detailpanel

import com.kwai.theater.component.model.response.model.DetailInfo

data class PanelReplaceAdEvent(
    val chooseDetailInfo: DetailInfo
)
