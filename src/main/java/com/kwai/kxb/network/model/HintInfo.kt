package com.kwai.kxb.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One reason the server gives for not handing out a bundle: the publish task it concerns and why.
 * Serializable because it travels inside MismatchInfo in the debug pages' intents.
 */
class HintInfo(
    @SerializedName("taskId") val taskId: Long,
    @SerializedName("reason") val reason: String?
) : Serializable
