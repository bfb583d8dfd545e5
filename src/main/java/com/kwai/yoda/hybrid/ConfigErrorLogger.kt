/*
 * Reports errors from config handling in an RxJava chain by logging each throwable under the
 * AppConfigHandler tag.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

/**
 * 一个 Consumer，用于打印 config 处理错误时的日志
 */
object ConfigErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        YodaLogger.logError("AppConfigHandler", throwable)
    }
}
