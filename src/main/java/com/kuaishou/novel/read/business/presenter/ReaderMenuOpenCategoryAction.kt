/*
 * Opens the category view through the menu helper, passing the menu settings view model and the
 * current book detail, which may still be null.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.menu.MenuViewHelper
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderMenuOpenCategoryAction(
    private val presenter: ReaderMenuPresenter
) : (BaseKSFragmentActivity) -> Unit {
    override fun invoke(activity: BaseKSFragmentActivity) {
        MenuViewHelper.clickCategory(activity, presenter.menuSettingViewModel, presenter.readViewModel.bookDetailLiveData.value)
    }
}
