/*
 * Holds the UDE switch from Gson-mapped config and answers per-resource questions from it. useUDE
 * needs enable to be true, then checks blackList before whiteList, so a blacklist hit wins over a
 * whitelist hit; useFileManager depends on enable alone. initFrom takes every field from another
 * instance, while copyFrom takes only blackList and leaves the other fields as they were. Every
 * method first consults PatchProxy and returns its result unless that result is the
 * PatchProxyResult class marker.
 */
package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.debug.YodaLogcat

class UDEConfig : ObservableSwitch<UDEConfig> {

    /**
     * Assigned in init and used as the log tag for every YodaLogcat call in this class.
     */
    private lateinit var TAG : String
    /**
     * 是否开启UDE
     */
    @SerializedName("enable")
    @JvmField
    var enable: Boolean = false
    /**
     * 磁盘占用空间最大值
     */
    @SerializedName("maxLimitSize")
    @JvmField
    var maxLimitSize: Long? = null

    /**
     * 缓存过期天数
     */

    @SerializedName("expiredDay")
    @JvmField
    var expiredDay: Int? = null

    /**
     * 白名单资源,若匹配成功则使用UDE，"*"为匹配全部
     */
    @SerializedName("whiteList")
    @JvmField
    var whiteList: List<String>? = null

    /**
     * 黑名单资源，若匹配成功则一定不走UDE，此优先级高于白名单，"*"为匹配全部
     */
    @SerializedName("blackList")
    @JvmField
    var blackList: List<String>? = null

    /**
     * 是否开启上传TopN与λ值的开关
     */
    @SerializedName("statisticsEnable")
    @JvmField
    var statisticsEnable: Boolean? = null

    /**
     * 是否开启TopN开关
     */
    @SerializedName("topNEnable")
    @JvmField
    var topNEnable: Boolean? = null

    init {
        if (!PatchProxy.applyVoid(this, UDEConfig::class.java, "8")) {
            TAG = "UDEConfig"
        }
    }

    private fun isPartlyMatchList(hyId: String, list: List<String>?): Boolean {
        val result = PatchProxy.applyTwoRefs(hyId, list, this, UDEConfig::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // True only when the list is non-null, non-empty and holds hyId exactly or the wildcard
        // "*"; a null or empty list never matches.
        return !list.isNullOrEmpty() && list.any { it == hyId || it == "*" }
    }


    /**
     * 判断是否使用FileManager进行文件读取
     */
    fun useFileManager(hyId: String): Boolean {
        val result = PatchProxy.applyOneRefs(hyId, this, UDEConfig::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // hyId is used only in the log line, so the answer is the same enable value for every
        // resource.
        YodaLogcat.i(TAG,"$hyId use FileManager:$enable")
        return enable
    }

    /**
     * 判断是否使用UDE进行文件读取
     */
    fun useUDE(hyId: String): Boolean {
        val result = PatchProxy.applyOneRefs(hyId, this, UDEConfig::class.java, "5")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Example: enable true, blackList ["*"], whiteList ["a"] gives false for "a"; with
        // blackList null it gives true for "a" and false for "b".
        return if (enable) {
            when {
                isPartlyMatchList(hyId, blackList) -> {
                    YodaLogcat.i(TAG,"$hyId match blackList，use UDE:false")
                    false
                }
                isPartlyMatchList(hyId, whiteList) -> {
                    YodaLogcat.i(TAG,"$hyId match whiteList，use UDE true")
                    true
                }
                else -> {
                    YodaLogcat.i(TAG,"$hyId enable: $enable，use UDE:false")
                    false
                }
            }
        } else {
            YodaLogcat.i(TAG,"$hyId enable: $enable，use UDE:false")
            false
        }
    }

    /**
     * 是否需要上传λ以及TopN信息
     */
    fun useUDEStatistics(): Boolean {
        val result = PatchProxy.apply(this, UDEConfig::class.java, "6")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // statisticsEnable and topNEnable are nullable, so each one passes through nullAsFalse
        // before it is returned.
        return statisticsEnable.nullAsFalse()
    }

    /**
     * 是否需要使用TopN策略
     */
    fun useUDETopN(): Boolean {
        val result = PatchProxy.apply(this, UDEConfig::class.java, "7")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return topNEnable.nullAsFalse()
    }

    override fun initFrom(other: UDEConfig) {
        if (PatchProxy.applyVoidOneRefs(other, this, UDEConfig::class.java, "1")) {
            return
        }
        
        // The lists are assigned by reference, so this instance and other share the same list
        // objects.
        enable = other.enable
        maxLimitSize = other.maxLimitSize
        expiredDay = other.expiredDay
        whiteList = other.whiteList
        blackList = other.blackList
        statisticsEnable = other.statisticsEnable
        topNEnable = other.topNEnable
        YodaLogcat.i(TAG,"UDEConfig value init:enable:$enable, maxLimitSize:$maxLimitSize, expiredDay:$expiredDay, whiteList:$whiteList, blackList:$blackList, statisticsEnable:$statisticsEnable, topNEnable:$topNEnable")
    }

    override fun copyFrom(other: UDEConfig) {
        if (PatchProxy.applyVoidOneRefs(other, this, UDEConfig::class.java, "2")) {
            return
        }
        
        // Only blackList follows other here; enable, whiteList and the limits set by initFrom stay
        // in place, even though the log line prints them.
        blackList = other.blackList
        YodaLogcat.i(TAG,"UDEConfig value changed:enable:$enable, maxLimitSize:$maxLimitSize, expiredDay:$expiredDay, whiteList:$whiteList, blackList:$blackList")
    }

}
