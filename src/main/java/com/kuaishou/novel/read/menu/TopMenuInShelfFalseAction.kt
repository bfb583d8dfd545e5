/*
 * Callback that logs a collect result with a false flag for the fragment's book and current page
 * type, changing no view state.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuInShelfFalseAction(
    private val fragment: TopMenuDialogFragment,
    private val logResulElementParam: String
) : () -> Unit {
    override fun invoke() {
        logAndUpdate()
    }

    private fun logAndUpdate() {
        // A true return means a patch handled the call.
        if (PatchProxy.applyVoid(this, TopMenuInShelfFalseAction::class.java, "1")) {
            return
        }
        ReaderLogHelper.logCollectResult(
            fragment.book,
            ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResulElementParam,
            false
        )
    }
}
