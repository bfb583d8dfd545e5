/*
 * Supplies the ReaderViewModel held by the host's activity, creating it through the optional
 * factory on first use. Later invocations against the same activity get that stored instance.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderActivityReaderViewModelProvider(
    private val host: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?,
) : Function0<ReaderViewModel> {
    override fun invoke(): ReaderViewModel {
        val result = PatchProxy.apply(this, ReaderActivityReaderViewModelProvider::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as ReaderViewModel
        }
        // Requires the host's activity to be a FragmentActivity, since ViewModelProvider needs a
        // ViewModelStoreOwner; otherwise the cast throws.
        val fragmentActivity: FragmentActivity = host.getActivity() as FragmentActivity
        return if (factory == null) {
            ViewModelProvider(fragmentActivity).get(ReaderViewModel::class.java)
        } else {
            // The factory only matters for the first call; once an instance is stored, it is
            // returned regardless of the factory.
            ViewModelProvider(fragmentActivity, factory).get(ReaderViewModel::class.java)
        }
    }
}
