/*
 * Supplies a FooterViewModel scoped to the host's activity, looking it up through
 * ViewModelProvider so that calls made while that activity lives share one instance.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.FooterViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderActivityFooterViewModelProvider(
    private val host: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?,
) : Function0<FooterViewModel> {
    override fun invoke(): FooterViewModel {
        val result = PatchProxy.apply(this, ReaderActivityFooterViewModelProvider::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as FooterViewModel
        }
        // The cast throws ClassCastException if the host's activity is not a FragmentActivity.
        val fragmentActivity: FragmentActivity = host.getActivity() as FragmentActivity
        // A null factory uses the activity's default one, and a given factory is consulted only
        // when no instance is stored yet.
        return if (factory == null) {
            ViewModelProvider(fragmentActivity).get(FooterViewModel::class.java)
        } else {
            ViewModelProvider(fragmentActivity, factory).get(FooterViewModel::class.java)
        }
    }
}
