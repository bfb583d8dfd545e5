/*
 * Stores the page as the manager's current ad model through a weak reference, so the page is not
 * kept alive by it. This is set before the callback runs, so the callback sees this page as
 * current.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import java.lang.ref.WeakReference

internal fun requestAdReceiverCoroutine(
    pageAdModel: PageAdModel,
    onReceiver: (View, Boolean) -> Unit,
    adViewLayout: View,
    result: Boolean
) {
    ReaderAdManagerV2.currentAdModelRef = WeakReference(pageAdModel)
    onReceiver(adViewLayout, result)
    LogUtils.d("ReaderAdManagerV2", "finished ${pageAdModel.index} request")
}
