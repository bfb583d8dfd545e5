/*
 * Holds the one loading flag of a player loading-state event, built by the companion decode from a
 * JSON object; equality, hashing and text form all use that flag alone.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * KCMPlayerOnLoadingStateChangedEvent 的入参定义
 */
data class KCMPlayerOnLoadingStateChangedEventParams(var isLoading: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KCMPlayerOnLoadingStateChangedEventParams) return false

        return isLoading == other.isLoading
    }

    override fun hashCode(): Int {
        val result = isLoading.hashCode()
        return result
    }

    override fun toString(): String {
        return "KCMPlayerOnLoadingStateChangedEventParams(isLoading=$isLoading)"
    }

    companion object {

        fun decode(any: Any?): KCMPlayerOnLoadingStateChangedEventParams {
            // Any input that is not a JSONObject, null included, is swapped for an empty one, so
            // decode builds a value instead of failing a cast.
            val json = any as? JSONObject ?: JSONObject()

            return KCMPlayerOnLoadingStateChangedEventParams(
                    isLoading = json.optBoolean("isLoading")
            )
        }
    }
}
