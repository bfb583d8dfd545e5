/*
 * Callback that only logs a collect result with a false flag for the fragment's book and current
 * page name, leaving the shelf text untouched.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuNotInShelfFalseAction(
    private val fragment: TopMenuDialogFragment,
    private val logResultElementParam: String
) : () -> Unit {
    override fun invoke() {
        logAndUpdate()
    }

    private fun logAndUpdate() {
        // When a patch handles the call, no log is written.
        if (PatchProxy.applyVoid(this, TopMenuNotInShelfFalseAction::class.java, "1")) {
            return
        }
        ReaderLogHelper.logCollectResult(
            fragment.book,
            ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResultElementParam,
            false
        )
    }
}
