package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName

/**
 * The SDK's general switches from the app's switch config: whether a package's business config is
 * kept, and whether packages keep their details (checksum, no-diff code) for the logs.
 */
class YodaSwitchConfig {
    @SerializedName("enableBizConfig")
    var enableBizConfig: Boolean = false

    @SerializedName("offlineDetailEnabled")
    var offlineDetailEnabled: Boolean = false

    fun isOfflineDetailEnabled(): Boolean = offlineDetailEnabled
}
