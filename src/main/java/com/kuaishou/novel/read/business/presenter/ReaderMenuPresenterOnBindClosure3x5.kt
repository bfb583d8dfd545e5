/*
 * Asks the presenter to re-check auto-read each time the observed flag arrives. The flag's value,
 * null included, does not change what happens.
 */
package com.kuaishou.novel.read.business.presenter

import com.kwai.robust.PatchProxy

class ReaderMenuPresenterOnBindClosure3x5(private val presenter: ReaderMenuPresenter) :
    Function1<Boolean?, Unit> {
    override fun invoke(isFirstOpen: Boolean?) {
        if (PatchProxy.applyVoidOneRefs(isFirstOpen, this, ReaderMenuPresenterOnBindClosure3x5::class.java, "1")) {
            return;
        }
        presenter.checkAutoReadWhenPageChanged()
    }
}
