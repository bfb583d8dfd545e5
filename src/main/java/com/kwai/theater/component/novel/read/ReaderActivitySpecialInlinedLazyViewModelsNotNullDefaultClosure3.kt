/*
 * Yields the AdViewModelV2 kept by the owner's activity, as a no-argument function for lazy
 * creation. Unless PatchProxy.apply returns something other than the PatchProxyResult class
 * object, the instance is fetched from the activity's view model store, or first created in it.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

/**
 * Lazily obtains the [AdViewModelV2] scoped to the host activity.
 */
class ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure3(
    private val owner: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val result = PatchProxy.apply(
            this,
            ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure3::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as ViewModel
        }
        return if (factory == null) {
            ViewModelProvider(owner.activity as FragmentActivity).get(AdViewModelV2::class.java)
        } else {
            // The given factory is used only when the store has no AdViewModelV2 yet. An existing
            // instance is returned unchanged.
            ViewModelProvider(owner.activity as FragmentActivity, factory)
                .get(AdViewModelV2::class.java)
        }
    }
}
