/*
 * Gson-mapped bridge auth state: a failure counter plus three nullable auth settings.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicInteger

class BridgeInfo {
    /**
     * Starts at zero and is never null. AtomicInteger lets several threads increment the count
     * without a lock.
     */
    @SerializedName("auth_fail_cnt")
    var authFailCnt: AtomicInteger = AtomicInteger(0)

    @SerializedName("new_auth")
    var newAuth: Boolean? = null

    @SerializedName("new_auth_switch")
    var newAuthSwitch: Boolean? = null

    @SerializedName("new_auth_config_type")
    var newAuthConfigType: String? = null
}
