/*
 * Holds an optional Float for each of the four corners, all null by default.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

data class BorderRadii(
    var topLeft: Float? = null,
    var topRight: Float? = null,
    var bottomLeft: Float? = null,
    var bottomRight: Float? = null
)
