/*
 * Supplies a MenuSettingViewModel from the host's activity on each invocation. ViewModelProvider
 * keeps it in that activity's store, so every call before the activity is destroyed returns the
 * same object.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderActivityMenuSettingViewModelProvider(
    private val host: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?,
) : Function0<MenuSettingViewModel> {
    override fun invoke(): MenuSettingViewModel {
        val result = PatchProxy.apply(this, ReaderActivityMenuSettingViewModelProvider::class.java, "1")
        // A replacement value from PatchProxy skips the lookup entirely and is cast to the view
        // model type.
        if (result != PatchProxyResult::class.java) {
            return result as MenuSettingViewModel
        }
        val fragmentActivity: FragmentActivity = host.getActivity() as FragmentActivity
        // Without a factory, the activity's default factory builds the instance.
        return if (factory == null) {
            ViewModelProvider(fragmentActivity).get(MenuSettingViewModel::class.java)
        } else {
            ViewModelProvider(fragmentActivity, factory).get(MenuSettingViewModel::class.java)
        }
    }
}
