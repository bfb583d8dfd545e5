/*
 * Event payload: a type name plus an optional touch position or pinch scale.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event

data class TKEvent(
        val type: String,
        val position: EventPosition? = null,
        val scale: Float? = null
)
