/*
 * Holds an optional BorderStyle for each border side, all null by default, and equality compares
 * all four.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

data class BorderStyles(
    var left: BorderStyle? = null,
    var top: BorderStyle? = null,
    var right: BorderStyle? = null,
    var bottom: BorderStyle? = null
)
