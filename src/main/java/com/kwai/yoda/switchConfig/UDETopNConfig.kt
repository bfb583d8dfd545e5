/*
 * Gson-mapped TopN settings that decide, per resource, whether the TopN strategy applies.
 * shouldUseTopN needs topNRange, totalRange and the resource's curRange all to differ from -1, the
 * value init uses to mean unset. curRange comes from getCurRange, which builds its hyId index on
 * first use.
 */
package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class UDETopNConfig {
    /**
     * 资源列表
     */
    @SerializedName("resource_list")
    var mResourceList: List<ResourceType>? = null

    @SerializedName("topNRange")
    @JvmField
    var topNRange: Int = 0

    /**
     * topNRange / totalRange 即为λ
     */
    @SerializedName("totalRange")
    @JvmField
    var totalRange: Int = 0


    var hyIdMap: MutableMap<String, ResourceType> = LinkedHashMap<String, ResourceType>()
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, UDETopNConfig::class.java, "1")) {
                return
            }
            field = value
        }



    init {
        if (!PatchProxy.applyVoid(this, UDETopNConfig::class.java, "4")) {
            topNRange = -1
            totalRange = -1
        }
    }


    fun getCurRange(hyId:String) : Int{
        val result = PatchProxy.applyOneRefs(hyId, this, UDETopNConfig::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        // 首次查询时由资源列表建立 hyId 索引
        if (mResourceList?.isNotEmpty().nullAsFalse() && hyIdMap.isEmpty()){
            mResourceList?.forEach {
                hyIdMap[it.resourceId ?: return@forEach] = it
            }
        }
        // An unknown hyId yields -1, so shouldUseTopN returns false for it.
        return hyIdMap[hyId]?.curRange ?: -1
    }
    /**
     * 判断资源是否使用TopN策略
     */
    fun shouldUseTopN(hyId: String): Boolean {
        val result = PatchProxy.applyOneRefs(hyId, this, UDETopNConfig::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return totalRange != -1 &&  topNRange != -1 && getCurRange(hyId) != -1
    }

}
