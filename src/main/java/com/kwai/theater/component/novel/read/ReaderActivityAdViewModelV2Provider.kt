/*
 * Lazily supplies an AdViewModelV2 scoped to the host's activity. Each call resolves it through
 * ViewModelProvider, so repeated calls on one live activity return the same stored instance.
 */
package com.kwai.theater.component.novel.read

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderActivityAdViewModelV2Provider(
    private val host: BaseKSFragmentActivity,
    private val factory: ViewModelProvider.Factory?,
) : Function0<AdViewModelV2> {
    override fun invoke(): AdViewModelV2 {
        val result = PatchProxy.apply(this, ReaderActivityAdViewModelV2Provider::class.java, "1")
        // Any result other than the PatchProxyResult class object replaces the lookup and is
        // returned as the view model.
        if (result != PatchProxyResult::class.java) {
            return result as AdViewModelV2
        }
        val fragmentActivity: FragmentActivity = host.getActivity() as FragmentActivity
        return if (factory == null) {
            ViewModelProvider(fragmentActivity).get(AdViewModelV2::class.java)
        } else {
            ViewModelProvider(fragmentActivity, factory).get(AdViewModelV2::class.java)
        }
    }
}
