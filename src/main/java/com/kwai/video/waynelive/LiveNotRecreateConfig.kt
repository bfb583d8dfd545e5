/*
 * Parses the PlayerLiveNotRecreateConfig switch with Gson into a list of business codes, and
 * reports whether a stop-play type is in that list. Matching compares the decimal string of the
 * type's code with the list entries. A missing list or a failed parse means no type matches.
 */
package com.kwai.video.waynelive

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.kwai.player.KwaiSwitchProvider
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.video.waynelive.debug.DebugLog

class LiveNotRecreateConfig {
    @SerializedName("bizList")
    var bizList: List<String>? = null

    fun isEnableBiz(type: LivePlayerStopPlayType): Boolean {

        val result = PatchProxy.applyOneRefs(type, this, LiveNotRecreateConfig::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }

        // A code of 3 matches only an exact entry "3"; a null bizList gives false.
        val inputStr = type.code.toString()
        return bizList?.contains(inputStr) ?: false
    }

    override fun toString(): String {

        val result = PatchProxy.apply(this, LiveNotRecreateConfig::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        return "[biz:$bizList]"
    }

    companion object {
        private const val TAG = "LiveNotRecreateConfig"
        fun fromString(switchProvider: KwaiSwitchProvider, tag: String): LiveNotRecreateConfig {

            val result = PatchProxy.applyTwoRefs(switchProvider, tag, this, Companion::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return result as LiveNotRecreateConfig
            }

            val notRecreateCfgStr = switchProvider.getJSON("PlayerLiveNotRecreateConfig", "{}")
            return try {
                val settings = GsonBuilder().create()
                settings.fromJson(notRecreateCfgStr, LiveNotRecreateConfig::class.java)
            } catch (e: Exception) {
                DebugLog.i(tag, "LiveNotRecreateConfigexception to parse: $notRecreateCfgStr exception: ${e.localizedMessage}")
                // An unparseable switch yields a null list, so isEnableBiz returns false for every
                // type.
                LiveNotRecreateConfig()
            }
        }
    }
}
