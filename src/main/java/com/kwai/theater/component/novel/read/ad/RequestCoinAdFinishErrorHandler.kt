/*
 * Shows a failed reward-finish request's error message as a toast through the app delegate.
 * Nothing is shown when the message is missing or blank, or when no delegate is registered.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig

/**
 * 接口请求失败处理模块，用于处理获得金币失败时的展示
 */
object RequestCoinAdFinishErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (error.message.isNullOrBlank()) {
            return
        }
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(
            error.message!!
        )
    }
}
