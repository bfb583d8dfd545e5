/*
 * Builds lazy delegates that obtain a VM through ViewModelProvider, keyed either to the fragment
 * or to the host activity, with an optional factory replacing the default one. Each delegate runs
 * its body once, on first property read, and caches whatever it got. The nullable variants return
 * null for a host that is not a FragmentActivity or is finishing or destroyed, and for fragments
 * also when detached or without context. The NotNull variants make none of these checks.
 */
package com.kwai.theater.framework.base.compact.utils

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.api.core.fragment.KSFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

/**
 * A null from these checks is cached too: if the property is first read while the activity is
 * finishing, it stays null on every later read.
 */
@MainThread
inline fun <reified VM : ViewModel> KSFragment.lazyFragmentViewModels(factory: ViewModelProvider.Factory? = null): Lazy<VM?> {
    return lazy {
        val activity = activity
        if (activity !is FragmentActivity) {
            return@lazy null
        }

        if (isDetached ||
            context == null ||
            activity.isFinishing ||
            activity.isDestroyed
        ) {
            return@lazy null
        }

        if (factory == null) {
            // Keyed to fragment, so this instance is separate from the activity-scoped one that
            // lazyViewModels returns for the same VM type.
            ViewModelProvider(fragment).get(VM::class.java)
        } else {
            ViewModelProvider(fragment, factory).get(VM::class.java)
        }
    }
}

@MainThread
inline fun <reified VM : ViewModel> KSFragment.lazyFragmentViewModelsNotNull(factory: ViewModelProvider.Factory? = null): Lazy<VM> {
    return lazy {
        if (factory == null) {
            ViewModelProvider(fragment).get(VM::class.java)
        } else {
            ViewModelProvider(fragment, factory).get(VM::class.java)
        }
    }
}

@MainThread
inline fun <reified VM : ViewModel> BaseKSFragmentActivity.lazyViewModels(factory: ViewModelProvider.Factory? = null): Lazy<VM?> {
    return lazy {
        val activity = activity
        if (activity !is FragmentActivity) {
            return@lazy null
        }

        if (activity.isFinishing ||
            activity.isDestroyed
        ) {
            return@lazy null
        }

        if (factory == null) {
            ViewModelProvider(activity).get(VM::class.java)
        } else {
            ViewModelProvider(activity, factory).get(VM::class.java)
        }
    }
}

@MainThread
inline fun <reified VM : ViewModel> BaseKSFragmentActivity.lazyViewModelsNotNull(factory: ViewModelProvider.Factory? = null): Lazy<VM> {
    return lazy {
        // Throws if activity is not a FragmentActivity, where lazyViewModels would return null
        // instead.
        val activity = activity as FragmentActivity
        if (factory == null) {
            ViewModelProvider(activity).get(VM::class.java)
        } else {
            ViewModelProvider(activity, factory).get(VM::class.java)
        }
    }
}

/**
 * Keyed to the host activity, so fragments of that activity asking for the same VM type without a
 * custom key share one instance.
 */
@MainThread
inline fun <reified VM : ViewModel> KSFragment.lazyViewModels(factory: ViewModelProvider.Factory? = null): Lazy<VM?> {
    return lazy {
        val activity = activity
        if (activity !is FragmentActivity) {
            return@lazy null
        }
        if (isDetached ||
            context == null ||
            activity.isFinishing ||
            activity.isDestroyed
        ) {
            return@lazy null
        }

        if (factory == null) {
            ViewModelProvider(activity).get(VM::class.java)
        } else {
            ViewModelProvider(activity, factory).get(VM::class.java)
        }
    }
}

@MainThread
inline fun <reified VM : ViewModel> KSFragment.lazyViewModelsNotNull(factory: ViewModelProvider.Factory? = null): Lazy<VM> {
    return lazy {
        if (factory == null) {
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity.
            ViewModelProvider(fragment.requireActivity()).get(VM::class.java)
        } else {
            ViewModelProvider(fragment.requireActivity(), factory).get(VM::class.java)
        }
    }
}
