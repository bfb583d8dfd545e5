/*
 * Builds and sends a hybrid load statistics event for one webview lifecycle step of a session.
 * reportWebViewLoadEvent checks the message, then calls reportLoadEvent, which drops event types
 * outside the allow-list. For the rest, it first fills the session's page info module through
 * prepareSessionPageInfo and then packs it with the recorded load times into a JSON list on the
 * session's shared HybridLoadStatEvent. The logger's modules and that event are changed in place
 * on every report, so fields filled once carry over to later reports of the same session.
 */
package com.kwai.yoda.session.logger.webviewload

import android.util.Log
import com.kuaishou.protobuf.log.event.custom.nano.HybridStatEvent
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.utils.SystemUtils
import com.kwai.yoda.secure.xss.XssManager
import com.kwai.yoda.session.logger.HybridDataItem
import com.kwai.yoda.session.logger.Reporter
import com.kwai.yoda.session.logger.SessionLogger
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.LinkedHashMap
import java.util.Locale

class WebViewLoadReporter : Reporter() {

    companion object {

        private const val TAG = "WebViewLoadReporter"

        /**
         * Allow-list checked by exact, case-sensitive match in reportLoadEvent; any other type is
         * logged and not reported, and "h5_trigger" is the only entry tagged with an H5 trigger
         * source.
         */
        val REPORT_LOAD_EVENT_LIST: List<String> = listOf(
            "user_click",
            "page_start",
            "created",
            "start_load",
            "did_start_load",
            "did_end_load",
            "load_error",
            "unload",
            "destroy",
            "user_cancel",
            "h5_trigger"
        )

        /**
         * Each early return (null message, null or empty event type, no session logger) only logs;
         * any exception thrown while building or sending the report is caught and logged here, so
         * callers never see it.
         */
        @JvmStatic
        fun reportWebViewLoadEvent(message: SessionLoadReportMessage?) {
            if (message == null) {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent, message is null, so return"
                )
                return
            }

            val webViewEventType = message.webViewEventType
            if (webViewEventType.isNullOrEmpty()) {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent, event is null, so return"
                )
                return
            }

