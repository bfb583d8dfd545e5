package com.kwai.privacykit.intercept.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope that a privacy config JSON comes in: the config itself under "config".
 */
data class ConfigWrapper<T>(
        @SerializedName("config")
        val config: T?
)
