/*
 * Holds everything recorded about one web view load and serializes it with Gson, each field
 * written under the JSON key in its @SerializedName. Counters are AtomicInteger or AtomicLong, the
 * error lists are CopyOnWriteArrayList and cacheType is a synchronized map, so these can be
 * updated from several threads while the record fills. detectBlankScreen turns the load-start and
 * first-paint timestamps into the three blank-screen flags, or falls back to capture results when
 * no start time exists. It stores the flags through setBlankChecks, which other code can also call
 * directly. getOrCreateSecurityInfo creates the security section on demand, and addChooseFileInfo
 * caps the chosen-file list.
 */
package com.kwai.yoda.session.logger.webviewload

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.kwai.yoda.Yoda
import com.kwai.yoda.kernel.idc.IdcSwitchInfo
import com.kwai.yoda.offline.log.HyMatchInfo
import com.kwai.yoda.session.logger.sample.SampleHitRecord
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Most fields start as null, so Gson by default leaves them out of the JSON until set, while
 * primitives, atomics and nested objects with defaults are always written.
 */
class WebViewLoadInfo {

    @SerializedName("event_name")
    var eventName: String? = null

    @SerializedName("biz_id")
    var bizId: String? = null

    @SerializedName("fid")
    var frameId: Long? = null

    @SerializedName("shell_type")
    var shellType: String = "webview"

    @SerializedName("shell_name")
    var shellName: String? = null

    //webview id
    @SerializedName("webview_id")
    var webviewId: String? = null

    //webview type
    @SerializedName("webview_type")
    var webviewType: String? = null

    // webview内核版本号
    @SerializedName("webview_version")
    var webviewVersion: String? = null

    @SerializedName("action_msg")
    var actionMsg: String? = null

    //请求错误信息
    @SerializedName("error_msg")
    var errorMsg: String? = null
    //请求错误信息
    @SerializedName("report_error_msg")
    @JvmField
    var reportErrorMsg: String? = null
    //webview error code
    @SerializedName("error_code")
    var errorCode: Int? = null

    @SerializedName("show_user_error")
    var showUserError: Boolean? = null

    @SerializedName("network_score")
    var networkScore: Int? = null

    @SerializedName("result_type")
    var resultType: String? = null

    @SerializedName("action_source")
    var actionSource: String? = null

    @SerializedName("ks_sdk_version")
    var ksSdkVersion: String? = null

    @SerializedName("load_url_mode")
    var loadUrlMode: String? = null

    //error detail info
    @SerializedName("h5_error_msg")
    var h5ErrorMsg: MutableList<Any> = CopyOnWriteArrayList()
    /**
     * Kept apart from h5ErrorMsg, so its value is whatever the caller sets and is not derived from
     * the list size.
     */
    @SerializedName("h5_error_msg_cnt")
    var h5ErrorMsgCount: Int? = null
    @SerializedName("http_error_info")
    var httpErrorInfo: MutableList<HttpErrorInfo> = CopyOnWriteArrayList()

    // loadUrl
    @SerializedName("load_url")
    var loadUrl: String? = null
    @Transient
    var currentUrl: String? = null

    // openUrl
    @SerializedName("open_url")
    var openUrl: String? = null

    @SerializedName("forward_url")
    var forwardUrl: String? = null

    @SerializedName("end_action")
    var endAction: String? = null

    @SerializedName("end_load_webview_foreground")
    var endLoadWebviewForeground: Boolean? = null

    @SerializedName("end_load_ever_webview_Background")
    var endLoadEverWebviewBackground: Boolean? = null

    @SerializedName("dom_performance")
    var domPerformance: String? = null

    @SerializedName("host_info")
    var hostInfo: MutableList<HostInfo>? = null

    @SerializedName("is_low_disk_mode")
    @JvmField
    var isLowDiskMode = false

    @SerializedName("first_load")
    var firstLoad = true

    @SerializedName("load_rate")
    var loadRate: Float? = null

    @SerializedName("last_cls")
    var lastCls: LastClassInfo? = null

    @SerializedName("dup_keys")
    var dupKeys: MutableSet<String>? = null

    @SerializedName("gap_keys")
    var gapKeys: MutableSet<String>? = null

    @SerializedName("modified_keys")
    var modifiedKeys: MutableSet<String>? = null

    @SerializedName("entry_keys")
    var entryKeys: MutableSet<String>? = null

    @SerializedName("important_miss")
    var importantMiss: MutableList<String>? = null

    @SerializedName("webview_load_cnt")
    var webviewLoadCount: Int? = null

    @SerializedName("first_create_webview")
    var firstCreateWebview = false

    @SerializedName("cookie_secure")
    var cookieSecure: Boolean? = null

    @SerializedName("environment_info")
    var environmentInfo: EnvironmentInfo? = null


