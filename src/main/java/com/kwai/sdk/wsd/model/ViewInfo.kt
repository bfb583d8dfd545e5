/*
 * Holds a view's class, frame, text and image name, serialized under the short JSON keys cs, fm, t
 * and n.
 */
package com.kwai.sdk.wsd.model

import com.google.gson.annotations.SerializedName

class ViewInfo(
        @SerializedName("cs")
        var viewClass: String?,
        @SerializedName("fm")
        var frame: String?,
        @SerializedName("t")
        var textContent: String?,
        @SerializedName("n")
        var imageName: String?
)
