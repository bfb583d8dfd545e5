/*
 * Carries a selection panel action: whether only to close the panel, the panel's episode list, the
 * tapped episode and its hosting fragment.
 */
package com.kwai.theater.component.panel.event

import com.kwai.theater.api.core.fragment.KSFragment
import com.kwai.theater.component.model.response.model.CtAdTemplate

data class TubePanelChooseEvent(
    //是否只关闭selectionPanel
    var onlyClose: Boolean = false,
    //选集容器内容
    var dataList: List<CtAdTemplate>?,
    //选集界面点击的剧集数据
    var chooseCtAdTemplate: CtAdTemplate?,
    //选集容器
    var fragment: KSFragment?
)
