/*
 * Collects everything reported about one WebView page load: URLs, load and error state,
 * blank-screen flags, cookie, offline, cache, pool and bridge data. Gson writes each field to a
 * report under its SerializedName key. Most fields stay null until callers set them, while
 * counters and error lists start as atomic or concurrent objects so threads can update them in
 * place. blankCheckResult works out the 1s/2s/3s blank flags from load timestamps. The two get…
 * helpers create their nested info objects on first use and keep them, and the add… helpers keep
 * their lists to five entries.
 */
package com.kwai.yoda.session.logger.webviewload

import android.os.Build

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.Yoda
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.offline.log.WebOfflineMatchDimension
import com.kwai.yoda.session.logger.sample.SampleHitRecord

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlin.jvm.JvmField

class SessionPageInfoModule {

    @SerializedName("refer_session_info")
    var referSessionInfo: ReferSessionInfo? = null

    @SerializedName("open_url")
    var openUrl: String? = null

    @SerializedName("direct_open")
    var directOpenInfo: DirectOpenInfo? = null

    @SerializedName("load_url")
    var loadUrl: String? = null

    @SerializedName("origin_load_url")
    var originLoadUrl: String? = null

    @SerializedName("forward_url")
    var forwardUrl: String? = null

    @SerializedName("biz_id")
    var bizId: String? = null

    @SerializedName("shell_name")
    var shellName: String? = null

    @SerializedName("action_source")
    var actionSource: String? = null

    @SerializedName("ks_sdk_version")
    var ksSdkVersion: String? = null

    @SerializedName("event_name")
    var mLoadEventName: String? = null

    @SerializedName("fid")
    var fid: Long? = null

    @SerializedName("webview_id")
    var webViewId: String? = null

    @SerializedName("title")
    @JvmField
    var title: String? = null

    /**
     * Starts true, so a page counts as a first load until a caller clears the flag.
     */
    @SerializedName("first_load")
    var firstLoad = true

    // 首次创建 WebView 标志
    @SerializedName("first_create_webview")
    var firstCreateWebView = false

    // 新增是：首次加载 or 加载新的URL
    @SerializedName("url_first_load")
    var urlFirstLoad = false

    @SerializedName("webview_load_cnt")
    var webViewLoadCount: Int? = null

    @SerializedName("webview_version")
    var webViewVersion: String? = null

    @SerializedName("webview_init_info")
    var webViewInitInfo: WebViewInitInfo? = null

    @SerializedName("sdk_init_info")
    var sdkInitInfo: SdkInitInfo? = null

    @SerializedName("network_score")
    var networkScore: Int? = null

    @SerializedName("load_rate")
    var loadRate: Float? = null

    @SerializedName("shell_type")
    var shellType: String = "webview"

    @SerializedName("action_msg")
    var actionMsg: String? = null

    @SerializedName("is_cold_start")
    var coldStart = false

    @SerializedName("webview_type")
    var webViewType: String? = null

    @SerializedName("pre_init_spring_yoda")
    var preInitYoda: Boolean? = null

    @SerializedName("app_foreground")
    var appForeground: Boolean? = null

    @SerializedName("end_load_ever_webview_Background")
    var endLoadEverWebViewBackground: Boolean? = null

    @SerializedName("end_load_webview_foreground")
    var endLoadWebViewForeground: Boolean? = null

    @SerializedName("webview_foreground")
    var webViewForeground: Boolean? = null

    @SerializedName("result_type")
    var resultType: String? = null

    @SerializedName("load_url_mode")
    var loadUrlMode: String? = null

    /**
     * Starts at -1 rather than null, so a status value is present even if no caller ever sets one.
     */
    @SerializedName("status")
    var status: Int? = -1

    @SerializedName("error_code")
    var errorCode: Int? = null

    @SerializedName("error_msg")
    var errorMsg: String? = null

    @SerializedName("report_error_msg")
    @JvmField
    var reportErrorMsg: String? = null

    // 白屏判断
    @SerializedName("ks_support_blank")
    var ksSupportBlank: Boolean? = null

