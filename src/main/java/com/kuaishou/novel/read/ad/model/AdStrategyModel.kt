/*
 * Gson-mapped, Serializable record of one ad strategy: styled text lines, an effective chapter, a
 * link, type, weight, extra info and a position id. Its equals, hashCode and toString first ask
 * PatchProxy for a result and use it when the proxy returns anything but the PatchProxyResult
 * class marker. Otherwise they fall through to field-by-field code. isSameModel checks the same
 * fields as equals but compares extendInfo only as a String.
 */
package com.kuaishou.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

/**
 * effectiveChapter, extendInfo and posId have no defaults, so Kotlin callers must pass them.
 * textList defaults to a fresh empty list for each instance.
 */
data class AdStrategyModel(
    @SerializedName("textList") val textList: List<AdStrategyTitle> = arrayListOf(),
    @SerializedName("effectiveChapter") var effectiveChapter : Int,
    @SerializedName("linkUrl") var linkUrl : String? = "",
    @SerializedName("type") var type : Int = 0,
    @SerializedName("weights") var weight : Int = 0,
    @SerializedName("extendInfo") var extendInfo : Any?,
    @SerializedName("posId") var posId : Long?,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // The proxy returns the PatchProxyResult class itself to mean "no override", so only a
        // different value short-circuits the comparison.
        val patchRef = PatchProxy.applyOneRefs(other, this, AdStrategyModel::class.java, "6")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as Boolean;
        }
        if (this === other) return true
        if (other !is AdStrategyModel) return false

        if (textList != other.textList) return false
        if (effectiveChapter != other.effectiveChapter) return false
        if (linkUrl != other.linkUrl) return false
        if (type != other.type) return false
        if (weight != other.weight) return false
        if (extendInfo != other.extendInfo) return false
        if (posId != other.posId) return false

        return true
    }

    override fun toString(): String {
        val patchRef = PatchProxy.apply(this, AdStrategyModel::class.java, "4")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as String
        }
        return "AdStrategyModel(textList=$textList, effectiveChapter=$effectiveChapter, linkUrl=$linkUrl, type=$type, weight=$weight, extendInfo=$extendInfo, posId=$posId)"
    }

    override fun hashCode(): Int {
        val patchRef = PatchProxy.apply(this, AdStrategyModel::class.java, "5")
        if (patchRef != PatchProxyResult::class.java) {
            return (patchRef as Number).toInt()
        }
        // Folds the fields in declaration order with multiplier 31, and each null adds 0. It uses
        // the same fields as equals, so equal models hash equally.
        var result = textList.hashCode()
        result = 31 * result + effectiveChapter
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + weight
        result = 31 * result + (extendInfo?.hashCode() ?: 0)
        result = 31 * result + (posId?.hashCode() ?: 0)
        return result
    }

    fun isSameModel(adStrategyModel: AdStrategyModel): Boolean {
        val patchRef = PatchProxy.applyOneRefs(adStrategyModel, this, AdStrategyModel::class.java, "1")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as Boolean;
        }
        // The as? String casts turn any non-String extendInfo into null. Two models holding
        // different non-String objects (say two different maps) therefore still match here, though
        // equals tells them apart. A String against a non-String compares "x" with null and fails.
        return textList == adStrategyModel.textList
                && effectiveChapter == adStrategyModel.effectiveChapter
                && type == adStrategyModel.type
                && linkUrl == adStrategyModel.linkUrl
                && weight == adStrategyModel.weight
                && posId == adStrategyModel.posId
                && (extendInfo as? String == adStrategyModel.extendInfo as? String)
    }
}
