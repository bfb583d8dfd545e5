/*
 * Logs errors from preloading files, one entry per throwable under the AppConfigHandler tag.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

/**
 * 一个 Consumer，用于打印预加载文件的错误
 */
object PreloadErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        YodaLogger.logError("AppConfigHandler", throwable)
    }
}
