/*
 * Carries a chosen DetailInfo, its list and fragment; onlyClose defaults false, other fields are
 * nullable and all are mutable.
 */
package com.kwai.theater.component.slide.detail.panel.event

import com.kwai.theater.api.core.fragment.KSFragment
import com.kwai.theater.component.model.response.model.DetailInfo

data class TubePanelChooseEvent(
    var onlyClose: Boolean = false,
    var dataList: MutableList<DetailInfo>?,
    var chooseDetailInfo: DetailInfo?,
    var fragment: KSFragment?
)
