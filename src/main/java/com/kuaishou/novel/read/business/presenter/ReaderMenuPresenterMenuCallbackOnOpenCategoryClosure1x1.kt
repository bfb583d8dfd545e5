/*
 * Runs when the category entry of the menu is opened: it passes the activity, the presenter's menu
 * settings view model and the current book detail to MenuViewHelper.clickCategory.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.menu.MenuViewHelper
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderMenuPresenterMenuCallbackOnOpenCategoryClosure1x1(private val presenter: ReaderMenuPresenter) :
    Function1<BaseKSFragmentActivity, Unit> {
    override fun invoke(activity: BaseKSFragmentActivity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ReaderMenuPresenterMenuCallbackOnOpenCategoryClosure1x1::class.java, "1")) {
            return;
        }
        // The book detail is read from the LiveData at click time, so it is null if no detail has
        // been posted yet.
        MenuViewHelper.clickCategory(activity, presenter.menuSettingViewModel, presenter.readViewModel.bookDetailLiveData.value)
    }
}
