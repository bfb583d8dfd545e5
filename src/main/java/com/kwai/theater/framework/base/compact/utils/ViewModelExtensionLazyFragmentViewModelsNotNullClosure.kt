/*
 * Returns the ViewModel held in the fragment's own ViewModelStore, creating it with the given
 * factory or the default one, and checks no lifecycle state.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.api.core.fragment.KSFragment

class ViewModelExtensionLazyFragmentViewModelsNotNullClosure(
    private val factory: ViewModelProvider.Factory?,
    private val fragment: KSFragment
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        if (factory == null) {
            val noInitArgsViewModelProvider = ViewModelProvider(fragment.fragment)
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        // There is no host check here, so the caller must invoke this only while the fragment can
        // still supply a ViewModelStore.
        val viewModelProvider = ViewModelProvider(fragment.fragment, factory)
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
