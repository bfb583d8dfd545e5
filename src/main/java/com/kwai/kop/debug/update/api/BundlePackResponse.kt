/*
 * Wraps the reply's "data" array as the list of parsed packs.
 */
package com.kwai.kop.debug.update.api

import com.google.gson.annotations.SerializedName

class BundlePackResponse(
    // 列表中包含多个Pack信息
    @SerializedName("data")
    val bundlePacks: List<BundlePack>
)