    @SerializedName("security_info")
    var securityInfo: SecurityInfo? = null

    @SerializedName("hy_ids")
    var hyIds: MutableList<String>? = null

    @SerializedName("url_first_load")
    var urlFirstLoad = false

    @SerializedName("native_miss")
    var nativeMiss: ArrayList<String>? = null

    @SerializedName("is_blank_1s")
    var isBlank1s: Boolean? = null

    @SerializedName("is_blank_2s")
    var isBlank2s: Boolean? = null

    @SerializedName("is_blank_3s")
    var isBlank3s: Boolean? = null

    @SerializedName("pre_init_spring_yoda")
    var preInitSpringYoda: Boolean? = null

    @SerializedName("ks_support_blank")
    var ksSupportBlank: Boolean? = null

    @SerializedName("hy_all_request_count")
    var hyAllRequestCount = AtomicInteger(0)

    @SerializedName("hy_all_match_count")
    var hyAllMatchCount = 0

    @SerializedName("hy_common_match_count")
    var hyCommonMatchCount = 0

    @SerializedName("hy_match_info")
    var hyMatchInfo: List<HyMatchInfo>? = null

    @SerializedName("hy_match_fail_info")
    var hyMatchFailInfo: Map<String, Int>? = null

    @SerializedName("hy_all_cache_count")
    var hyAllCacheCount = AtomicInteger(0)
    @SerializedName("sample")
    var sample = SampleHitRecord()

    @SerializedName("activity_life_info")
    @JvmField
    var activityLifeInfo: ActivityLifeInfo = ActivityLifeInfo()

    /**
     * Read once when this object is constructed, so later changes to the Yoda config do not reach
     * an existing record; it is null when the config is null.
     */
    @SerializedName("app_cold_start_info")
    var appColdStartInfo: AppColdStartInfo? = Yoda.get().config?.appColdStartInfo

    @SerializedName("resource_request_cnt")
    @JvmField
    var resourceRequestCount = AtomicInteger(0)

    @SerializedName("api_request_cnt")
    @JvmField
    var apiRequestCount = AtomicInteger(0)
    @SerializedName("error_user_action")
    var errorUserAction: String? = null

    @SerializedName("first_lcp")
    var firstLcp: LcpInfo? = null

    @SerializedName("last_lcp")
    var lastLcp: LcpInfo? = null
    //app是用户前后台状态
    @SerializedName("app_foreground")
    var appForeground: Boolean? = null
    //webview是webview前后台状态
    @SerializedName("webview_foreground")
    var webviewForeground: Boolean? = null

    /**
     * Starts at -1 rather than null, so a status is written even when none was ever assigned.
     */
    @SerializedName("status")
    var status: Int? = -1

    @SerializedName("cache_type")
    var cacheType: MutableMap<String, AtomicInteger?> = Collections.synchronizedMap(mutableMapOf())

    @SerializedName("refer_session_info")
    var referSessionInfo: ReferSessionInfo? = null

    @SerializedName("title")
    @JvmField
    var title: String? = null

    @SerializedName("error_app_foreground")
    var errorAppForeground: Boolean? = null

    @SerializedName("error_webview_foreground")
    var errorWebviewForeground: Boolean? = null

    @SerializedName("sdk_init_info")
    var sdkInitInfo: SdkInitInfo? = null

    @SerializedName("extra_info")
    @JvmField
    var extraInfo = ExtraInfo()

    @SerializedName("is_cold_start")
    var isColdStart = false

    @SerializedName("process_error_trace")
    var processErrorTrace: String? = null

    @SerializedName("pool_enabled")
    var poolEnabled: Boolean? = null

    @SerializedName("pool_cached")
    var poolCached: Boolean? = null

    @SerializedName("pool_reused")
    var poolReused: Boolean? = null

    @SerializedName("pool_create_fail_reason")
    var poolCreateFailReason: String? = null

    @SerializedName("bridge_invoke_count")
    @JvmField
    var bridgeInvokeCount = AtomicInteger(0)

    @SerializedName("bridge_time_cost")
    @JvmField
    var bridgeTimeCost = AtomicLong(0)

    @SerializedName("bridge_webview_null_count")
    @JvmField
    var bridgeWebviewNullCount = AtomicInteger(0)

    @SerializedName("bridge_callback_not_match_count")
    @JvmField
    var bridgeCallbackNotMatchCount = AtomicInteger(0)

    @SerializedName("bridge_secure_count")
    @JvmField
    var bridgeSecureCount = AtomicInteger(0)

    @SerializedName("bridge_not_exist_count")
    @JvmField
    var bridgeNotExistCount = AtomicInteger(0)

    //bridge接口执行异常的次数
    @SerializedName("bridge_error_count")
    @JvmField
    var bridgeErrorCount = AtomicInteger(0)

