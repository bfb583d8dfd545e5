/*
 * Each call builds a new PageView flagged as a landscape-mode view, sharing the given ReadView's
 * getBook supplier and holding that ReadView, so the page reads from the same book as its host.
 */
package com.kuaishou.novel.read.ui

import android.content.Context

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class ReadViewCurPageClosure2(
    private val context: Context,
    private val readView: ReadView
) : () -> PageView {
    override fun invoke(): PageView {
        val result = PatchProxy.apply(this, ReadViewCurPageClosure2::class.java, "1")
        // This is an identity check against the class object; any other value PatchProxy returns
        // is cast and used instead.
        if (result !== PatchProxyResult::class.java) {
            return result as PageView
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return PageView(context).apply {
            getBook = this@ReadViewCurPageClosure2.readView.getBook
            this.readView = this@ReadViewCurPageClosure2.readView
            this.isInLandModeView = true
        }
    }
}
