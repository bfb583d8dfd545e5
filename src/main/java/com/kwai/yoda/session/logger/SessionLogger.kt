/*
 * Collects and reports the logging for one hybrid web container session: page load milestones,
 * bridge call results and white-screen checks. Load milestones are always recorded in the load
 * module. Once the page URL is known and the session is sampled, they are also posted as load
 * messages to the shared session message manager. Milestones that arrive before the URL is set are
 * queued and replayed by setWebViewUrlInfo. Batch items are added to the batch manager on the
 * batch logger scheduler, filtered by the sampling switch when native sampling is on. They are
 * flushed when the manager reports enough items, by a one-shot 10-second timer restarted on each
 * batch call, or right after a reportable load event. setWebViewUrlInfo picks the sample rule from
 * the page URL, so anything sampled before it runs uses the default LoggerSwitch.
 */
package com.kwai.yoda.session.logger

import android.net.Uri

import com.google.gson.JsonObject
import com.kuaishou.protobuf.log.event.custom.nano.HybridStatEvent
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.adclient.ksevewhitescreen.model.EveWhiteScreenResponse
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.Yoda
import com.kwai.yoda.bridge.BridgeInvokeContext
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.helper.KsWebViewHelper
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.session.SessionManager
import com.kwai.yoda.session.logger.batch.HybridBatchDataItem
import com.kwai.yoda.session.logger.batch.HybridBatchDataWebEventItem
import com.kwai.yoda.session.logger.batch.HybridBatchReporter
import com.kwai.yoda.session.logger.batch.SessionBatchManager
import com.kwai.yoda.session.logger.batch.SessionBatchMessage
import com.kwai.yoda.session.logger.batch.bridge.BridgeAuthLog
import com.kwai.yoda.session.logger.batch.bridge.BridgeTimeInfo
import com.kwai.yoda.session.logger.batch.screenwhite.ScreenWhiteCheckLog
import com.kwai.yoda.session.logger.batch.screenwhite.WhiteScreenTimeInfo
import com.kwai.yoda.session.logger.sample.LoggerSampler
import com.kwai.yoda.session.logger.sample.SampleRateConfig
import com.kwai.yoda.session.logger.sample.WebRate
import com.kwai.yoda.session.logger.webviewload.SessionCookieModule
import com.kwai.yoda.session.logger.webviewload.SessionLoadReportMessage
import com.kwai.yoda.session.logger.webviewload.SessionPageInfoModule
import com.kwai.yoda.session.logger.webviewload.SessionRequestModule
import com.kwai.yoda.session.logger.webviewload.SessionWebViewLoadModule
import com.kwai.yoda.session.logger.webviewload.WebViewLoadReporter
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 记录 session 过程中的事件，以及sessionLogger持有的相关属性
 */
class SessionLogger(val sessionId: String, val switchWebViewCookieReport: Boolean = true) {

    companion object {
        private const val TAG = "SessionLogger"
        /**
         * Format string whose %s is filled with the product name in init, so both stat events
         * carry the same project id.
         */
        private const val DEFAULT_PROJECT_ID = "yoda_kpn_%s"
        /**
         * Used as the logcat key for the load-event lines written by webViewLoadEvent.
         */
        private const val LOG_SUMMARY = "summary"
        /**
         * Switch name that setSampleRate matches against the page URL to decide dnsInfoReport.
         */
        private const val YODA_WEBVIEW_LOCAL_DNS_WHITE_LIST = "yoda_webview_localdns_white_list"
    }

    /**
     * Written only by updateSampleRate and setSampleRate. While null, sampleData falls back to a
     * default WebRate and summaryRate-based values stay null.
     */
    var loggerSampleRate: SampleRateConfig? = null
        private set

    /**
     * Its urlPackage also works as a flag: while it is null, the page URL is not yet known and
     * reportable load events are queued instead of posted.
     */
    val hybridLoadStatEvent: HybridStatEvent.HybridLoadStatEvent = HybridStatEvent.HybridLoadStatEvent()
    val hybridCustomBatchEvent: HybridStatEvent.HybridCustomBatchEvent = HybridStatEvent.HybridCustomBatchEvent()

    val sessionPageInfoModule = SessionPageInfoModule()
    val sessionWebViewLoadModule = SessionWebViewLoadModule()
    /**
     * Load messages that arrived before urlPackage was set. It is accessed only under
     * synchronized(this) and replayed in setWebViewUrlInfo.
     */
    private val mWaitReportLoadEventList = mutableListOf<SessionLoadReportMessage>()
    /**
     * A ConcurrentHashMap, so concurrent reads and writes need no outside lock.
     */
    val summarizedMap: MutableMap<String, JsonObject> = ConcurrentHashMap()

