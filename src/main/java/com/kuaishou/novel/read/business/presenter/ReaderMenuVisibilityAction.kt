/*
 * Syncs the menu dialogs with the requested visibility. Every path dismisses all dialogs, and the
 * first-level menu is shown only when becoming visible with neither fragment added.
 */
package com.kuaishou.novel.read.business.presenter

class ReaderMenuVisibilityAction(
    private val presenter: ReaderMenuPresenter
) : (Boolean) -> Unit {

    override fun invoke(visibility: Boolean) {
        if (visibility) {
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
