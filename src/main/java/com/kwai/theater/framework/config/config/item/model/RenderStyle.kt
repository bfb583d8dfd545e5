/*
 * Holds render settings that Gson reads from the JSON keys named in each SerializedName.
 */
package com.kwai.theater.framework.config.config.item.model

import com.google.gson.annotations.SerializedName

data class RenderStyle(
    @SerializedName("renderType")
    var renderType: Int = RenderType.DEFAULT.value,
    @SerializedName("interactionType")
    var interactionType: Int = 0,
    @SerializedName("accelerationThreshold")
    var accelerationThreshold: Int = 10
)
