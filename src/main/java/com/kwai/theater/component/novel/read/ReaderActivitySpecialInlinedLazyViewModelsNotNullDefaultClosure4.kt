/*
 * Provides the FooterViewModel of the owner's activity as a no-argument function meant for lazy
 * lookup. A substitute from PatchProxy.apply is returned first when present. Otherwise
 * ViewModelProvider serves the activity-scoped instance, building it with the given factory or the
 * activity's default one.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.FooterViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

/**
 * Lazily obtains the [FooterViewModel] scoped to the host activity.
 */
class ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure4(
    private val owner: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val result = PatchProxy.apply(
            this,
            ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure4::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            // This cast throws if the substitute is not a ViewModel.
            return result as ViewModel
        }
        return if (factory == null) {
            // Calls against the same activity get back the same FooterViewModel until that
            // activity's store is cleared.
            ViewModelProvider(owner.activity as FragmentActivity).get(FooterViewModel::class.java)
        } else {
            ViewModelProvider(owner.activity as FragmentActivity, factory)
                .get(FooterViewModel::class.java)
        }
    }
}
