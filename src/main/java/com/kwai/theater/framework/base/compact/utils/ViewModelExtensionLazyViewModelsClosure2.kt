/*
 * Gives a fragment a ViewModel kept in its host activity's store, so the activity and its other
 * fragments share it. It returns null when the fragment is detached or has no context, or when the
 * activity cannot be used.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.api.core.fragment.KSFragment

class ViewModelExtensionLazyViewModelsClosure2(
    private val fragment: KSFragment,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel? {
    override fun invoke(): ViewModel? {
        val owner = fragment.activity
        if (owner !is FragmentActivity || fragment.isDetached || fragment.context == null || owner.isFinishing || owner.isDestroyed) {
            return null
        }
        if (factory == null) {
            // The fragment is only checked; the activity owns the ViewModel, so it outlives this
            // fragment.
            val noInitArgsViewModelProvider = ViewModelProvider(owner)
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        val viewModelProvider = ViewModelProvider(owner, factory)
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
