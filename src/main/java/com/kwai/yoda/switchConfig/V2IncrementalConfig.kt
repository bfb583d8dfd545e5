/*
 * Holds the v2 incremental offline-package switch and applies its deletion lists. useV2Incremental
 * and shouldDelZip answer per-resource questions, while initFrom and copyFrom store new values and
 * then call delOfflineIfNeed, which deletes package files and zips right away. When the UDE switch
 * in YodaSwitchHelper is enabled, deletion goes through the offlinePackageHandler instance;
 * otherwise it clears the folders returned by OfflinePackageHandler's static getters. Every method
 * first consults PatchProxy and returns its result unless that result is the PatchProxyResult
 * class marker.
 */
package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.Yoda
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.kernel.debug.YodaLogcat

class V2IncrementalConfig : ObservableSwitch<V2IncrementalConfig>{

    @SerializedName("v2Enable")
    var v2Enable: Boolean? = null

    @SerializedName("whiteList")
    var whiteList: List<String>? = null

    @SerializedName("delPackageList")
    var delPackageList: List<String>? = null

    @SerializedName("delZipList")
    var delZipList: List<String>? = null


    private lateinit var mTAG: String

    init {
        if (!PatchProxy.applyVoid(this, V2IncrementalConfig::class.java, "7")) {
            mTAG = "V2IncrementalConfig"
        }
    }

    private fun isPartlyMatchList(hyId: String, list: List<String>?): Boolean {
        val result = PatchProxy.applyTwoRefs(hyId, list, this, V2IncrementalConfig::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Matches hyId exactly or the wildcard "*"; a null or empty list never matches.
        return !list.isNullOrEmpty() && list.any { it == hyId || it == "*" }
    }
    /**
     * 判断是否需要进行完全离线包加载和删除
     */
    fun useV2Incremental(hyId: String): Boolean {
        val result = PatchProxy.applyOneRefs(hyId, this, V2IncrementalConfig::class.java, "5")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Only a whiteList match returns true; the delPackageList branch returns false, the same
        // as the fallback, and differs only in its log line. Example: v2Enable true, whiteList
        // ["a"], delPackageList ["a"] gives true for "a", because whiteList is checked first.
        return if (v2Enable.nullAsFalse()) {
            when {
              isPartlyMatchList(hyId, whiteList) -> {
                  YodaLogcat.i(mTAG,"$hyId match whiteList，use v2 incremental true")
                  true
              }
                // Unlike whiteList, this is a plain contains, so "*" here matches only a hyId that
                // is literally "*".
                delPackageList?.contains(hyId).nullAsFalse() -> {
                    YodaLogcat.i(mTAG,"$hyId match delPackageList，use v2 incremental false")
                    false
                }
                else -> {
                    YodaLogcat.i(mTAG,"$hyId enable: $v2Enable，use v2 incremental:false")
                    false
                }
            }
        } else {
            YodaLogcat.i(mTAG,"$hyId enable: $v2Enable，use v2 incremental:false")
            false
        }
    }

    fun shouldDelZip(hyId: String): Boolean{
        val result = PatchProxy.applyOneRefs(hyId, this, V2IncrementalConfig::class.java, "6")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // True only when v2Enable is set and delZipList holds hyId or "*"; a null delZipList
        // returns false.
        delZipList?.let{
            if (v2Enable.nullAsFalse() && (it.contains(hyId) || it.contains("*"))){
                return true
            }
        }
        return false
    }

    private fun delOfflineIfNeed(){
        if (PatchProxy.applyVoid(this, V2IncrementalConfig::class.java, "3")) {
            return
        }
        if (YodaSwitchHelper.udeConfig.enable) {
            delPackageList?.let {
                // Only ids whose match info reports installMode 3 are deleted; if the handler or
                // the match info is missing, the id is left out.
                val shouldDelPackageList = arrayListOf<String>()
                it.forEach { hyId ->
                    if (Yoda.get().offlinePackageHandler?.getMatchInfo(hyId)?.installMode == 3) {
                        shouldDelPackageList.add(hyId)
                    }
                }
                Yoda.get().offlinePackageHandler?.delPackageFiles(shouldDelPackageList, "109")
            }
            delZipList?.let {
                if (v2Enable.nullAsFalse()){
                    // "*" removes the whole zip folder instead of per-id zips, and zips are
                    // removed only when v2Enable is set.
                    if (it.contains("*")) {
                        Yoda.get().offlinePackageHandler?.delPackageZipFolder()
                    } else {
                        Yoda.get().offlinePackageHandler?.delPackageZipFiles(it, "110")
                    }
                }
            }
        } else {
            delPackageList?.let {
                val shouldDelPackageList = arrayListOf<String>()
                it.forEach { hyId ->
                    if (Yoda.get().offlinePackageHandler?.getMatchInfo(hyId)?.installMode == 3) {
                        shouldDelPackageList.add(hyId)
                    }
                }
                // In this branch the folders from OfflinePackageHandler's static getters are
                // cleared directly, without the handler instance or the string codes the other
                // branch passes.
                shouldDelPackageList.forEach { hyId ->
                    OfflinePackageHandler.getPackageFileFolder(hyId).clear()
                }
            }

            delZipList?.let {
                if (v2Enable.nullAsFalse()){
                    if (it.contains("*")) {
                        // "*" still goes through the handler instance, so a null handler skips the
                        // folder removal.
                        Yoda.get().offlinePackageHandler?.delPackageZipFolder()
                    } else {
                        it.forEach { hyId ->
                            OfflinePackageHandler.getPackageZipFile(hyId).clear()
                        }
                    }
                }
            }
        }
    }

    override fun initFrom(other: V2IncrementalConfig) {
        if (PatchProxy.applyVoidOneRefs(other, this, V2IncrementalConfig::class.java, "1")) {
            return
        }
        v2Enable = other.v2Enable
        whiteList = other.whiteList
        delPackageList = other.delPackageList
        delZipList = other.delZipList
        // Deletion runs on every initFrom, so applying the same config again repeats it.
        delOfflineIfNeed()
    }

    override fun copyFrom(other: V2IncrementalConfig) {
        if (PatchProxy.applyVoidOneRefs(other, this, V2IncrementalConfig::class.java, "2")) {
            return
        }
        // Only delPackageList is replaced; the deletion that follows still uses the v2Enable and
        // delZipList kept from initFrom.
        delPackageList = other.delPackageList
        delOfflineIfNeed()
    }
}
