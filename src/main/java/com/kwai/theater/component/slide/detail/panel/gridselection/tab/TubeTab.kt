/*
 * Mutable holder of a tab name, a selection flag and an integer PCursor.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.tab

data class TubeTab(
    var tabName: String,
    var isSelected: Boolean,
    var PCursor: Int,
)
