/*
 * Passes each throwable to YodaLogger.logThrowable with no tag, unlike the other error loggers
 * here.
 */
package com.kwai.yoda.hybrid

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

/**
 * 一个 Consumer，用于把 Throwable 打印到日志
 */
object ThrowableLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        YodaLogger.logThrowable(throwable)
    }
}
