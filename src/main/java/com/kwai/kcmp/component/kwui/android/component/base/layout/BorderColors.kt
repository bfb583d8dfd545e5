/*
 * Holds an optional Int color for each border side, all null by default.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

data class BorderColors(
    var left: Int? = null,
    var top: Int? = null,
    var right: Int? = null,
    var bottom: Int? = null
)
