/*
 * Adapts the reader menu presenter's read view to the auto-read host contract, forwarding each
 * query and scroll command straight to that view.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadHost

class ReaderMenuAutoReadHost(
    private val presenter: ReaderMenuPresenter
) : AutoReadHost {

    /**
     * Reports the last page when the page factory has no following page.
     */
    override fun isLastPage(): Boolean =
        presenter.readView.pageFactory.hasNext().not()

    override fun isLocked(): Boolean =
        presenter.readView.isLocked

    override fun startAutoScroll(duration: Long) {
        presenter.readView.startAutoScroll(duration)
    }

    override fun stopAutoScroll() {
        presenter.readView.stopAutoScroll()
    }

    override fun turnNextPage() {
        presenter.readView.moveToNextPageByAnim()
    }
}
