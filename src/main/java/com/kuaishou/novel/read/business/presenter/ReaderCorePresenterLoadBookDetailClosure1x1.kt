/*
 * Runs the given success callback, then sets the presenter's page-enter live data to true and
 * tells the banner ad delegate, when one is registered, that the novel loaded.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate

internal class ReaderCorePresenterLoadBookDetailClosure1x1(
    private val success: () -> Unit,
    private val presenter: ReaderCorePresenter
) : () -> Unit {
    override fun invoke() {
        success.invoke()
        presenter.readViewModel.pageEnterLiveData.value = true
        ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)?.onNovelLoaded()
    }
}