    val sessionRequestModule = SessionRequestModule()
    val sessionCookieModule = SessionCookieModule()
    val sessionBatchManager = SessionBatchManager()

    /**
     * Once true, resetBatchTimer no longer starts a timer, and each postBatchEvent call disposes
     * any timer still pending.
     */
    var sessionEnd = false
        private set

    private var mBatchDisposable: Disposable? = null
    /**
     * Gives each white-screen check in this session a distinct task identifier: the first check
     * gets 1, the next 2, and so on.
     */
    private val screenWhiteCheckCount = AtomicInteger(0)
    /**
     * Replaced in setSampleRate when the URL's rule yields a hit object. Until then, this default
     * instance decides isEventSample and sampleSummarized.
     */
    private var loggerSwitch = LoggerSwitch()

    var dnsInfoReport = false
    var ksWebViewAllowLog = false

    /**
     * Held weakly so the logger does not keep the web view alive. It is read only to capture
     * isShowing when a load_error occurs.
     */
    var mYodaBaseWebView: WeakReference<YodaBaseWebView>? = null

    /**
     * Both stat events get the same container type, session id, project id and sdk version, so
     * their reports can be joined by session.
     */
    init {
        hybridLoadStatEvent.containerType = 1
        hybridLoadStatEvent.containerSessionId = sessionId
        hybridLoadStatEvent.projectId = String.format(DEFAULT_PROJECT_ID, Azeroth2.paramExtractor.getProductName())
        hybridLoadStatEvent.sdkVersion = "3.2.16-rc19"

        hybridCustomBatchEvent.containerType = 1
        hybridCustomBatchEvent.containerSessionId = sessionId
        hybridCustomBatchEvent.projectId = String.format(DEFAULT_PROJECT_ID, Azeroth2.paramExtractor.getProductName())
        hybridCustomBatchEvent.sdkVersion = "3.2.16-rc19"

        YodaLogcat.i(TAG, "-- init, $sessionId, switchWebViewCookieReport:$switchWebViewCookieReport")
    }

    /**
     * The callable runs on batchLoggerScheduler. It adds the single item and/or the list to the
     * batch manager and then restarts the flush timer. When the manager reports enough items it
     * returns "count", which the consumer turns into an immediate direct flush. triggerType is
     * passed to the batch manager with the items. With sampleByNative false, items are added
     * without checking the switch.
     */
    fun batchEvents(dataList: List<HybridBatchDataItem>? = null, hybridBatchDataItem: HybridBatchDataItem? = null,
                    triggerType: String = "NATIVE", sampleByNative: Boolean = true) {
        YodaLogcat.i(TAG, "--- h5BatchEvent, batchEventList, size:${dataList?.size}")
        neverDispose(
                Observable.fromCallable(object : Callable<String?> {
                    override fun call(): String? {
                        hybridBatchDataItem?.let {
                            var eventItem: HybridBatchDataItem? = it
                            if (sampleByNative) {
                                // A single item is kept only if the switch samples its own key.
                                if (!loggerSwitch.isEventSample(eventItem?.key)) {
                                    eventItem = null
                                }
                            }
                            eventItem?.let {
                                sessionBatchManager.addBatchEvent(it, triggerType)
                            }
                        }
                        dataList?.let {
                            var eventList: List<HybridBatchDataItem>? = it
                            // A list is kept or dropped as a whole, judged by its first item's
                            // key. For keys [bridge, event, bridge], only "bridge" is checked. An
                            // empty list is always skipped.
                            if (it.isEmpty() || (sampleByNative && !loggerSwitch.isEventSample(it.firstOrNull()?.key))) {
                                eventList = null
                            }
                            eventList?.let {
                                sessionBatchManager.addBatchEventList(it, triggerType)
                            }
                        }
                        // Each call pushes the timer back, so the timer flush happens only after
                        // 10 seconds with no batch activity, and only while the session is open.
                        resetBatchTimer()
                        return if (sessionBatchManager.isCountEnough) "count" else null
                    }
                })
                        .subscribeOn(SessionManager.sessionMessageManager.batchLoggerScheduler)
                        .subscribe(
                                Consumer {
                                    if (it.isNullOrEmpty()) return@Consumer
                                    // useMessageManager is false here, so the flush is reported
                                    // directly on the batch scheduler thread instead of being
                                    // queued.
                                    postBatchEvent(it, null, false)
                                },
                                SessionLoggerBatchEventsClosure3, SessionLoggerBatchEventsClosure4
                        )
        )
        // for logcat
        dataList?.forEach {
            // Runs on the caller's thread right after scheduling, so these lines may appear before
            // the items are added. Only dataList items are logged, not the single item.
            if (it is HybridBatchDataWebEventItem) {
                logcat(it.level, it.tag, GsonHelper.toJson(it), it.key)
            } else {
                logcat(message = GsonHelper.toJson(it), key = it.key)
            }
        }
    }

