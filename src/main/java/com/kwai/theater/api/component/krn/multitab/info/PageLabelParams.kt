/*
 * Gson and Serializable payload carrying a page label and an animation flag that defaults to on.
 */
package com.kwai.theater.api.component.krn.multitab.info

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageLabelParams(
    @SerializedName("label")
    var label: String? = null,

    @SerializedName("animated")
    var animated: Boolean = true
) : Serializable
