/*
 * Resolves the ReaderViewModel from the owner's activity through a no-argument function, for use
 * as a lazy initializer. A result from PatchProxy.apply takes precedence. Otherwise the view model
 * comes from the activity's store, so repeated calls against one activity get the same instance.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

/**
 * Lazily obtains the [ReaderViewModel] scoped to the host activity.
 */
class ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure2(
    private val owner: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val result = PatchProxy.apply(
            this,
            ReaderActivitySpecialInlinedLazyViewModelsNotNullDefaultClosure2::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as ViewModel
        }
        // With a null factory, the activity's default factory builds the instance. owner.activity
        // must be a FragmentActivity, or the cast throws.
        return if (factory == null) {
            ViewModelProvider(owner.activity as FragmentActivity).get(ReaderViewModel::class.java)
        } else {
            ViewModelProvider(owner.activity as FragmentActivity, factory)
                .get(ReaderViewModel::class.java)
        }
    }
}
