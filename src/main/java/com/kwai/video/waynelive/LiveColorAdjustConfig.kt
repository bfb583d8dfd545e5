/*
 * Holds live color adjustment values and turns them into a JSON dictionary for the player.
 * fromString parses the PlayerLiveColorAdjustConfig switch with Gson. It then lets integer debug
 * switches override single fields, each value divided by 100. getColorAdjustDict then chooses a
 * basic or an advanced section, depending on whether gamma or a LUT is set. Parse or build errors
 * are logged, and the result is an all-zero config or null instead of an exception.
 */
package com.kwai.video.waynelive

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.kwai.player.KwaiSwitchProvider
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.video.waynelive.debug.DebugLog
import org.json.JSONObject

class LiveColorAdjustConfig {
    @SerializedName("gamma")
    var gamma = 0.0f

    @SerializedName("useLut")
    var useLut = 0

    @SerializedName("videoBrightness")
    var videoBrightness = 0.0f

    @SerializedName("videoContrast")
    var videoContrast = 0.0f

    @SerializedName("videoSaturation")
    var videoSaturation = 0.0f

    fun getColorAdjustDict(): JSONObject? {

        val result = PatchProxy.apply(this, LiveColorAdjustConfig::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as JSONObject?
        }

        // Stays null when every field is zero or when building throws, so callers must handle
        // null.
        var ret: JSONObject? = null
        try {
            // Any nonzero gamma or useLut selects the color_adj_adv section, which still carries
            // brightness, contrast and saturation.
            val hasAdv = gamma != 0f || useLut != 0
            val hasBright = videoBrightness != 0f
            val hasContrast = videoContrast != 0f
            val hasSat = videoSaturation != 0f
            if (hasBright || hasContrast || hasSat || hasAdv) {
                ret = JSONObject()

                if (hasAdv) {
                    val jobj = JSONObject()
                    jobj.putOpt("brightness", videoBrightness)
                    jobj.putOpt("contrast", videoContrast)
                    jobj.putOpt("saturation", videoSaturation)
                    // useLut takes priority: with useLut 2 and gamma 1.2, only use_lut is written
                    // and gamma is dropped.
                    if (useLut != 0) {
                        jobj.putOpt("use_lut", useLut)
                    } else if (hasAdv) {
                        jobj.putOpt("gamma", gamma)
                    }
                    ret.putOpt("color_adj_adv", jobj)
                } else {
                    // Only brightness, contrast or saturation is nonzero here, so the basic
                    // color_adj section is used.
                    val jobj = JSONObject()
                    jobj.putOpt("brightness", videoBrightness)
                    jobj.putOpt("contrast", videoContrast)
                    jobj.putOpt("saturation", videoSaturation)
                    ret.putOpt("color_adj", jobj)
                }
            }
        } catch (e: Exception) {
            DebugLog.i(TAG, "getColorAdjustDict exception: " + e.localizedMessage)
        }
        return ret
    }

    override fun toString(): String {

        val result = PatchProxy.apply(this, LiveColorAdjustConfig::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        return "[b:$videoBrightness][c:$videoContrast][s:$videoSaturation][lut:$useLut][gamma:$gamma]"
    }

    companion object {
        private const val TAG = "LiveColorAdjustConfig"

        fun fromString(switchProvider: KwaiSwitchProvider, tag: String): LiveColorAdjustConfig {

            val result = PatchProxy.applyTwoRefs(switchProvider, tag, this, Companion::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return result as LiveColorAdjustConfig
            }

            // Falls back to an empty JSON object, which Gson maps to a config with every field
            // zero.
            val colorAdjCfgStr = switchProvider.getJSON("PlayerLiveColorAdjustConfig", "{}")
            try {
                val colorAdjSettings = GsonBuilder().create()
                val colorAdjCfg = colorAdjSettings.fromJson(colorAdjCfgStr, LiveColorAdjustConfig::class.java)
                DebugLog.i(tag, "LiveColorAdjustConfig" + colorAdjCfg.toString())
                //debug 参数
                val shakeFlag = switchProvider.getInt("playerColorAdjForDebug", 0)
                // Flags 1, 2 and 3 override brightness, contrast and saturation with the debug
                // value over 100, so 50 gives 0.5. Flag 5 reads the gamma switch, and flag 6 sets
                // useLut to 2. Any other positive flag changes nothing.
                if (shakeFlag > 0) {
                    val shakeValue = switchProvider.getInt("playerColorAdjValueForDebug", 0)
                    val shakef = shakeValue / 100.0f
                    if (shakeFlag == 1) {
                        colorAdjCfg.videoBrightness = shakef
                    } else if (shakeFlag == 2) {
                        colorAdjCfg.videoContrast = shakef
                    } else if (shakeFlag == 3) {
                        colorAdjCfg.videoSaturation = shakef
                    } else if (shakeFlag == 5) {
                        val gammaV = switchProvider.getInt("playerColorAdjGammaForDebug", 0)
                        colorAdjCfg.gamma = gammaV / 100.0f
                    } else if (shakeFlag == 6) {
                        colorAdjCfg.useLut = 2
                    }
                    DebugLog.i(tag, "LiveColorAdjustConfigshake($shakeFlag) value:$shakef adjust after: " + colorAdjCfg.toString())
                }

                // 单独调整gamma
                val gamma = switchProvider.getInt("playerColorAdjGammaForDebug", 0)
                // Runs after the flag step, so a nonzero gamma switch overrides any earlier gamma;
                // for example, 220 gives 2.2.
                if (gamma != 0) {
                    colorAdjCfg.gamma = gamma / 100f
                    DebugLog.i(tag, "LiveColorAdjustConfiggamma debug value:" + colorAdjCfg.gamma + " adjust after: " + colorAdjCfg.toString())
                }
                return colorAdjCfg
            } catch (e: Exception) {
                DebugLog.i(tag, "LiveColorAdjustConfigexception to parse: $colorAdjCfgStr exception: ${e.localizedMessage}")
                // The all-zero config returned on failure makes getColorAdjustDict return null.
                return LiveColorAdjustConfig()
            }
        }
    }
}
