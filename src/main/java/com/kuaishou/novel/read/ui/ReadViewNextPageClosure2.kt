/*
 * Each call creates a fresh PageView for the ReadView's next slot, marked isInLandModeView and
 * wired to that ReadView and its getBook supplier, so the page shares the host's book source.
 */
package com.kuaishou.novel.read.ui

import android.content.Context

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class ReadViewNextPageClosure2(
    private val context: Context,
    private val readView: ReadView
) : () -> PageView {
    override fun invoke(): PageView {
        val result = PatchProxy.apply(this, ReadViewNextPageClosure2::class.java, "1")
        // Any result other than the PatchProxyResult class itself is cast and returned, and the
        // body below is skipped.
        if (result !== PatchProxyResult::class.java) {
            return result as PageView
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return PageView(context).apply {
            getBook = this@ReadViewNextPageClosure2.readView.getBook
            this.readView = this@ReadViewNextPageClosure2.readView
            this.isInLandModeView = true
        }
    }
}
