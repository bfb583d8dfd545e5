package com.kwai.yoda.session.logger

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Logs only the message at info level; a null throwable logs "null".
 */
internal object ResetBatchTimerThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogUtil.i("SessionLogger", "batchEvent, throwable:${t?.message}")
    }
}
