/*
 * Per-bundle settings mapped by Gson, where grayThreshold and enableFullScreenShot are nullable
 * and componentNames defaults to null.
 */
package com.kwai.sdk.wsd.model

import com.google.gson.annotations.SerializedName

class BundleConfig(
        @SerializedName("grayThreshold") @JvmField var grayThreshold: Long?,
        @SerializedName("enableFullScreenShot") @JvmField var enableFullScreenShot: Boolean?,
        @SerializedName("componentNames") @JvmField var componentNames: ArrayList<String>? = null)