    @SerializedName("is_blank_1s")
    var blank1s: Boolean? = null

    @SerializedName("is_blank_2s")
    var blank2s: Boolean? = null

    @SerializedName("is_blank_3s")
    var blank3s: Boolean? = null

    @SerializedName("first_lcp")
    var firstLcp: LCPDetail? = null

    @SerializedName("last_lcp")
    var lastLcp: LCPDetail? = null

    @SerializedName("last_cls")
    var lastCls: CLSDetail? = null

    @SerializedName("dom_performance")
    var domPerformance: String? = null

    @SerializedName("download_file_list")
    var downloadFileList: MutableList<DownloadFileInfo>? = null

    @SerializedName("choose_file_list")
    var chooseFileList: MutableList<ChooseFileInfo>? = null

    /**
     * Creates the list on the first call, then appends only while it holds fewer than five
     * entries; with five entries stored, a sixth info is silently dropped.
     */
    fun addChooseFile(info: ChooseFileInfo) {
        if (chooseFileList == null) {
            chooseFileList = ArrayList()
        }
        // The null-safe size check treats a missing list as size 0, though the list was just
        // created above.
        if ((chooseFileList?.size ?: 0) >= 5) {
            return
        }
        chooseFileList?.add(info)
    }

    /**
     * Same lazy creation and five-entry cap as addChooseFile, applied to downloaded files.
     */
    fun addDownLoadFile(info: DownloadFileInfo) {
        if (downloadFileList == null) {
            downloadFileList = ArrayList()
        }
        if ((downloadFileList?.size ?: 0) >= 5) {
            return
        }
        downloadFileList?.add(info)
    }

    @SerializedName("end_action")
    var endAction: String? = null

    @SerializedName("dup_keys")
    var cookieDupKeys: Set<String>? = null

    @SerializedName("modified_keys")
    var cookieModifiedKeys: Set<String>? = null

    @SerializedName("entry_keys")
    var cookieEntryKeys: Set<String>? = null

    @SerializedName("gap_keys")
    var cookieGapKeys: Set<String>? = null

    @SerializedName("important_miss")
    var cookieImportantMiss: List<String>? = null

    @SerializedName("cookie_secure")
    var cookieSecured: Boolean? = null

    @SerializedName("process_error_trace")
    var processErrorTrace: String? = null

    @SerializedName("override_url_intercepted")
    var overrideUrlIntercepted: Boolean? = null

    @SerializedName("native_miss")
    var cookieNativeMiss: ArrayList<String>? = null

    @SerializedName("show_user_error")
    var showUserError: Boolean? = null

    @SerializedName("error_user_action")
    var errorUserAction: String? = null

    @SerializedName("error_app_foreground")
    var errorAppForeground: Boolean? = null

    @SerializedName("error_webview_foreground")
    var errorWebViewForeground: Boolean? = null

    /**
     * Counters keyed by string in a synchronized map; each AtomicInteger value can be incremented
     * without further locking once it is in the map.
     */
    @SerializedName("cache_type")
    var cacheType: MutableMap<String, AtomicInteger> = Collections.synchronizedMap(mutableMapOf())
        set(value) {
            field = value
        }

    @SerializedName("idc_switch_info")
    var idcSwitchInfo: IDCLoadInfo? = null

    @SerializedName("hy_ids")
    var hyIds: List<String>? = null

    // offline webview 标签匹配维度
    @SerializedName("hy_match_info")
    var hyMatchInfo: List<WebOfflineMatchDimension>? = null

    @SerializedName("hy_match_fail_info")
    var hyMatchFailInfo: Map<String, Int>? = null

    @SerializedName("hy_all_match_count")
    var hyMatchCount = 0

    @SerializedName("hy_common_match_count")
    var hyCommonMatchCount = 0

    /**
     * Read from the Yoda config once, when the module is built; it is null if that config is null,
     * and later config changes do not reach this field.
     */
    @SerializedName("app_cold_start_info")
    var appColdStartInfo: AppColdStartInfo? = Yoda.get().config?.appColdStartInfo

