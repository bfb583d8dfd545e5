/*
 * Supplies the platform touch slop in pixels, scaled for the context's display, from
 * ViewConfiguration; a value PatchProxy returns other than the PatchProxyResult sentinel replaces
 * it.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.view.ViewConfiguration

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class ReadViewSlopSquareClosure2(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        val result = PatchProxy.apply(this, ReadViewSlopSquareClosure2::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Int
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return ViewConfiguration.get(context).scaledTouchSlop
    }
}
