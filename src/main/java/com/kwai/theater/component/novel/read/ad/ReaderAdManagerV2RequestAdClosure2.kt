/*
 * Suspending callable that starts the ad request for one page: it hands the page's ad strategy to
 * AdHelper.requestAd, with a RequestAdReceiver wrapping the page and the caller's callback.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kwai.theater.component.novel.delegateimpl.AdHelper
import kotlinx.coroutines.CoroutineScope

class ReaderAdManagerV2RequestAdClosure2(
    private val pageAdModel: PageAdModel,
    private val onReceiver: (View, Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtils.d("ReaderAdManagerV2", "start ${pageAdModel.index} request")
        // With no strategy on the page, nothing is requested and onReceiver is never called.
        pageAdModel.adStrategy?.let {
            AdHelper.requestAd(it, RequestAdReceiver(pageAdModel, onReceiver))
        }
    }
}
