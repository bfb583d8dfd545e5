/*
 * Records wall-clock timestamps for loading and then running one sub bundle, wraps each phase in a
 * Systrace section, and logs itself under "krn_sub_page_load_time" with Gson field names. The
 * expected order is onLoadSubBundleStart, onLoadSubBundleEnd, onRunSubBundleStart, then
 * onRunSubBundleEnd, which reports. onSubBundleError reports instead, with result 0. Each
 * begin/end pair builds its section name from the same constant plus "_" plus the url.
 */
package com.kuaishou.krn.log.model

import com.facebook.systrace.Systrace
import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.log.KrnEventLogger
import kotlin.jvm.JvmField

class KrnMainSubLoadTimeModel(krnContext: KrnContext?) {

    companion object {
        private const val SECTION_LOAD_SUB_BUNDLE = "load_sub_js"
        private const val SECTION_RUN_SUB_BUNDLE = "run_sub_js"
    }

    /**
     * Only onLoadSubBundleStart sets this lateinit field and mSubName, so it has to run before
     * anything reads them.
     */
    @SerializedName("ScriptId")
    lateinit var mScriptId: String

    @SerializedName("SubName")
    lateinit var mSubName: String

    @SerializedName("run_sub_bundle_start")
    @JvmField
    var mRunSubBundleStart: Long = 0

    @SerializedName("error")
    var mError: String? = null

    @SerializedName("load_sub_bundle_end")
    @JvmField
    var mLoadSubBundleEnd: Long = 0

    @SerializedName("load_sub_bundle_start")
    @JvmField
    var mLoadSubBundleStart: Long = 0

    @SerializedName("run_sub_bundle_end")
    @JvmField
    var mRunSubBundleEnd: Long = 0

    /**
     * Starts at 1 and only onSubBundleError sets it to 0.
     */
    @SerializedName("result")
    @JvmField
    var mResult: Int = 1

    @SerializedName("is_code_cache_hit")
    var mIsCodeCacheHit: Boolean = false

    @SerializedName("params")
    var mParams: KrnLogCommonParams = KrnLogCommonParams(krnContext)

    /**
     * Read once at construction and null when no context is given.
     */
    @SerializedName("BundleId")
    val mBundleId: String? = krnContext?.bundleId

    @SerializedName("BundleVersionCode")
    @JvmField
    val mBundleVersionCode: Int? = krnContext?.bundleVersionCode

    private fun reportSubBundleEvent() {
        KrnEventLogger.logCustomEvent("krn_sub_page_load_time", this)
    }

    /**
     * The flag only reaches the log if this is called before the event is reported.
     */
    fun onCodeCacheHit() {
        mIsCodeCacheHit = true
    }

    /**
     * Systrace.endSection closes the section that onLoadSubBundleStart opened with
     * Systrace.beginSection, so both must receive the same url.
     */
    fun onLoadSubBundleEnd(subBundleSourceUrl: String) {
        mLoadSubBundleEnd = System.currentTimeMillis()
        Systrace.endSection(0L, SECTION_LOAD_SUB_BUNDLE + "_" + subBundleSourceUrl)
    }

    fun onLoadSubBundleStart(subBundleSourceUrl: String, subName: String, scriptId: String) {
        mLoadSubBundleStart = System.currentTimeMillis()
        mSubName = subName
        mScriptId = scriptId
        Systrace.beginSection(0L, SECTION_LOAD_SUB_BUNDLE + "_" + subBundleSourceUrl)
    }

    /**
     * This is the success report, so any phase whose callbacks never ran is logged with timestamps
     * of 0.
     */
    fun onRunSubBundleEnd(subBundleSourceUrl: String) {
        mRunSubBundleEnd = System.currentTimeMillis()
        Systrace.endSection(0L, SECTION_RUN_SUB_BUNDLE + "_" + subBundleSourceUrl)
        reportSubBundleEvent()
    }

    fun onRunSubBundleStart(subBundleSourceUrl: String) {
        mRunSubBundleStart = System.currentTimeMillis()
        Systrace.beginSection(0L, SECTION_RUN_SUB_BUNDLE + "_" + subBundleSourceUrl)
    }

    /**
     * This reports at once with whatever timestamps exist, and a later onRunSubBundleEnd would log
     * the object a second time.
     */
    fun onSubBundleError(error: String) {
        mResult = 0
        mError = error;
        reportSubBundleEvent()
    }
}