    /**
     * A null item is ignored. Other items always go through native sampling with the "NATIVE"
     * trigger type.
     */
    fun nativeBatchEvent(item: HybridBatchDataItem?) {
        YodaLogcat.i(TAG, "--- nativeBatchEvent")
        item?.let { batchEvents(hybridBatchDataItem = it) }
    }

    /**
     * Copies the response timings into timeData, leaving them null when there is no response. The
     * next counter value is used as the task identifier. The status is ERROR only when available
     * is exactly false, so null counts as SUCCESS. The event time is the check end time stamped
     * here.
     */
    fun reportScreenWhiteCheckBatchEvent(eveWhiteScreenResponse: EveWhiteScreenResponse? = null, available: Boolean? = true, errorMsg: String? = null, timeData: WhiteScreenTimeInfo) {
        val taskUniqueCode = screenWhiteCheckCount.incrementAndGet()
        timeData.checkEndTime = System.currentTimeMillis()
        timeData.detectionTime = eveWhiteScreenResponse?.detectionTime
        timeData.requestTokenTime = eveWhiteScreenResponse?.requestTokenTime
        timeData.screenTime = eveWhiteScreenResponse?.screenTime
        timeData.startScreenTime = eveWhiteScreenResponse?.startScreenTime
        val info = ScreenWhiteCheckLog().apply {
            this.errorMsg = errorMsg
            state = eveWhiteScreenResponse?.state
            extraMsg = eveWhiteScreenResponse?.extraMsg
            imgToken = eveWhiteScreenResponse?.imgToken
            isWhiteScreen = eveWhiteScreenResponse?.isWhiteScreen()
        }
        nativeBatchEvent(
                "screen_white_check",
                timeData,
                info,
                taskUniqueCode.toString(),
                if (available == false) "ERROR" else "SUCCESS",
                timeData.checkEndTime
        )
    }

    /**
     * Builds the bridge log from the invoke context. If needCallback is false, callbackNotInvoke
     * becomes true and a resultType of 0 is rewritten to 1. Only resultType 1 is treated as
     * SUCCESS. The event time is the latest stage time that was recorded.
     */
    fun reportHybridBridgeBatchEvent(invokeContext: BridgeInvokeContext, resultType: Int?, errorMessage: String?, resultStr: String?) {
        val info = BridgeAuthLog().apply {
            api = invokeContext.command
            namespace = invokeContext.nameSpace
            webViewType = sessionPageInfoModule.webViewType
            callbackNotInvoke = invokeContext.needCallback?.not()
            this.resultType = if (resultType == 0 && callbackNotInvoke == true) 1 else resultType
            this.errorMsg = errorMessage
            bridgeType = invokeContext.bridgeType
        }
        // Params and response are attached only for non-success results, in debug mode, or when
        // the bridge_params switch is on. Commands on the batch manager's blacklist never get
        // them.
        if (info.resultType != 1 || Yoda.get().isDebugMode || loggerSwitch.nativeBatchMap["bridge_params"] == true) {
            if (!SessionBatchManager.bridgeReportParamsBlackList.contains(invokeContext.command)) {
                info.params = limitBridgeParams(invokeContext.params)
                info.response = limitBridgeParams(resultStr)
            }
        }
        info.newAuth = invokeContext.newAuth
        info.authReason = invokeContext.authReason
        val timeData = BridgeTimeInfo().apply {
            receiveBridgeTime = invokeContext.invokeStartTime
            handleBridgeTime = invokeContext.handleTime
            handleFinishedTime = invokeContext.handleEndTime
            callbackBridgeTime = invokeContext.callbackStartTime
            callbackFinishedTime = invokeContext.callbackEndTime
        }
        val eventStatus = if (info.resultType == 1) "SUCCESS" else "ERROR"
        // Takes the first non-null of callback finished, callback start, handle finished, handle
        // start and receive time. If all are null, nativeBatchEvent uses the current time.
        val endTime = (timeData.callbackFinishedTime ?: timeData.callbackBridgeTime
        ?: timeData.handleFinishedTime ?: timeData.handleBridgeTime ?: timeData.receiveBridgeTime)

        nativeBatchEvent(
                "bridge",
                timeData,
                info,
                invokeContext.callbackId,
                eventStatus,
                endTime
        )
        // With the bridge_risk switch on, the same data is reported a second time under
        // "bridge_risk", but only for these three result codes. Any other code returns without it.
        if (loggerSwitch.nativeBatchMap["bridge_risk"] == true) {
            when (info.resultType) {
                125017 -> {
                }
                125018 -> {
                }
                125019 -> {
                }
                else -> return
            }
            nativeBatchEvent(
                    "bridge_risk",
                    timeData,
                    info,
                    invokeContext.callbackId,
                    eventStatus,
                    endTime
            )
        }
    }