    // 页面 H5 所在的域名
    @Transient
    var pageHost: String? = null

    @SerializedName("host_info")
    var hostInfo: List<HostInfoItem>? = null

    // http 请求information
    @SerializedName("http_request_list")
    var httpRequestList: List<String>? = null

    // http 错误信息
    @SerializedName("http_error_info")
    var httpErrorInfo: List<HttpErrorItem> = CopyOnWriteArrayList()
        set(value) {
            field = value
        }

    // H5 错误信息
    @SerializedName("h5_error_msg")
    var h5ErrorInfoList: List<Any> = CopyOnWriteArrayList()
        set(value) {
            field = value
        }

    @SerializedName("h5_error_msg_cnt")
    var h5ErrorInfoCount: Int? = null

    @SerializedName("is_low_disk_mode")
    @JvmField
    var isLowDiskMode = false

    @SerializedName("support_br")
    @JvmField
    var supportBr: Boolean? = null

    @SerializedName("growth_intercept_info")
    @JvmField
    var growthInterceptInfo: GrowthInterceptInfo? = null

    @SerializedName("tk_loading_info")
    @JvmField
    var tkLoadingInfo: TkLoadingInfo? = null

    @SerializedName("environment_info")
    var environmentInfo: EnvironmentInfo? = null

    @SerializedName("security_info")
    var securityInfo: SecurityInfo? = null

    @SerializedName("debug_info")
    var debugInfo: DebugInfo = DebugInfo()
        set(value) {
            field = value
        }

    // 是否打开缓存
    @SerializedName("pool_enabled")
    var poolEnabled: Boolean? = null

    // 是否使用了缓存池
    @SerializedName("pool_reused")
    var poolReUsed: Boolean? = null

    @SerializedName("pool_cached")
    var poolCached: Boolean? = null

    // 是否提前创建缓存失败，失败的原因
    @SerializedName("pool_create_fail_reason")
    var poolCreateFailReason: String? = null

