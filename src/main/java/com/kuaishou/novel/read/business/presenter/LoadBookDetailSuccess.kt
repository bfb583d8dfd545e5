/*
 * Wraps a book detail success callback: it runs that callback first, then sets the presenter's
 * page-enter live data to true, then notifies the banner ad delegate if one is registered.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate

class LoadBookDetailSuccess(
    private val success: () -> Unit,
    private val presenter: ReaderCorePresenter
) : () -> Unit {
    override fun invoke() {
        success()
        presenter.readViewModel.pageEnterLiveData.value = true

        ReaderConfig.getDelegate(KnBannerAdDelegate::class.java)?.onNovelLoaded()
    }
}
