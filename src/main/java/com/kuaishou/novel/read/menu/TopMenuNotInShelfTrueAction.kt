/*
 * Callback that updates the shelf text view through setHasInShelf, then logs a collect result with
 * a true flag for the fragment's book and current page.
 */
package com.kuaishou.novel.read.menu

import android.widget.TextView
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuNotInShelfTrueAction(
    private val fragment: TopMenuDialogFragment,
    private val shelfTextView: TextView,
    private val logResultElementParam: String
) : () -> Unit {
    override fun invoke() {
        logAndUpdate()
    }

    private fun logAndUpdate() {
        if (PatchProxy.applyVoid(this, TopMenuNotInShelfTrueAction::class.java, "1")) {
            return
        }
        // The view update comes before logging; a patched call skips both.
        fragment.setHasInShelf(shelfTextView)
        ReaderLogHelper.logCollectResult(
            fragment.book,
            ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResultElementParam,
            true
        )
    }
}
