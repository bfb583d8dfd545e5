/*
 * Wraps one page's ad request as a suspend function that takes a coroutine scope. It asks AdHelper
 * for an ad using the page's strategy, then handles the callback on the main thread.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kwai.theater.component.novel.delegateimpl.AdHelper
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.lastPageAdModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RequestAdCoroutine(
    private val pageAdModel: PageAdModel,
    private val onReceiver: (View, Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtils.d("ReaderAdManagerV2", "start " + pageAdModel.index + " request")
        // Without an adStrategy no request is made, so onReceiver is never called for this page.
        pageAdModel.adStrategy?.let {
            AdHelper.requestAd(it) { adViewLayout, result ->
                MainScope().launch {
                    // The page is recorded before onReceiver runs, so the shared lastPageAdModel
                    // already points at this page when the receiver sees the result. The weak
                    // reference does not keep the model alive.
                    lastPageAdModel = WeakReference(pageAdModel)
                    onReceiver.invoke(adViewLayout, result)
                    LogUtils.d("ReaderAdManagerV2", "finished " + pageAdModel.index + " request")
                }
            }
        }
    }
}