    /**
     * Set to "system" on API levels below Lollipop (21); on newer devices it stays null until set.
     */
    @SerializedName("main_frame")
    var mainFrame: String? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) "system" else null

    @SerializedName("x_cache_info")
    var xcacheInfo: XCacheInfo = XCacheInfo()
        set(value) {
            field = value
        }

    @SerializedName("injected_js")
    var injectJS: Boolean? = null

    // 混合方案 offline hybrid 的请求次数 & 缓存次数
    @SerializedName("hy_all_request_count")
    var hyRequestCount: AtomicInteger = AtomicInteger(0)
        set(value) {
            field = value
        }

    @SerializedName("hy_all_cache_count")
    var hyCacheCount: AtomicInteger = AtomicInteger(0)
        set(value) {
            field = value
        }

    @SerializedName("sample")
    var sessionSampleInfo: SampleHitRecord = SampleHitRecord()
        set(value) {
            field = value
        }

    // 根据首帧绘制与开始加载的时间差判断 1s/2s/3s 白屏；没有首帧时间时，未白屏的项记为空
    fun blankCheckResult(timeStampMap: Map<String, Long>, captureBlankCheck: Array<Boolean?>?) {
        // Only when all three flags are non-null is the result treated as settled. A run that left
        // any flag null (no first paint yet) can be redone by a later call.
        if (blank1s != null && blank2s != null && blank3s != null) {
            return
        }
        // Without a start time the result cannot be derived from timestamps. A capture result with
        // exactly three entries is copied in as 1s, 2s and 3s. Any other size, or a null array,
        // leaves the flags unchanged, and the function returns either way.
        val startLoadTime = timeStampMap["start_load_time"] ?: run {
            captureBlankCheck?.apply {
                if (size == 3) {
                    setBlankResult(
                        blank1s = captureBlankCheck[0],
                        blank2s = captureBlankCheck[1],
                        blank3s = captureBlankCheck[2]
                    )
                }
            }
            return@blankCheckResult
        }
        // Only an explicit false skips the check; null is treated as supported.
        if (ksSupportBlank == false) {
            return
        }

        val firstPaintTime = timeStampMap["first_paint_time"]
        // With a first paint time, thresholds not yet passed are firmly false. Without one, they
        // stay null because the page may still paint.
        val notBlank: Boolean? = if (firstPaintTime == null) null else false
        // With no first paint, elapsed time is measured up to now, so the result depends on when
        // this is called.
        val diff = (firstPaintTime ?: System.currentTimeMillis()) - startLoadTime

        // Example: start 10000 and first paint 12500 give diff 2500, which sets true, true, false.
        // Start 10000 with no paint and now at 11500 gives diff 1500, which sets true, null, null.
        // A diff of exactly 1000 falls to the else branch, so 1s is not marked blank.
        when {
            diff > 3000 -> setBlankResult(blank1s = true, blank2s = true, blank3s = true)
            diff > 2000 -> setBlankResult(blank1s = true, blank2s = true, blank3s = notBlank)
            diff > 1000 -> setBlankResult(blank1s = true, blank2s = notBlank, blank3s = notBlank)
            else -> setBlankResult(blank1s = notBlank, blank2s = notBlank, blank3s = notBlank)
        }
    }

    /**
     * Overwrites all three flags, including with null, so any earlier values are discarded.
     */
    private fun setBlankResult(
        blank1s: Boolean? = null,
        blank2s: Boolean? = null,
        blank3s: Boolean? = null
    ) {
        this.blank1s = blank1s
        this.blank2s = blank2s
        this.blank3s = blank3s
    }

    // bridge 上报数据
    @SerializedName("bridge_invoke_count")
    @JvmField
    var bridgeCount = AtomicInteger(0)

    /**
     * Accumulated bridge time cost as an AtomicLong, so concurrent bridge calls can add to one
     * total.
     */
    @SerializedName("bridge_time_cost")
    @JvmField
    var bridgeCost = AtomicLong(0)

    @SerializedName("bridge_webview_null_count")
    @JvmField
    var bridgeWebViewNullCount = AtomicInteger(0)

    @SerializedName("bridge_callback_not_match_count")
    @JvmField
    var bridgeCallbackNotMatchCount = AtomicInteger(0)

    @SerializedName("bridge_secure_count")
    @JvmField
    var bridgeSecureCount = AtomicInteger(0)

    @SerializedName("bridge_not_exist_count")
    @JvmField
    var bridgeNotExistCount = AtomicInteger(0)

    @SerializedName("bridge_error_count")
    @JvmField
    var bridgeErrorCount = AtomicInteger(0)

    // JSBridge 信息
    @SerializedName("bridge_info")
    @JvmField
    var bridgeInfo = BridgeInfo()

    /**
     * Atomic counters of resource and API requests, updated from concurrent request callbacks and
     * serialized as their current values.
     */
    @SerializedName("resource_request_cnt")
    @JvmField
    var resourceRequestCount = AtomicInteger(0)

    @SerializedName("api_request_cnt")
    @JvmField
    var apiRequestCount = AtomicInteger(0)

    @SerializedName("extra_info")
    @JvmField
    var extraInfo = ExtraInfo()

    @SerializedName("activity_life_info")
    @JvmField
    var activityLifeInfo = ActivityLifeInfo()

    // yoda 性能优化项上报
    @SerializedName("performance_opt")
    var performanceOpt: PerformanceOptInfo = PerformanceOptInfo()
        set(value) {
            field = value
        }

    /**
     * Returns the stored EnvironmentInfo, or creates one, stores it, and returns it, so later
     * calls and the serialized field share that same instance.
     */
    fun getPageEnvironmentInfo(): EnvironmentInfo {
        return this.environmentInfo ?: run {
            EnvironmentInfo().also {
                this.environmentInfo = it
            }
        }
    }

    /**
     * Same lazy creation as getPageEnvironmentInfo, for the security info field.
     */
    fun getPageSecurityInfo(): SecurityInfo {
        return this.securityInfo ?: run {
            SecurityInfo().also {
                this.securityInfo = it
            }
        }
    }
}
