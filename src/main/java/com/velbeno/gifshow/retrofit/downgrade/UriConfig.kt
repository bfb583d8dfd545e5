/*
 * Redirect template for one request path, keyed by that path in DowngradeConfig.uriConfig.
 */
package com.velbeno.gifshow.retrofit.downgrade

import com.google.gson.annotations.SerializedName

data class UriConfig(
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("maxPage") val maxPage: Int = 0
)
