/*
 * Ad-load callback that moves handling onto the main thread: each call launches a coroutine in a
 * new MainScope, which records the page and forwards the view and result.
 */
package com.kwai.theater.component.novel.read.ad

import android.view.View
import com.kuaishou.novel.read.ad.model.PageAdModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RequestAdReceiver(
    private val pageAdModel: PageAdModel,
    private val onReceiver: (View, Boolean) -> Unit
) : (View, Boolean) -> Unit {
    override fun invoke(adViewLayout: View, result: Boolean) {
        MainScope().launch {
            requestAdReceiverCoroutine(pageAdModel, onReceiver, adViewLayout, result)
        }
    }

}
