/*
 * Toggles the menu from a show flag. Every path dismisses all dialogs first. Only a show request
 * made while neither the top setting fragment nor the menu fragment is added goes on to open the
 * first-level menu.
 */
package com.kuaishou.novel.read.business.presenter

import com.kwai.robust.PatchProxy

class ReaderMenuPresenterOnBindClosure3x3(private val presenter: ReaderMenuPresenter) :
    Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        if (PatchProxy.applyVoidOneRefs(show, this, ReaderMenuPresenterOnBindClosure3x3::class.java, "1")) {
            return;
        }
        if (show) {
            // If either menu part is already added, a show request closes the menu instead, so
            // repeated requests switch it on and off.
            if (presenter.topSettingFragment?.isAdded == true || presenter.menuFragment?.isAdded == true) {
                presenter.dismissAllDialog()
            } else {
                presenter.dismissAllDialog()
                presenter.showFirstLevelMenu()
            }
        } else {
            presenter.dismissAllDialog()
        }
    }
}
