/*
 * Adapts ReaderMenuPresenter's read view to the AutoReadHost interface, so auto-read logic can
 * turn pages, check whether the reader is on the last page or locked, and start or stop scrolling.
 * Every method first asks PatchProxy; if PatchProxy takes over the call, the method returns that
 * outcome and never touches the read view.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadHost
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class ReaderMenuPresenterAutoReadHostClosure2x1(private val presenter: ReaderMenuPresenter) : AutoReadHost {
    override fun turnNextPage() {
        if (PatchProxy.applyVoid(this, ReaderMenuPresenterAutoReadHostClosure2x1::class.java, "1")) {
            return;
        }
        presenter.readView.moveToNextPageByAnim()
    }

    override fun isLastPage(): Boolean {
        // A result other than the PatchProxyResult class object means PatchProxy supplied the
        // answer, which is cast to Boolean and returned.
        val result = PatchProxy.apply(this, ReaderMenuPresenterAutoReadHostClosure2x1::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // The reader counts as on its last page when the page factory reports that no next page
        // exists.
        return !presenter.readView.pageFactory.hasNext()

    }

    override fun isLocked(): Boolean {
        val result = PatchProxy.apply(this, ReaderMenuPresenterAutoReadHostClosure2x1::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return presenter.readView.isLocked
    }

    override fun startAutoScroll(millis: Long) {
        // The millis argument is passed to PatchProxy too, so a replacement body receives the same
        // value the read view would get.
        if (PatchProxy.applyVoidLong(ReaderMenuPresenterAutoReadHostClosure2x1::class.java, "4", this, millis)) {
            return
        }
        presenter.readView.startAutoScroll(millis)
    }

    override fun stopAutoScroll() {
        if (PatchProxy.applyVoid(this, ReaderMenuPresenterAutoReadHostClosure2x1::class.java, "5")) {
            return
        }
        presenter.readView.stopAutoScroll()
    }

}
