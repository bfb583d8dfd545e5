/*
 * Logs download errors that reach an RxJava error callback, under the same AppConfigHandler tag as
 * the config logger.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

/**
 * 一个 Consumer，用于打印下载的错误
 */
object DownloadErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        YodaLogger.logError("AppConfigHandler", throwable)
    }
}
