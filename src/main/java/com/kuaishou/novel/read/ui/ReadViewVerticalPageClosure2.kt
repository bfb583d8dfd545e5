/*
 * Each call builds a new ReadVerticalView that shares the ReadView's getBook supplier and holds
 * the ReadView itself, then initialises it; a non-sentinel PatchProxy result is returned instead.
 */
package com.kuaishou.novel.read.ui

import android.content.Context

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class ReadViewVerticalPageClosure2 (
    private val context: Context,
    private val readView: ReadView
) : () -> ReadVerticalView {
    override fun invoke(): ReadVerticalView {
        val result = PatchProxy.apply(this, ReadViewVerticalPageClosure2::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as ReadVerticalView
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        val view = ReadVerticalView(context)
        view.getBook = readView.getBook
        view.readView = readView
        // init is called only after getBook and readView have been assigned.
        view.init()
        return view
    }
}
