/*
 * Holds a video's resolution width and height as floats, decoded from a JSON object; equality
 * compares both with compareTo and hashing combines both, so the two stay consistent.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * KCMPlayerOnSizeChangedEvent 的入参定义
 */
data class KCMPlayerOnSizeChangedEventParams(
    /**视频分辨率宽度*/
    var width: Float,
    /**视频分辨率高度*/
    var height: Float) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KCMPlayerOnSizeChangedEventParams) return false

        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Combining as 31*hash(width)+hash(height) keeps order significant, so a 1920x1080 size
        // and a 1080x1920 size usually hash differently.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "KCMPlayerOnSizeChangedEventParams(width=$width, height=$height)"
    }

    companion object {

        fun decode(any: Any?): KCMPlayerOnSizeChangedEventParams {
            val json = any as? JSONObject ?: JSONObject()

            return KCMPlayerOnSizeChangedEventParams(
                    width = json.optDouble("width").toFloat(),
                    height = json.optDouble("height").toFloat()
            )
        }
    }
}
