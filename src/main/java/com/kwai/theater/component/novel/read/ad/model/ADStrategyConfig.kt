/*
 * Holds the reader's ad strategy settings, read by Gson under the JSON names in each
 * @SerializedName and Serializable as a Java object. The class has two notions of sameness. equals
 * compares every field, including bannerAdConfig, and uses List.equals for the strategy lists.
 * isSamePageAdConfig ignores bannerAdConfig and matches the list entries through
 * AdStrategyModel.isSameModel, while hashCode covers the same fields as equals.
 */
package com.kwai.theater.component.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

/**
 * The properties strategysTail and strategysIn map to the JSON keys strategyTail and strategyIn,
 * and only the last two parameters have defaults.
 */
data class ADStrategyConfig(
    @SerializedName("strategyTail")
    var strategysTail: List<AdStrategyModel>,
    @SerializedName("strategyIn")
    var strategysIn: List<AdStrategyModel>,

    @SerializedName("adInterval")
    var adInterval: Int,

    @SerializedName("adBlockTime")
    var adBlockTime: Long,

    @SerializedName("refreshDuration")
    var refreshDuration: Int,

    @SerializedName("tailDuration")
    var tailDuration: Int,

    @SerializedName("adLimitPage")
    var adLimitPage: Int,

    @SerializedName("adLimitChapterIndex")
    var adLimitChapterIndex: Int = 3,

    @SerializedName("bannerAdConfig")
    var bannerAdConfig: BannerAdConfig? = null

) : Serializable {

    /**
     * Returns true only when the lists are the same length and every pair at the same index passes
     * isSameModel, so two empty lists count as the same.
     */
    private fun isSameAdStrategyModels(models: List<AdStrategyModel>, otherModels: List<AdStrategyModel>): Boolean {
        val patchedV1 = PatchProxy.applyTwoRefs(models, otherModels, this, ADStrategyConfig::class.java, "4")
        if (patchedV1 !== PatchProxyResult::class.java) {
            return patchedV1 as Boolean
        }
        // Checking size first keeps otherModels[index] in range in the loop below.
        if (models.size != otherModels.size) {
            return false
        }
        // Models are compared pairwise at the same position
        models.forEachIndexed { index, oneStrategy ->
            if (!oneStrategy.isSameModel(otherModels[index])) {
                return false
            }
        }
        return true
    }

    /**
     * This check is looser than equals: configs that differ only in bannerAdConfig, or whose
     * entries pass isSameModel without being equal, still count as the same page config.
     */
    fun isSamePageAdConfig(adStrategyConfig: ADStrategyConfig): Boolean {
        val patchedV1 = PatchProxy.applyOneRefs(adStrategyConfig, this, ADStrategyConfig::class.java, "3")
        if (patchedV1 !== PatchProxyResult::class.java) {
            return patchedV1 as Boolean
        }
        // Because && short-circuits, the cheap scalar checks run before the list walks, and the
        // first mismatch stops the rest.
        return adInterval == adStrategyConfig.adInterval &&
                adBlockTime == adStrategyConfig.adBlockTime &&
                refreshDuration == adStrategyConfig.refreshDuration &&
                tailDuration == adStrategyConfig.tailDuration &&
                adLimitPage == adStrategyConfig.adLimitPage &&
                adLimitChapterIndex == adStrategyConfig.adLimitChapterIndex &&
                isSameAdStrategyModels(strategysIn, adStrategyConfig.strategysIn) &&
                isSameAdStrategyModels(strategysTail, adStrategyConfig.strategysTail)
    }

    override fun equals(other: Any?): Boolean {
        val patchedV1 = PatchProxy.applyOneRefs(other, this, ADStrategyConfig::class.java, "9")
        if (patchedV1 !== PatchProxyResult::class.java) {
            return patchedV1 as Boolean
        }
        if (this === other) return true
        if (other !is ADStrategyConfig) return false
        // List.equals calls AdStrategyModel.equals on each element, unlike the isSameModel
        // matching used by isSamePageAdConfig.
        if (strategysTail != other.strategysTail) return false
        if (strategysIn != other.strategysIn) return false
        if (adInterval != other.adInterval) return false
        if (adBlockTime != other.adBlockTime) return false
        if (refreshDuration != other.refreshDuration) return false
        if (tailDuration != other.tailDuration) return false
        if (adLimitPage != other.adLimitPage) return false
        if (adLimitChapterIndex != other.adLimitChapterIndex) return false
        if (bannerAdConfig != other.bannerAdConfig) return false

        return true
    }

    override fun hashCode(): Int {
        val patchedV1 = PatchProxy.apply(this, ADStrategyConfig::class.java, "8")
        if (patchedV1 !== PatchProxyResult::class.java) {
            return (patchedV1 as Number).toInt()
        }
        // Each step multiplies by 31 and adds the next field, so field order affects the result,
        // and Int overflow simply wraps.
        var result = strategysTail.hashCode()
        result = 31 * result + strategysIn.hashCode()
        result = 31 * result + adInterval
        // The Long value is folded to an Int through hashCode before it is added.
        result = 31 * result + adBlockTime.hashCode()
        result = 31 * result + refreshDuration
        result = 31 * result + tailDuration
        result = 31 * result + adLimitPage
        result = 31 * result + adLimitChapterIndex
        result = 31 * result + (bannerAdConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchedV1 = PatchProxy.apply(this, ADStrategyConfig::class.java, "7")
        if (patchedV1 !== PatchProxyResult::class.java) {
            return patchedV1 as String
        }
        return "ADStrategyConfig(strategysTail=$strategysTail, strategysIn=$strategysIn, adInterval=$adInterval, adBlockTime=$adBlockTime, refreshDuration=$refreshDuration, tailDuration=$tailDuration, adLimitPage=$adLimitPage, adLimitChapterIndex=$adLimitChapterIndex, bannerAdConfig=$bannerAdConfig)"
    }

    companion object {
        /**
         * Pins the serialization id so that stored instances still deserialize after changes that
         * keep the fields compatible.
         */
        private const val serialVersionUID = -2701594132060654947L
    }
}
