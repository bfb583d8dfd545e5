/*
 * Lazily fetches a ViewModel scoped to the fragment's own ViewModelStore, and returns null instead
 * of creating one when the fragment or its host activity can no longer be used.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.api.core.fragment.KSFragment

class ViewModelExtensionLazyFragmentViewModelsClosure(
    private val fragment: KSFragment,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel? {
    override fun invoke(): ViewModel? {
        val owner = fragment.activity
        // Any one of these gives null: an activity that is not a FragmentActivity (null included),
        // a detached fragment, a missing context, or a finishing or destroyed activity.
        if (owner !is FragmentActivity || fragment.isDetached || fragment.context == null || owner.isFinishing || owner.isDestroyed) {
            return null
        }
        if (factory == null) {
            // Without a factory, the provider falls back to the owner's default factory.
            val noInitArgsViewModelProvider = ViewModelProvider(fragment.fragment)
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        val viewModelProvider = ViewModelProvider(fragment.fragment, factory)
        // The ViewModel class is the key, so repeated calls on the same fragment return the same
        // instance.
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
