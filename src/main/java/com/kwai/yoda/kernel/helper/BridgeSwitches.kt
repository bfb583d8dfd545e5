/*
 * Reads boolean feature switches from the Azeroth2 switch provider, each exposed as a static
 * method for Java callers and looked up again on every call.
 */
package com.kwai.yoda.kernel.helper

import com.kwai.middleware.azeroth.Azeroth2

class BridgeSwitches {
    companion object {
        @JvmStatic
        fun isBridgeOnUrlLoadingEnabled(): Boolean {
            // Both the passed default and the fallback used when the switch provider is null are
            // false, so this stays off unless the switch turns it on.
            return Azeroth2.switch?.getBooleanValue(
                key = "enable_bridge_on_url_loading",
                defaultValue = false
            ) ?: false
        }

        @JvmStatic
        fun isYodaCorsCookieEnabled() =
            Azeroth2.switch?.getBooleanValue(
                key = "yoda_cors_cookie_enable",
                defaultValue = true
            ) ?: true

        /**
         * Like the two switches around it, this falls back to true when the switch provider is
         * null.
         */
        @JvmStatic
        fun isCookieHashEnabled() =
            Azeroth2.switch?.getBooleanValue(
                key = "cookie_hash_enable",
                defaultValue = true
            ) ?: true

        @JvmStatic
        fun isSetCookieNeedProtocol() =
            Azeroth2.switch?.getBooleanValue(
                key = "set_cookie_need_protocol",
                defaultValue = true
            ) ?: true
    }
}
