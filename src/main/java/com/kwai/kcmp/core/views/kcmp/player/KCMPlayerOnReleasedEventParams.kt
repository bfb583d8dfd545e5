/*
 * Wraps the playback quality statistics sent when a player is released, kept as a JSON string
 * rather than parsed; decode pulls that string out of a JSON object.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * KCMPlayerOnReleasedEvent 的入参定义
 */
data class KCMPlayerOnReleasedEventParams(
    /** 本次播放记录的播放质量统计， JsonStr string 类型序列化的 JSON 数据 */
    var videoQosJsonStr: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KCMPlayerOnReleasedEventParams) return false

        if (videoQosJsonStr != other.videoQosJsonStr) return false

        return true
    }

    override fun hashCode(): Int {
        val result = videoQosJsonStr.hashCode()
        return result
    }

    override fun toString(): String {
        return "KCMPlayerOnReleasedEventParams(videoQosJsonStr=$videoQosJsonStr)"
    }

    companion object {

        fun decode(any: Any?): KCMPlayerOnReleasedEventParams {
            // Input that is not a JSONObject, null included, falls back to an empty object, so the
            // field takes whatever optString yields for a missing key.
            val json = any as? JSONObject ?: JSONObject()

            return KCMPlayerOnReleasedEventParams(
                    videoQosJsonStr = json.optString("videoQosJsonStr")
            )
        }
    }
}
