/*
 * Carries the result of one white-screen detection for Gson serialization: the detector's
 * DetectionState, an error message, an image token and a free-form JsonObject of extra data.
 */
package com.kwai.yoda.session.logger.batch.screenwhite

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.kwai.adclient.ksevewhitescreen.model.DetectionState
import kotlin.jvm.JvmField

class ScreenWhiteCheckLog {
    @SerializedName("errorMsg")
    @JvmField
    var errorMsg: String? = null

    @SerializedName("state")
    @JvmField
    var state: DetectionState? = null

    @SerializedName("extraMsg")
    @JvmField
    var extraMsg: JsonObject? = null

    @SerializedName("imgToken")
    @JvmField
    var imgToken: String? = null

    /**
     * Starts as false rather than null, so the flag is written even if no check sets it.
     */
    @SerializedName("isWhiteScreen")
    @JvmField
    var isWhiteScreen: Boolean? = false
}
