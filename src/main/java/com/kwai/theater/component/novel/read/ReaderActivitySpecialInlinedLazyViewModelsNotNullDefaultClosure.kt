/*
 * Hands out the MenuSettingViewModel held by the owner's activity, as a no-argument function that
 * a lazy delegate can call. Each call first asks PatchProxy.apply for a substitute result. Only
 * when none comes back does ViewModelProvider return the activity's stored instance, creating it
 * on the first request.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

/**
 * Lazily obtains the [MenuSettingViewModel] scoped to the host activity.
 */
class ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure(
    private val owner: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val result = PatchProxy.apply(
            this,
            ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure::class.java,
            "1"
        )
        // Any result other than the PatchProxyResult class object itself counts as a substitute
        // and is cast to ViewModel.
        if (result != PatchProxyResult::class.java) {
            return result as ViewModel
        }
        return if (factory == null) {
            ViewModelProvider(owner.activity as FragmentActivity).get(MenuSettingViewModel::class.java)
        } else {
            ViewModelProvider(owner.activity as FragmentActivity, factory)
                .get(MenuSettingViewModel::class.java)
        }
    }
}
