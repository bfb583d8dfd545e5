/*
 * Lazily fetches a ViewModel scoped to the host's activity, and returns null when that activity is
 * not a FragmentActivity or is finishing or destroyed.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.framework.base.compact.BaseActivity

class ViewModelExtensionLazyViewModelsClosure(
    private val host: BaseActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel? {
    override fun invoke(): ViewModel? {
        val owner = host.activity
        // A null activity also fails the is-check, so it returns null as well.
        if (owner !is FragmentActivity || owner.isFinishing || owner.isDestroyed) {
            return null
        }
        if (factory == null) {
            val noInitArgsViewModelProvider = ViewModelProvider(owner)
            val noInitArgsViewModelProp = noInitArgsViewModelProvider[ViewModel::class.java]
            return noInitArgsViewModelProp
        }
        // Every caller that goes through this activity with the same class key gets the same
        // instance until the activity's store is cleared.
        val viewModelProvider = ViewModelProvider(owner, factory)
        val viewModelProp = viewModelProvider[ViewModel::class.java]
        return viewModelProp
    }
}
