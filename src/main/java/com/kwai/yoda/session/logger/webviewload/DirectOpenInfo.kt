/*
 * Gson-mapped set of nullable flags, times and settings recorded for a page open. It covers cold
 * start, pre-initialisation, caching, process mode, pause switches, preload choices and sampling.
 * Each field stays null until a caller sets it. JSON keys come from @SerializedName, not from
 * property names, so a property can be renamed without changing output. Fields without @JvmField
 * are reached from Java through getters and setters.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * 批量后台配置数据
 */
class DirectOpenInfo {
    /**
     * 环境
     */
    @SerializedName("app_cold_start")
    @JvmField
    var appColdStart: Boolean? = null

    /**
     * Uses the same key and type as AppColdStartInfo.appLaunchInfo, so both objects emit matching
     * JSON for this field.
     */
    @SerializedName("app_launch_info")
    @JvmField
    var appLaunchInfo: Map<String, Boolean>? = null

    @SerializedName("direct_open_type")
    @JvmField
    var directOpenType: String? = null

    /**
     * 前置任务准备
     */
    @SerializedName("pre_init_yoda_time")
    var preInitYodaTime: Long? = null

    /**
     * The property name differs from its key, "pre_init_ks_time". Search by key when tracing
     * logged data.
     */
    @SerializedName("pre_init_ks_time")
    var preInitKsWebViewTime: Long? = null

    /**
     * 是否同步初始化Yoda
     */
    @SerializedName("sync_pre_init_yoda")
    var syncPreInitYoda: Boolean? = null

    /**
     * 是否同步初始化KsWebView
     */
    @SerializedName("sync_pre_init_ks")
    var syncPreInitKs: Boolean? = null

    @SerializedName("is_preInit_yoda")
    @JvmField
    var isPreInitYoda: Boolean? = null

    @SerializedName("is_preInit_offline")
    @JvmField
    var isPreInitOffline: Boolean? = null

    @SerializedName("is_preInit_kswebview")
    @JvmField
    var isPreInitKsWebView: Boolean? = null

    /**
     * 前端缓存
     */
    @SerializedName("is_x_cache_opt")
    @JvmField
    var isXCacheOpt: Boolean? = null

    @SerializedName("single_process")
    @JvmField
    var singleProcess: Boolean? = null

    /**
     * This is a switch value, kept apart from isPauseTTi below under its own key. Setting one does
     * not set the other.
     */
    @SerializedName("switch_is_pause_obiwan")
    @JvmField
    var switchIsPauseObiwan: Boolean? = null

    @SerializedName("switch_is_pause_tti")
    @JvmField
    var switchIsPauseTTi: Boolean? = null

    /**
     * 是否真正卡顿
     */
    @SerializedName("is_pause_tti")
    @JvmField
    var isPauseTTi: Boolean? = null

    /**
     * 前端后台触发
     */
    @SerializedName("is_background_pause_tti")
    @JvmField
    var isBackgroundPauseTTi: Boolean? = null

    /**
     * The start time pairs with pause_tti_et below. Both stay null unless a caller records them.
     */
    @SerializedName("pause_tti_st")
    var pauseTTiStartTime: Long? = null

    /**
     * The property name has an extra S that is not in the key "pause_tti_et".
     */
    @SerializedName("pause_tti_et")
    var pauseTTiSEndTime: Long? = null

    @SerializedName("use_pre_init_webview")
    @JvmField
    var usePreInitWebView: Boolean? = null

    @SerializedName("preload_on_ui_thread")
    @JvmField
    var preloadOnUiThread: Boolean? = null

    @SerializedName("pre_load_url")
    @JvmField
    var preLoadUrl: Boolean? = null

    @SerializedName("pre_load_icon")
    @JvmField
    var preLoadIcon: Boolean? = null

    @SerializedName("pre_init_webstorage")
    @JvmField
    var preInitWebStorage: Boolean? = null

    @SerializedName("pre_init_webstorage_instead_preload")
    @JvmField
    var preInitWebStorageInsteadPreload: Boolean? = null

    @SerializedName("is_min_preInit_yoda")
    @JvmField
    var isMinPreInitYoda: Boolean? = null

    @SerializedName("is_pre_init_bc")
    @JvmField
    var isPreInitBc: Boolean? = null

    @SerializedName("h5_scheme_cold_st")
    var h5SchemeColdSt: Long? = null

    /**
     * The property name differs from its key, "h5_scheme_module_st".
     */
    @SerializedName("h5_scheme_module_st")
    var h5SchemeInitModuleSt: Long? = null

    /**
     * 采样考虑
     */
    @SerializedName("obiwan_enableSample")
    @JvmField
    var obiwanEnableSample: Boolean? = null

    /**
     * A nullable Float kept separate from obiwanEnableSample, so a value may be logged whether or
     * not sampling is on.
     */
    @SerializedName("obiwan_sampleValue")
    @JvmField
    var obiwanSampleValue: Float? = null

    /**
     * A nullable list of strings, serialized as a JSON array when set.
     */
    @SerializedName("ui_front_messages")
    var uiFrontMessages: List<String>? = null
}
