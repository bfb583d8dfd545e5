/*
 * Touch coordinates: view-local x/y, raw screen x/y, and root x/y, which default to zero.
 */
package com.kwai.kcmp.component.kwui.android.component.base.event

data class EventPosition(
        val x: Float,
        val y: Float,
        val rawX: Float,
        val rawY: Float,
        val rootX: Float = 0f,
        val rootY: Float = 0f
)