            val logger = message.sessionLogger
            if (logger == null) {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent, session not exist" + "webViewEventType:" + message.webViewEventType
                )
                return
            } else {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent start" + ", webViewEventType:" + message.webViewEventType + ", sessionId:" + logger.sessionId
                )
            }

            try {
                reportLoadEvent(
                    webViewEventType,
                    message.eventTimeStamp,
                    logger,
                    message.extraInfo
                )
            } catch (e: Exception) {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent, exception:" + e + ",  " + Log.getStackTraceString(e)
                )
            }
        }

        private fun reportLoadEvent(
            webViewEventType: String,
            eventTimeStamp: Long,
            logger: SessionLogger,
            extraInfo: Any?
        ) {
            if (!REPORT_LOAD_EVENT_LIST.contains(webViewEventType)) {
                YodaLogcat.i(
                    TAG,
                    "--- reportWebViewLoadEvent, not in reportEventList," + "  webViewEventType:" + webViewEventType + ", sessionId:" + logger.sessionId
                )
                return
            }

            // Order matters for the JSON array: the webview_load item is always first, followed by
            // extraInfo only when it is non-null.
            val hybridDataList = mutableListOf<Any>()
            val hybridDataItem = HybridDataItem()
            hybridDataItem.key = "webview_load"
            hybridDataItem.eventClientTimeStamp = eventTimeStamp
            // A new LinkedHashMap copies the entries as they stand now; interval entries go in
            // after timestamp entries, so a key present in both takes the interval value but keeps
            // its first position.
            val hybridLoadValue = LinkedHashMap<String, Long>()
            hybridLoadValue.putAll(logger.sessionWebViewLoadModule.mTimeStampRecordMap)
            hybridLoadValue.putAll(logger.sessionWebViewLoadModule.mInterTimeRecordMap)
            hybridDataItem.value = hybridLoadValue
            // If page info preparation throws, the error text is stored in reportErrorMsg and the
            // report still goes out with whatever fields were filled before the failure.
            try {
                prepareSessionPageInfo(logger)
            } catch (e: Exception) {
                YodaLogcat.i(
                    TAG,
                    "---- reportWebViewLoadEvent, exception:" + e + ", " + Log.getStackTraceString(
                        e
                    )
                )
                //这里catch，有错误，但还是上报
                logger.sessionPageInfoModule.reportErrorMsg = e.toString()
            }
            // Locale.US keeps the case mapping independent of the device locale, e.g.
            // "did_end_load" becomes "DID_END_LOAD".
            logger.sessionPageInfoModule.mLoadEventName =
                webViewEventType.uppercase(Locale.US)
            // The dimension is the module object itself, so it is serialised with its state at the
            // moment of the JSON conversion below.
            hybridDataItem.dimension = logger.sessionPageInfoModule
            hybridDataList.add(hybridDataItem)

            if (extraInfo != null) {
                hybridDataList.add(extraInfo)
            }

            // For example "h5_trigger" gives "H5", while "page_start" or "unload" give "NATIVE".
            val eventTriggerSource: String = if (webViewEventType == "h5_trigger") {
                "H5"
            } else {
                "NATIVE"
            }

            reportWebViewLoadHybridPbEvent(
                eventTriggerSource,
                logger.hybridLoadStatEvent,
                hybridDataList
            )

            YodaLogcat.i(
                TAG,
                "--- reportWebViewLoadEvent success, webViewEventType:" + webViewEventType + ", sessionId:" + logger.sessionId
            )
        }

        /**
         * Mutates the session's page info module in place; the blink main-frame check near the end
         * reads xcacheInfo.injectedResourceUrls only after the three xcacheInfo prepare calls have
         * run.
         */
        private fun prepareSessionPageInfo(logger: SessionLogger) {
            val sessionPageInfoModule = logger.sessionPageInfoModule
            logger.sessionRequestModule.getMatchRecord(sessionPageInfoModule)

            // Cookie details are collected only when the session's cookie switch is on, keyed by
            // the module's loadUrl.
            if (logger.switchWebViewCookieReport) {
                logger.sessionCookieModule.getCookieInfo(
                    sessionPageInfoModule,
                    sessionPageInfoModule.loadUrl
                )
            }
            val azeroth = Azeroth2
            // Only a page running outside the main process gets its process name recorded in
            // processErrorTrace.
            if (!SystemUtils.isInMainProcess(azeroth.appContext)) {
                sessionPageInfoModule.processErrorTrace = "processName:" + SystemUtils.getProcessName(azeroth.appContext)
            }
            sessionPageInfoModule.appForeground = azeroth.isAppInForeground
            // With DNS reporting on, hostInfo is replaced by a version derived from its current
            // value.
            if (logger.dnsInfoReport) {
                sessionPageInfoModule.hostInfo = logger.sessionRequestModule.getRequestHostInfoWithDNS(sessionPageInfoModule.hostInfo)
            }
            sessionPageInfoModule.httpRequestList = logger.sessionRequestModule.mHttpRequestList
            // Every webview read goes through ?.get(), so a missing or cleared view yields null
            // for these fields instead of failing.
            sessionPageInfoModule.domPerformance = logger.mYodaBaseWebView?.get()?.yodaKsWebView?.webPerformanceJsonString
            sessionPageInfoModule.blankCheckResult(
                logger.sessionWebViewLoadModule.mTimeStampRecordMap,
                logger.mYodaBaseWebView?.get()?.blankCheckResult
            )

            //xcacheInfo
            sessionPageInfoModule.xcacheInfo.prepareBlinkInfo(logger)
            sessionPageInfoModule.xcacheInfo.prepareCodeCacheInfo(logger)
            sessionPageInfoModule.xcacheInfo.preparePreConnectInfo(logger)

            // XSS check info and environment info are filled only while still null, so later
            // reports of the session keep the first values.
            if (sessionPageInfoModule.securityInfo?.xssCheckInfo == null) {
                sessionPageInfoModule.getPageSecurityInfo().xssCheckInfo = XssManager.reportXssCheckResult(
                    logger.urlPackage?.page2
                )
            }
            if (sessionPageInfoModule.environmentInfo == null) {
                sessionPageInfoModule.environmentInfo =
                        logger.mYodaBaseWebView?.get()?.environmentInfo
            }

            val javascriptBridge = logger.mYodaBaseWebView?.get()?.javascriptBridge
            // newAuth is only ever set to true here, never reset.
            if (javascriptBridge?.mCheckBridgeUrlEnabled == true) {
                sessionPageInfoModule.getPageSecurityInfo().getPageBridgeCheckAuth().newAuth = true
            }
            sessionPageInfoModule.performanceOpt.bridgeAsync =
                    logger.mYodaBaseWebView?.get()?.bridgeAsync

            // Treat the main frame as blink when one of the injected resources is the page itself
            if (sessionPageInfoModule.mainFrame != "blink") {
                // Example: with page2 equal to P and injected URLs [A, P], the filter keeps [P],
                // so mainFrame becomes "blink"; once set, later reports skip this check.
                val resourceUrls = sessionPageInfoModule.xcacheInfo.injectedResourceUrls?.filter {
                    !it.isNullOrEmpty() && it == logger.hybridLoadStatEvent.urlPackage?.page2
                }
                if (!resourceUrls.isNullOrEmpty()) {
                    sessionPageInfoModule.mainFrame = "blink"
                }
            }

            // The count is null when the error list is null.
            sessionPageInfoModule.h5ErrorInfoCount = sessionPageInfoModule.h5ErrorInfoList?.size
        }

        private fun reportWebViewLoadHybridPbEvent(
            eventTriggerSource: String,
            event: HybridStatEvent.HybridLoadStatEvent,
            hybridDataList: MutableList<Any>
        ) {
            // The shared event's source, data and a null clientExtraAttr are overwritten on each
            // call; an existing clientExtraAttr is kept.
            event.eventTriggerSource = eventTriggerSource
            event.data = GsonHelper.toJson(hybridDataList)
            if (event.clientExtraAttr == null) {
                event.clientExtraAttr = ""
            }
            // Hands the filled event to the inherited reportHybridEvent with these two fixed
            // labels.
            reportHybridEvent(event, "YodaSDK", "hybrid_load_stat_event")
        }
    }
}
