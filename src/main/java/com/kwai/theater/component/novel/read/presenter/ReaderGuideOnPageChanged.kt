/*
 * Decides, on each reader page change, whether the presenter should show its reading guide, acting
 * only in horizontal paging and showing it on page index 1 of the first chapter.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.utils.curPageIndex
import com.kwai.robust.PatchProxy

class ReaderGuideOnPageChanged(private val presenter: ReaderGuidePresenter) : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        // If the patch hook returns true, the call counts as handled and nothing below runs.
        if (PatchProxy.applyVoidOneRefs(it, this, ReaderGuideOnPageChanged::class.java, "1")) {
            return
        }
        // Vertical mode leaves the shown flag untouched.
        if (presenter.readView.isVertical) {
            return
        }
        // The guide only appears in the first chapter; anywhere else it is marked as already shown
        if (presenter.readView.currentChapter?.position != 0) {
            // A null current chapter also ends up here, because null differs from 0.
            ReaderSharedPrefUtils.getInstance().isShowGuide = true
            return
        }
        if (presenter.readView.curPageIndex() == 1) {
            presenter.show()
        }
    }
}
