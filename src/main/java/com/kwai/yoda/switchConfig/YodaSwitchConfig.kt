package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName

/**
 * The SDK's general switches from the app's switch config: whether a package's business config is
 * kept, whether packages keep their details (checksum, no-diff code) for the logs, and whether
 * a package's zip is hashed into its download log.
 */
class YodaSwitchConfig {
    @SerializedName("enableBizConfig")
    var enableBizConfig: Boolean = false

    @SerializedName("offlineDetailEnabled")
    var offlineDetailEnabled: Boolean = false

    fun isOfflineDetailEnabled(): Boolean = offlineDetailEnabled

    @SerializedName("zipMd5Enabled")
    var zipMd5Enabled: Boolean = false

    fun isZipMd5Enabled(): Boolean = zipMd5Enabled
}
