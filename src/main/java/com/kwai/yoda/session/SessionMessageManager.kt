/*
 * Sends session messages that callers post to two reporters, each on its own single-thread
 * scheduler. postMessage puts a message on one shared event bus. The bus is watched once for each
 * message class: load-report messages go to WebViewLoadReporter and batch messages go to
 * HybridBatchReporter. Both watchers are set up in the constructor, so they exist before any
 * message can be posted.
 */
package com.kwai.yoda.session

import com.kwai.middleware.azeroth.async.Async
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.session.logger.LoggerEventMessageBus
import com.kwai.yoda.session.logger.SessionMessage
import com.kwai.yoda.session.logger.batch.HybridBatchReporter
import com.kwai.yoda.session.logger.batch.SessionBatchMessage
import com.kwai.yoda.session.logger.webviewload.SessionLoadReportMessage
import com.kwai.yoda.session.logger.webviewload.WebViewLoadReporter
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class SessionMessageManager {
    companion object {
        const val TAG = "SessionMessageManager"
    }

    /**
     * Load and batch reports each get their own single-thread scheduler. Each reporter therefore
     * handles its messages one at a time, in the order they arrive, and a slow batch report never
     * holds up load reports.
     */
    private lateinit var loadLoggerScheduler: Scheduler
    /**
     * The getter is public so other code can schedule its own work on the batch thread.
     */
    var batchLoggerScheduler: Scheduler
        private set
    private lateinit var webViewLoadEventMessageBus: LoggerEventMessageBus

    init {
        loadLoggerScheduler =
            Schedulers.from(Async.newSingleThreadExecutor("webView-load-logger-thread"))
        batchLoggerScheduler =
            Schedulers.from(Async.newSingleThreadExecutor("webview-batch-logger-thread"))
        webViewLoadEventMessageBus = LoggerEventMessageBus()
        // This must run after the schedulers and the bus are assigned, because the subscriptions
        // use them.
        initMessageObserver()
    }

    private fun initMessageObserver() {

        //消息监听Observer定义
        //webview load 消息
        webViewLoadEventMessageBus
            .toObservable(SessionLoadReportMessage::class.java)
            .observeOn(loadLoggerScheduler) //声明了一个WebViewLoadReporter的观察者
            .subscribe(
                { message ->
                    WebViewLoadReporter.reportWebViewLoadEvent(message)
                },
                { throwable ->
                    YodaLogcat.e(throwable)
                },
                {
                    YodaLogcat.i(TAG, "--- reportWebViewLoadEvent, finish ")
                })
            .neverDispose()

        //webview所配置的batch消息，批量消息
        webViewLoadEventMessageBus
            .toObservable(SessionBatchMessage::class.java)
            .observeOn(batchLoggerScheduler)
            .subscribe(
                { message ->
                    HybridBatchReporter.reportBatchMessage(message)
                },
                { throwable ->
                    YodaLogcat.e("reportBatchMessage:$throwable")
                },
                {
                    YodaLogcat.i(TAG, "--- reportBatchMessage, finish ")
                }
            )
            .neverDispose()
    }

    //这里派发消息
    fun postMessage(sessionMessage: SessionMessage) {
        // The reporting runs on the scheduler threads, so this call returns without waiting for it
        // to finish.
        webViewLoadEventMessageBus.post(sessionMessage)
    }
}
