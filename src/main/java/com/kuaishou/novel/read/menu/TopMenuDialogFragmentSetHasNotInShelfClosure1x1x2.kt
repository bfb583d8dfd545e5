/*
 * Callback that only logs a collect result with the flag false for the fragment's book and the
 * current page type, leaving the shelf label unchanged. A true result from applyVoid skips the
 * logging entirely.
 */
package com.kuaishou.novel.read.menu

import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kwai.robust.PatchProxy

class TopMenuDialogFragmentSetHasNotInShelfClosure1x1x2(
    private val fragment: TopMenuDialogFragment,
    private val logResultElementParam: String
) : () -> Unit {

    override fun invoke() {
        execute()
    }

    fun execute() {
        if (PatchProxy.applyVoid(this, TopMenuDialogFragmentSetHasNotInShelfClosure1x1x2::class.java, "1")) {
            return
        }
        ReaderLogHelper.logCollectResult(
            fragment.book, ReaderLogHelper.getPageName(fragment.readView?.curTextPage?.pageType),
            logResultElementParam, false
        )
    }
}
