/*
 * Handles a dismissed menu fragment. A settings fragment clears the presenter's reference, brings
 * back the first-level menu and hides itself. An auto-read settings fragment only clears its
 * reference and hides.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadSettingFragment
import com.kuaishou.novel.read.menu.setting.NovelSettingFragment
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderMenuFragmentDismissAction(
    private val presenter: ReaderMenuPresenter,
    private val activity: BaseKSFragmentActivity
) : (BaseKSFragment?) -> Unit {

    override fun invoke(fragment: BaseKSFragment?) {
        if (fragment is NovelSettingFragment) {
            // Cleared first so the presenter no longer holds the dismissed instance.
            presenter.settingFragment = null
            presenter.showFirstLevelMenu()
            fragment.hide(true, activity)
        }
        if (fragment is AutoReadSettingFragment) {
            presenter.autoReadSettingFragment = null
            fragment.hide(true, presenter.fragmentActivity)
        }
    }
}
