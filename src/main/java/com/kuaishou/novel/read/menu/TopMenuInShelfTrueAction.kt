/*
 * Callback that first marks the shelf text view through the fragment's setHasNotInShelf, then logs
 * a collect result with a true flag for the book and current page.
 */
package com.kuaishou.novel.read.menu

import android.widget.TextView
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuInShelfTrueAction(
    private val fragment: TopMenuDialogFragment,
    private val shelfTextView: TextView,
    private val logResulElementParam: String
) : () -> Unit {
    override fun invoke() {
        logAndUpdate()
    }

    private fun logAndUpdate() {
        if (PatchProxy.applyVoid(this, TopMenuInShelfTrueAction::class.java, "1")) {
            return
        }
        fragment.setHasNotInShelf(shelfTextView)
        // A missing readView or current page passes null to getPageName.
        ReaderLogHelper.logCollectResult(
            fragment.book,
            ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResulElementParam,
            true
        )
    }
}
