/*
 * Callback that switches the shelf label to its not-in-shelf state and logs a collect result with
 * the flag true for the fragment's book and current page, unless a patch handles the call.
 */
package com.kuaishou.novel.read.menu

import android.widget.TextView
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuDialogFragmentSetHasInShelfClosure1x1x1(
    private val fragment: TopMenuDialogFragment,
    private val shelfTextView: TextView,
    private val logResulElementParam: String
) : () -> Unit {

    override fun invoke() {
        execute()
    }

    fun execute() {
        // A true result means a patch ran instead, so neither the label update nor the log
        // happens.
        if (PatchProxy.applyVoid(this, TopMenuDialogFragmentSetHasInShelfClosure1x1x1::class.java, "1")) {
            return
        }

        fragment.setHasNotInShelf(shelfTextView)
        // If readView or its current text page is null, the safe-call chain hands null to
        // getPageName.
        ReaderLogHelper.logCollectResult(
            fragment.book, ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResulElementParam, true
        )
    }
}
