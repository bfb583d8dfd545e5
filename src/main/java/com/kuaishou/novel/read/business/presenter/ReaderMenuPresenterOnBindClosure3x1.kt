/*
 * Handles a fragment reported to the presenter for the two setting panels, the novel settings and
 * the auto-read settings. In each case the presenter's reference to the panel is cleared before
 * the panel is hidden, so the presenter stops holding a panel that is closing. A null fragment or
 * any other type matches neither check and does nothing.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadSettingFragment
import com.kuaishou.novel.read.menu.setting.NovelSettingFragment
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderMenuPresenterOnBindClosure3x1(
    private val presenter: ReaderMenuPresenter,
    private val activity: BaseKSFragmentActivity
) : Function1<BaseKSFragment?, Unit> {
    override fun invoke(fragment: BaseKSFragment?) {
        if (PatchProxy.applyVoidOneRefs(fragment, this, ReaderMenuPresenterOnBindClosure3x1::class.java, "1")) {
            return;
        }
        // Closing the settings panel brings back the first-level menu before the panel itself is
        // hidden.
        if (fragment is NovelSettingFragment) {
            presenter.settingFragment = null
            presenter.showFirstLevelMenu()
            fragment.hide(false, activity)
        }
        if (fragment is AutoReadSettingFragment) {
            presenter.autoReadSettingFragment = null
            // This branch hides the panel through presenter.fragmentActivity, not through the
            // activity captured in the constructor.
            fragment.hide(false, presenter.fragmentActivity)
        }
    }
}
