/*
 * Callback that only logs a collect result with the flag false for the fragment's book and the
 * current page type, leaving the shelf label as it is. A true result from applyVoid skips the
 * logging.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuDialogFragmentSetHasInShelfClosure1x1x2(
    private val fragment: TopMenuDialogFragment,
    private val logResulElementParam: String
) : () -> Unit {

    override fun invoke() {
        execute()
    }

    fun execute() {
        if (PatchProxy.applyVoid(this, TopMenuDialogFragmentSetHasInShelfClosure1x1x2::class.java, "1")) {
            return
        }
        ReaderLogHelper.logCollectResult(
            fragment.book, ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResulElementParam, false
        )
    }
}
