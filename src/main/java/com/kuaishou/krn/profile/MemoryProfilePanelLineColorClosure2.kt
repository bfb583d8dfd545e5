/*
 * Gives a fixed list of eight android.graphics.Color values, unless the patch hook returns its own
 * list.
 */
package com.kuaishou.krn.profile

import android.graphics.Color

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.Lambda

internal object MemoryProfilePanelLineColorClosure2 : Lambda<List<Int>>(0), () -> List<Int> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): List<Int> {
        val res = PatchProxy.apply(this, MemoryProfilePanelLineColorClosure2::class.java, "1")
        if (res != PatchProxyResult::class.java) {
            return res as List<Int>
        }
        // The order is fixed, so a given position always gets the same color: position 0 is black
        // and position 7 is white.
        return listOf(
            Color.BLACK,
            Color.BLUE,
            Color.CYAN,
            Color.RED,
            Color.MAGENTA,
            Color.GREEN,
            Color.YELLOW,
            Color.WHITE
        )
    }
}
