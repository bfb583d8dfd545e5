/*
 * Returns a ViewModel from the store of the fragment's host activity, shared with that activity,
 * using the given factory or the default one.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.api.core.fragment.KSFragment

class ViewModelExtensionLazyViewModelsNotNullClosure2(
    private val factory: ViewModelProvider.Factory?,
    private val fragment: KSFragment
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        if (factory == null) {
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this must run only while it is attached.
            val noInitArgsViewModelProvider = ViewModelProvider(fragment.fragment.requireActivity())
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        val viewModelProvider =
            ViewModelProvider(fragment.fragment.requireActivity(), factory)
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
