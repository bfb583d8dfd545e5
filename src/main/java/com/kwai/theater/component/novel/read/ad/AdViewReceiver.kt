/*
 * Wraps a caller's ad view callback. Once the ad loads, it records the page ad model in
 * ReaderAdManagerV2 as a weak reference and then forwards the view and result on the main thread
 * through MainScope.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.model.PageAdModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class AdViewReceiver(
    val pageAdModel: PageAdModel,
    val onReceiver: (View, Boolean) -> Unit
) : (View, Boolean) -> Unit {

    override fun invoke(adViewLayout: View, result: Boolean) {
        // Hand the loaded ad view back to the caller from a new coroutine
        MainScope().launch {
            ReaderAdManagerV2.setCurrentAdModelRef(WeakReference(pageAdModel))
            onReceiver.invoke(adViewLayout, result)
            LogUtils.d("ReaderAdManagerV2", "finished ${pageAdModel.index} request")
        }
    }
}
