/*
 * Carries a player's current position and total duration as floats, read by decode from a JSON
 * object's numeric fields; equals and hashCode follow the same float ordering, so they agree.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * KCMPlayerOnProgressEvent 的入参定义
 */
data class KCMPlayerOnProgressEventParams(
    /**当前播放时长*/
    var currentPosition: Float,
    /** 视频总时长 */
    var totalDuration: Float) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KCMPlayerOnProgressEventParams) return false

        // compareTo orders floats totally, so two NaN positions count as equal and 0.0 differs
        // from -0.0, matching the bit-based Float hashCode below.
        if (currentPosition.compareTo(other.currentPosition) != 0) return false
        if (totalDuration.compareTo(other.totalDuration) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentPosition.hashCode()
        result = 31 * result + totalDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "KCMPlayerOnProgressEventParams(currentPosition=$currentPosition, totalDuration=$totalDuration)"
    }

    companion object {

        fun decode(any: Any?): KCMPlayerOnProgressEventParams {
            val json = any as? JSONObject ?: JSONObject()

            // Each value is read as a double and narrowed to Float, so any precision beyond a
            // Float's is dropped.
            return KCMPlayerOnProgressEventParams(
                    currentPosition = json.optDouble("currentPosition").toFloat(),
                    totalDuration = json.optDouble("totalDuration").toFloat()
            )
        }
    }
}
