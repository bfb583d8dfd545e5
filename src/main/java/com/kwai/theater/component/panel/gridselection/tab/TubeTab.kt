/*
 * Holds one tab's name, its selected state and its page cursor.
 */
package com.kwai.theater.component.panel.gridselection.tab

data class TubeTab(
    //tab名称
    var tabName: String, //tab是否被选中
    var isSelected: Boolean,
    //tab页码
    var PCursor: Int
)
