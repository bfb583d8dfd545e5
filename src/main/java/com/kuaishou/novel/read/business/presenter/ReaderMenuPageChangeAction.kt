/*
 * On every page change, whatever the flag, asks the presenter to recheck auto-read.
 */
package com.kuaishou.novel.read.business.presenter

class ReaderMenuPageChangeAction(
    private val presenter: ReaderMenuPresenter
) : (Boolean?) -> Unit {

    override fun invoke(changed: Boolean?) {
        presenter.checkAutoReadWhenPageChanged()
    }
}
