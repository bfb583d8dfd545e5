/*
 * Returns the ViewModel from the host's activity store, building it with the given factory or the
 * default one, and performs no state checks.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.framework.base.compact.BaseActivity

class ViewModelExtensionLazyViewModelsNotNullClosure(
    private val host: BaseActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        if (factory == null) {
            // The cast throws if the activity is null or not a FragmentActivity, so this must run
            // only on a FragmentActivity host.
            val noInitArgsViewModelProvider = ViewModelProvider(host.activity as FragmentActivity)
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        val viewModelProvider = ViewModelProvider(host.activity as FragmentActivity, factory)
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