    private fun limitBridgeParams(param: String?): String? {
        // A 10001-character string is replaced by the marker, while one of exactly 10000
        // characters is kept. Null passes through.
        return if (param != null && param.length > 10000) "overzise" else param
    }

    private fun logcat(level: String? = null, tag: String? = null, message: String, key: String?) {
        // A null tag or key appears as "null" in the template. For example, tag null and key
        // summary give "null-<sessionId>-summary".
        val tag = "$tag-$sessionId-$key"
        // Null or empty levels, and any level other than "w" or "e", are logged at info level.
        if (level.isNullOrEmpty()) {
            SessionLogcat.i(tag, message)
            return
        }
        when (level) {
            "w" -> {
                SessionLogcat.w(tag, message)
            }
            "e" -> {
                SessionLogcat.e(tag, message)
            }
            else -> {
                SessionLogcat.i(tag, message)
            }
        }
    }

    /**
     * 使用native的值
     * @param valueData 时间数据
     * @param dimension 事件信息
     * @param identityId 任务唯一码
     * @param eventStatus 是否成功
     * @param eventTime 客户端时间戳
     */
    private fun nativeBatchEvent(batchEventType: String?, valueData: Any? = null,
                                 dimension: Any? = null, identityId: String? = null,
                                 eventStatus: String? = null, eventTime: Long? = null) {
        //自己构造对象，不使用h5的模型
        val eventItem = HybridBatchDataItem().apply {
            key = batchEventType
            value = valueData
            this.dimension = dimension
            taskIdentifier = identityId
            // Marked as a task event only when an identifier is given, so bridge calls without a
            // callbackId are not task events.
            taskEvent = !identityId.isNullOrEmpty()
            taskStatus = eventStatus
            eventTriggerSource = "NATIVE"
            eventClientTimeStamp = eventTime ?: System.currentTimeMillis()
        }
        YodaLogcat.i(TAG, "--- nativeBatchEvent, ${GsonHelper.toJson(eventItem)}")
        // Goes through the public overload, so native sampling by key and the batch timer reset
        // apply here too.
        nativeBatchEvent(eventItem)
    }

    val urlPackage: ClientEvent.UrlPackage?
        get() = hybridLoadStatEvent.urlPackage

    fun setReferUrlPackage(referUrlPackage: ClientEvent.UrlPackage?) {
        hybridLoadStatEvent.referUrlPackage = referUrlPackage
    }

    fun hasCreatedBefore(): Boolean {
        // A session counts as created once the load module has a creation time.
        return sessionWebViewLoadModule.mCreatedTime != null
    }

    fun hasStartLoadBefore(): Boolean {
        return sessionWebViewLoadModule.hasEventBefore("start_load")
    }

    /**
     * 重新设置当前sessionLog所关联的webView中的url
     */
    fun setWebViewUrlInfo(currentUrl: String?, referUrl: String?, loadUrl: String?) {
        // An explicit loadUrl wins over currentUrl for the page info.
        val currentLoadUrl = loadUrl ?: currentUrl

        YodaLogcat.i(TAG, "setWebViewUrlInfo, currentUrl:$currentUrl, referUrl:$referUrl")
        // loadUrl is updated on every call, but everything below runs only until urlPackage is
        // first set.
        sessionPageInfoModule.loadUrl = currentLoadUrl

        if (hybridLoadStatEvent.urlPackage != null) return

        sessionPageInfoModule.coldStart = Yoda.get().isColdStart()
        if (Yoda.get().isFirstCreateWebView()) {
            sessionPageInfoModule.firstCreateWebView = true
        }

        // A parse failure is logged and yields null, which skips the host and the sample rule for
        // this session.
        val originUri: Uri? = try {
            Uri.parse(currentUrl)
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "--- setWebViewUrlInfo, parse url fail")
            null
        }
        originUri?.let {
            sessionPageInfoModule.pageHost = it.host
            // The rule is chosen before urlPackage is set and the queue is replayed, so queued
            // events are judged by the URL's switch rather than the default one.
            setSampleRate(it) // 给 pageHost 设置采样率
        }

