/*
 * Requests a coin ad for one reader page. It logs the page index, asks AdHelper to load the coin
 * ad, and when loading reports back it runs onReceiver and logs completion.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kwai.theater.component.novel.delegateimpl.AdHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ReaderAdManagerV2RequestCoinAdClosure(
    private val pageAdModel: PageAdModel,
    private val onReceiver: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtils.d(ReaderAdManagerV2.TAG, "requestCoinAd start ${pageAdModel.index} request")

        AdHelper.loadCoinAd {
            // A new MainScope runs onReceiver on the main dispatcher, whatever thread the load
            // callback comes in on.
            MainScope().launch {
                onReceiver.invoke()
                LogUtils.d(ReaderAdManagerV2.TAG, "finished ${pageAdModel.index} request")
            }
        }
    }
}
