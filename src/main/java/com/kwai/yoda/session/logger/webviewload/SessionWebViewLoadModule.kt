/*
 * Records the timestamps of a WebView session's loading events and works out the time between
 * them. logWebViewLoadEvent is the entry point. It first runs an order check that only writes to
 * the log, then stores the raw timestamp, and for listed events stores the delay since user_click
 * or since created. getTimeStamp and hasEventBefore read the timestamps written there. A delay is
 * computed only if its reference event was logged earlier.
 */
package com.kwai.yoda.session.logger.webviewload

import com.kwai.yoda.session.SessionManager
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.ConcurrentHashMap

/**
 * WebView加载日志模块
 */
class SessionWebViewLoadModule {

    /**
     * Set only when a "created" event is logged; after-created delays are measured from it.
     */
    var mCreatedTime: Long? = null
        private set
    private var mUserClickTime: Long? = null

    /**
     * 记录webview加载相关的事件的时间戳
     * eg: mTimeStampRecordMap["start_load_time"]= 12345
     */
    val mTimeStampRecordMap: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * 记录webview加载相关的事件的时间打点
     * eg: mInterTimeRecordMap["webview_start_load"]= 12345
     */
    val mInterTimeRecordMap: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * Events accepted by the order check, in the order they arrived.
     */
    private val alreadyLoadEventList = mutableListOf<String>()

    /**
     * Never stops recording. It runs before the timestamp is stored, so an empty timestamp map
     * means this is the first event logged.
     */
    private fun traceWrongEvent(event: String, sessionId: String, url: String) {
        val preferEvent = ORDER_EVENT_LIST.indexOf(event)
        if (mTimeStampRecordMap.isEmpty() && !FIRST_EVENT_LIST.contains(event)) {
            YodaLogcat.i(TAG, "--- traceWrongEvent, first event wrong, event:$event, url:$url, sessionId:$sessionId")
            return
        }
        // Events missing from ORDER_EVENT_LIST are never added to the order list.
        if (preferEvent < 0) {
            return
        }
        if (alreadyLoadEventList.contains(event)) {
            YodaLogcat.i(TAG, "--- traceWrongEvent, double entry event, event:$event, url:$url, sessionId:$sessionId")
            return
        }
        if (alreadyLoadEventList.isEmpty()) {
            alreadyLoadEventList.add(event)
            return
        }
        // If the list ends with "page_start" (index 1), then "start_load" (index 3) is reported
        // because it is not index 2. It is still appended. The logged "prefer event" is the last
        // recorded event.
        ORDER_EVENT_LIST.indexOf(alreadyLoadEventList.last()).let {
            if (preferEvent != it + 1) {
                YodaLogcat.i(TAG, "--- traceWrongEvent, order wrong, event:$event, prefer event:${alreadyLoadEventList.last()}, url:$url, sessionId:$sessionId")
            }
        }
        alreadyLoadEventList.add(event)
    }

    /**
     * 获取相关事件的时间戳
     *
     * @param loadEvent
     * @return 返回获取的时间戳,获取失败,返回-1
     */
    fun getTimeStamp(loadEvent: String): Long {
        // For example, "start_load" is read from the key "start_load_time".
        return mTimeStampRecordMap["${loadEvent}${TIME_STAMP}"] ?: -1L
    }

    /**
     * 判断是否记录过该事件，以判断重入
     *
     * @param loadEvent event
     * @return true为再次进入，false为首次进入
     */
    fun hasEventBefore(loadEvent: String): Boolean {
        return mTimeStampRecordMap.keys.contains("$loadEvent$TIME_STAMP")
    }

    /**
     * 记录webview状态流转的事件
     *
     * @param loadEvent 各事件的名称,参考[BEFORE_CREATED_LIST]||[AFTER_CREATED_LIST]
     * @param timeStamp   相关事件的时间戳
     */
    fun logWebViewLoadEvent(loadEvent: String, timeStamp: Long, sessionId: String, url: String) {
        traceWrongEvent(loadEvent, sessionId, url)
        if (SessionManager.sessionSwitchManager.traceWebViewLoadEventList.contains(loadEvent)) {
            YodaLogcat.i(TAG, "--- special trace event:$loadEvent, $sessionId")
        }
        // The literal suffix matches TIME_STAMP, so the readers find this key. A repeated event
        // overwrites the earlier value.
        mTimeStampRecordMap["${loadEvent}_time"] = timeStamp
        if (loadEvent == "user_click") {
            mUserClickTime = timeStamp
        }
        if (loadEvent == "created") {
            mCreatedTime = timeStamp
        }
        if (BEFORE_CREATED_LIST.contains(loadEvent) && mUserClickTime != null) {
            // With user_click at 1000 and page_start at 1250, webview_page_start is 250. "created"
            // itself is measured from user_click.
            mInterTimeRecordMap["webview_$loadEvent"] = timeStamp - mUserClickTime!!
        }
        // With created at 2000 and start_load at 2300, webview_start_load is 300. did_start_load
        // is in ORDER_EVENT_LIST but not here, so it gets no delay.
        if (AFTER_CREATED_LIST.contains(loadEvent) && mCreatedTime != null) {
            mInterTimeRecordMap["webview_$loadEvent"] = timeStamp - mCreatedTime!!
        }
    }

    companion object {
        const val TAG = "SessionWebViewLoadModule"

        /**
         * Suffix that the writer and the readers share when building keys.
         */
        const val TIME_STAMP = "_time"

        /**
         * webview创建前事件
         */
        private val BEFORE_CREATED_LIST =
            listOf(
                "page_start",
                "page_show",
                "pre_create",
                "created"
            )

        /**
         * webview创建后事件
         */
        private val AFTER_CREATED_LIST =
            listOf(
                "bridge_ready",
                "start_load",
                "did_end_load",
                "load_error",
                /* paint */
                "first_paint",
                "first_content_paint",
                "first_non_empty_paint",
            )

        /**
         * 首次进入时的事件
         */
        private val FIRST_EVENT_LIST =
            listOf(
                "user_click",
                "page_start",
                "pre_create",
                "created"
            )

        /**
         * 事件顺序
         */
        private val ORDER_EVENT_LIST =
            listOf(
                "user_click",
                "page_start",
                "created",
                "start_load",
                "did_start_load",
                "did_end_load",
            )
    }
}