    // 低于 Android 5.0 时默认为 "system"
    @SerializedName("main_frame")
    var mainFrame: String? = if (Build.VERSION.SDK_INT < 21) "system" else null

    @SerializedName("injected_js")
    var injectedJs: Boolean? = null

    @SerializedName("choose_file_list")
    var chooseFileList: MutableList<ChooseFileInfo>? = null

    @SerializedName("bridge_info")
    @JvmField
    var bridgeInfo: BridgeInfo = BridgeInfo()

    @SerializedName("performance_opt")
    var performanceOpt: PerformanceOpt = PerformanceOpt()
    @SerializedName("debug_info")
    var debugInfo: DebugInfo = DebugInfo()
    @SerializedName("idc_switch_info")
    var idcSwitchInfo: IdcSwitchInfo? = null

    @SerializedName("http_request_list")
    var httpRequestList: MutableList<String>? = null

    /**
     * x-cache 相关信息
     */
    @SerializedName("x_cache_info")
    var xCacheInfo: XCacheInfo = XCacheInfo()

    /**
     * 获取页面首屏白屏标记
     * @param timeStampMap 事件时间戳
     * @param captureBlankCheck 白屏截图检测结果, 依次对应 1s, 2s, 3s
     */
    fun detectBlankScreen(timeStampMap: MutableMap<String, Long>, captureBlankCheck: Array<Boolean?>?) {
        // 如果白屏截图测试时间已计算出对应的值, 避免重复计算
        if (isBlank1s != null && isBlank2s != null && isBlank3s != null) {
            // Skips recomputing only when all three flags are non-null; a run that left any flag
            // null, for example before first paint, is computed again on the next call.
            return
        }

        // With no start timestamp the capture results are used only when the array holds exactly
        // three entries; otherwise the flags stay unchanged and the method returns.
        val loadStartTimestamp = timeStampMap["start_load_time"] ?: run {
            //如果时间戳为空，使用JS测试结果，
            if (captureBlankCheck?.size == 3) {
                setBlankChecks(captureBlankCheck[0], captureBlankCheck[1], captureBlankCheck[2])
            }
            return
        }

        // Only an explicit false stops detection; null is treated as supported.
        if (ksSupportBlank == false) {
            // 如果 KS 环境不支持检测则返回
            return
        }

        val firstPaintTimestamp = timeStampMap["first_paint_time"]
        // 有首帧时间时, 未白屏的时间点记为 false, 否则记为 null
        val notBlank: Boolean? = if (firstPaintTimestamp != null) false else null
        // 计算白屏耗时
        val loadCostTime = (firstPaintTimestamp ?: System.currentTimeMillis()) - loadStartTimestamp
        // Bounds are strict, so exactly 2000 ms falls into the over-1000 branch, and exactly 1000
        // ms counts as not blank at every checkpoint.
        when {
            // 当加载耗时超过3秒时, 1,2,3三个时间点均为白屏
            loadCostTime > 3000 -> {
                setBlankChecks(true, true, true)
            }
            // 当加载耗时超过2秒并且不到3秒钟时, 对应1s, 2s加载白屏,3s无法判断
            loadCostTime > 2000 -> {
                setBlankChecks(true, true, notBlank)
            }
            // 当加载耗时超过1秒并且不到2秒钟, 则表示 1s内为白屏,2s,3s无结果
            loadCostTime > 1000 -> {
                setBlankChecks(true, notBlank, notBlank)
            }
            // 当小于1秒时为非白屏
            else -> {
                setBlankChecks(notBlank, notBlank, notBlank)
            }
        }
    }

    /**
     * 设置白屏检测结果
     */
    fun setBlankChecks(blankCheck1s:Boolean?,blankCheck2s:Boolean?,blankCheck3s:Boolean?) {
        // All three are written together, so the early return in detectBlankScreen sees a full set
        // only after a call where every argument was non-null.
        isBlank1s = blankCheck1s
        isBlank2s = blankCheck2s
        isBlank3s = blankCheck3s
    }

    /**
     * Creates the SecurityInfo on first use and stores it, so later calls return the same
     * instance; copying the property into a local lets the null check smart-cast on a mutable var.
     */
    fun getOrCreateSecurityInfo(): SecurityInfo {
        var info = securityInfo
        if (info == null) {
            info = SecurityInfo()
            securityInfo = info
        }
        return info
    }

    /**
     * Adds only while fewer than five entries are held, and further calls are ignored once five
     * are held. The list is never created here, so entries are recorded only after chooseFileList
     * has been assigned.
     */
    fun addChooseFileInfo(chooseFileInfo: ChooseFileInfo) {
        if ((chooseFileList?.size ?: 0) >= 5) {
            return
        }

        // The safe call makes this a no-op while chooseFileList is null; the size check above
        // reads a null list as zero entries.
        chooseFileList?.add(chooseFileInfo)
    }
}
