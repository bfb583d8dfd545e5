/*
 * On any skin change, reapplies the skin to the top settings fragment when one exists.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.data.SkinType

class ReaderMenuSkinApplyAction(
    private val presenter: ReaderMenuPresenter
) : (SkinType?) -> Unit {

    override fun invoke(type: SkinType?) {
        presenter.topSettingFragment?.applySkin()
    }
}
