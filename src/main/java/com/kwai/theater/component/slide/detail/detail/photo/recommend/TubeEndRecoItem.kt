/*
 * Immutable value for one tube recommendation entry, with defaults so any field can be omitted;
 * toString, hashCode and equals are written by hand, each first offering the call to a PatchProxy
 * hook and otherwise following the usual data-class contract over all seven properties.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo

data class TubeEndRecoItem(
    val tubeId: String = "",
    val name: String = "",
    val coverUrl: String = "",
    val classifyTag: String? = "",
    val totalEpisodeCount: Int = 0,
    val comprehensiveTagSceneInfos: List<ComprehensiveTagInfo>? = null,
    val viewCountDesc: String = "", // 观看次数描述
) {
    override fun toString(): String {
        val result = PatchProxy.apply(this, TubeEndRecoItem::class.java, "3")
        if (result !== PatchProxyResult::class.java) {
            return result as String
        }
        return ("TubeEndRecoItem(" +
                "tubeId=$tubeId, " +
                "name=$name, " +
                "coverUrl=$coverUrl, " +
                "classifyTag=$classifyTag, " +
                "totalEpisodeCount=$totalEpisodeCount, " +
                "comprehensiveTagSceneInfos=$comprehensiveTagSceneInfos, " +
                "viewCountDesc=$viewCountDesc)"
                )
    }

    override fun hashCode(): Int {
        val result = PatchProxy.apply(this, TubeEndRecoItem::class.java, "4")
        if (result !== PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        // This is a 31-multiplier fold in declaration order, where a null nullable field
        // contributes 0; for example, two items that differ only in totalEpisodeCount, 1 versus 2,
        // differ by 31*31 = 961 in the hash, and Int arithmetic wraps on overflow.
        return (31 * (31 * (31 * (31 * (31 * (31 * tubeId.hashCode() + name.hashCode()) + coverUrl.hashCode()) + (classifyTag?.hashCode()
            ?: 0)) + totalEpisodeCount) + (comprehensiveTagSceneInfos?.hashCode()
            ?: 0)) + viewCountDesc.hashCode()
                )
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.applyOneRefs(other, this, TubeEndRecoItem::class.java, "5")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Identity is checked first, then type, then each field in the same order as hashCode, so
        // equal items always hash equally; the list field compares by List equality, and null
        // matches only null.
        if (this === other) return true
        if (other !is TubeEndRecoItem) return false
        if (this.tubeId != other.tubeId) return false
        if (this.name != other.name) return false
        if (this.coverUrl != other.coverUrl) return false
        if (this.classifyTag != other.classifyTag) return false
        if (this.totalEpisodeCount != other.totalEpisodeCount) return false
        if (this.comprehensiveTagSceneInfos != other.comprehensiveTagSceneInfos) return false
        if (this.viewCountDesc != other.viewCountDesc) return false
        return true
    }
}
