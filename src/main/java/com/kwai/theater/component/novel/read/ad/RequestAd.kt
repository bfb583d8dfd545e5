/*
 * Starts an ad request for a page, wrapping the callback in AdViewReceiver; a page model without
 * adStrategy is logged as started but never requested.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kwai.theater.component.novel.delegateimpl.AdHelper

suspend fun requestAd(pageAdModel: PageAdModel, onReceiver: (View, Boolean) -> Unit) {
    LogUtils.d("ReaderAdManagerV2", "start ${pageAdModel.index} request")
    val adStrategy = pageAdModel.adStrategy ?: return
    AdHelper.requestAd(adStrategy, AdViewReceiver(pageAdModel, onReceiver))
}