        initInfoAfterUrl()

        // Setting urlPackage ends the queueing in webViewLoadEvent and makes later calls return
        // early at the check above.
        hybridLoadStatEvent.urlPackage = LoggerUtil.createUrlPackage(currentUrl)
        if (!referUrl.isNullOrEmpty()) {
            hybridLoadStatEvent.referUrlPackage = LoggerUtil.createUrlPackage(referUrl)
        }

        // The replay takes the same lock that webViewLoadEvent holds while it checks urlPackage
        // and queues. An event queued just before urlPackage was set is therefore still in the
        // list here. The replay posts load messages only; it triggers no batch flush.
        synchronized(this) {
            mWaitReportLoadEventList.forEach {
                YodaLogcat.i(TAG, "--- setWebViewUrlInfo, loadEvent.key:${it.webViewEventType}")
                postWebViewLoadEvent(it)
            }
        }
    }

    fun setYodaBaseWebView(webView: YodaBaseWebView) {
        mYodaBaseWebView = WeakReference(webView)
    }

    fun updateSampleRate(loggerSampleRate: SampleRateConfig?) {
        this.loggerSampleRate = loggerSampleRate
        YodaLogcat.i(TAG, "--- updateSampleRate ---")
    }

    fun webViewLoadEvent(loadEvent: String) {
        webViewLoadEvent(loadEvent, null, null)
    }

    fun webViewLoadEvent(loadEvent: String, timeStamp: Long? = null) {
        webViewLoadEvent(loadEvent, timeStamp, null)
    }

    /**
     * 毫秒时间戳
     */
    fun webViewLoadEvent(loadEvent: String, timeStamp: Long? = null, extraInfo: Any? = null) {
        // The time is in milliseconds and defaults to now.
        val eventTimeStamp = timeStamp ?: System.currentTimeMillis()
        logcat(message = "--- webViewLoadEvent, $sessionId, $loadEvent, timeStamp:$eventTimeStamp, SessionPageInfoModule:" +
                "${GsonHelper.toJson(sessionPageInfoModule)} , extraInfo:${GsonHelper.toJson(extraInfo)}",
                key = LOG_SUMMARY)

        // Recorded in the load module whatever the sampling, using an empty page2 while the URL is
        // unknown.
        sessionWebViewLoadModule.logWebViewLoadEvent(
                loadEvent, eventTimeStamp,
                sessionId, hybridLoadStatEvent.urlPackage?.page2 ?: ""
        )

        if (loadEvent == "load_error") {
            // Captures whether the web view and the app were in the foreground at the moment the
            // error happened.
            sessionPageInfoModule.errorWebViewForeground = mYodaBaseWebView?.get()?.isShowing()
            sessionPageInfoModule.errorAppForeground = Azeroth2.isAppInForeground
        }

        // Unsampled sessions stop here, after local recording.
        if (!loggerSwitch.sampleSummarized) {
            YodaLogcat.i(TAG, "---- postWebViewLoadEvent, loadEvent, loadEvent:$loadEvent, sessionId:$sessionId, switchWebViewReport false, return")
            return
        }

        // Only events listed in REPORT_LOAD_EVENT_LIST are reported. The rest are only recorded in
        // the module.
        if (!WebViewLoadReporter.REPORT_LOAD_EVENT_LIST.contains(loadEvent)) return

        val loadEventMessage = SessionLoadReportMessage(loadEvent, eventTimeStamp, this, extraInfo)

        synchronized(this) {
            if (hybridLoadStatEvent.urlPackage == null) {
                YodaLogcat.i(TAG, "--- webViewLoadEvent, wait event:$loadEvent")
                mWaitReportLoadEventList.add(loadEventMessage)
                return
            }
        }

        // Each reported load event posts its load message, requests a batch flush named after the
        // event, and restarts the timer.
        postWebViewLoadEvent(loadEventMessage)
        postBatchEvent("event", loadEvent)
        resetBatchTimer()
    }

    fun endSession(endActionSource: String?) {
        YodaLogcat.i(TAG, "endSession, sessionId:$sessionId， endActionSource：$endActionSource")
        // Marks the session ended and cancels the pending timer. Later batch calls can still add
        // items and flush on count or load events, but no new timer starts.
        sessionEnd = true
        sessionPageInfoModule.endAction = endActionSource
        disposeBatchTimer()
    }

    private fun initInfoAfterUrl() {
        val ksWebViewHelper = KsWebViewHelper.Companion
        sessionPageInfoModule.webViewVersion = ksWebViewHelper.getKsCoreVersionName()
        sessionPageInfoModule.ksSdkVersion = ksWebViewHelper.getKsVersionName()
    }

    private fun postWebViewLoadEvent(message: SessionLoadReportMessage) {
        if (!loggerSwitch.sampleSummarized) return
        SessionManager.sessionMessageManager.postMessage(message)
        YodaLogcat.i(TAG, "---- postWebViewLoadEvent, loadEvent, loadEvent:${message.webViewEventType}, sessionId:$sessionId")
    }

    /**
     * 发送批量日志消息
     */
    private fun postBatchEvent(triggerFrom: String?, triggerEventName: String? = null, useMessageManager: Boolean = true) {
        YodaLogcat.i(TAG, "postBatchEvent, triggerFrom:$triggerFrom,  triggerEventName:$triggerEventName")

        if (sessionEnd) {
            disposeBatchTimer()
        }

        val message = SessionBatchMessage(triggerEventName, triggerFrom, this)
        if (useMessageManager) {
            SessionManager.sessionMessageManager.postMessage(message)
        } else {
            HybridBatchReporter.reportBatchMessage(message)
        }
    }

    @Synchronized
    private fun resetBatchTimer() {
        disposeBatchTimer()

        if (sessionEnd) return
        mBatchDisposable = Observable.intervalRange(
                0, 1, 10, 10, TimeUnit.SECONDS
        ).subscribeOn(AzerothSchedulers.net())
                .subscribe(
                        {
                            YodaLogcat.i(TAG, "postBatchEvent, timer, count:$it")
                            postBatchEvent("timer", null, true)
                        },
                        SessionLoggerResetBatchTimerClosure2,
                        SessionLoggerResetBatchTimerClosure3
                )
    }

    @Synchronized
    private fun disposeBatchTimer() {
        mBatchDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Built on each read. When a rule exists, its WebRate object is filled in place. A missing
     * webLog defaults to 1, and the hit flags come from the current switch.
     */
    val sampleData: WebRate
        get() {
            return (loggerSampleRate?.webRate ?: WebRate()).apply {
                webLog = webLog ?: 1F
                isHit = loggerSwitch.sampleSummarized
                bridgeHit = loggerSwitch.isEventSample("bridge")
                load = loggerSampleRate?.summaryRate?.rate
                didRate = loggerSampleRate?.summaryRate?.didRate
            }
        }

    /**
     * Runs once per session, from setWebViewUrlInfo. When LoggerSampler finds a rule, a summary
     * rate below 1 is stored as loadRate (0.1 is stored, 1 is not). If createLoggerHit returns
     * null, the previous switch is kept. The DNS and KsWebView log flags are worked out from the
     * URL even when no rule matches.
     */
    private fun setSampleRate(uri: Uri?) {
        uri ?: return
        LoggerSampler.findSampleRule(uri)?.let { loggerSampleRate = it
            loggerSampleRate?.summaryRate?.rate?.takeIf { rate -> rate < 1 }?.run {
                sessionPageInfoModule.loadRate = toFloat() }
            LoggerSampler.createLoggerHit(it)?.let { loggerSwitch = it }
        }

        dnsInfoReport = YodaSwitchHelper.isPartlyMatchUrlList(uri, YODA_WEBVIEW_LOCAL_DNS_WHITE_LIST)
        ksWebViewAllowLog = YodaSwitchHelper.isPartlyMatchUrlList(uri, urlList = SessionManager.sessionSwitchManager.switchKsWebViewAllowLog)

        // Copies the final rule and switch into the page info, so both are included with the page
        // info.
        sessionPageInfoModule.sessionSampleInfo.sampleRules = loggerSampleRate
        sessionPageInfoModule.sessionSampleInfo.hit = loggerSwitch
    }
}
