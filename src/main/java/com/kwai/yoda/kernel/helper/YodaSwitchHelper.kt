/*
 * Reads boolean feature switches from Azeroth2's switch source, with a fixed fallback when that
 * source is null. Cookie hashing, cookie protocol and CORS cookies default to on; bridge URL
 * setting and token printing default to off.
 */
package com.kwai.yoda.kernel.helper

import com.kwai.middleware.azeroth.Azeroth2
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
class YodaSwitchHelper {
    companion object {
        private const val KEY_COOKIE_HASH_ENABLE = "cookie_hash_enable"
        private const val KEY_SET_COOKIE_NEED_PROTOCOL = "set_cookie_need_protocol"
        private const val KEY_YODA_LOG_PRINT_LAST_TOKEN = "key_yoda_log_print_last_token"

        @JvmStatic
        fun isCookieHashEnable(): Boolean {
            return Azeroth2.switch?.getBooleanValue(key = KEY_COOKIE_HASH_ENABLE, defaultValue = true) ?: true
        }

        @JvmStatic
        fun isCookieSetNeedProtocol(): Boolean {
            return Azeroth2.switch?.getBooleanValue(key = KEY_SET_COOKIE_NEED_PROTOCOL, defaultValue = true) ?: true
        }

        @JvmStatic
        fun enableCookieCORS(): Boolean {
            return Azeroth2.switch?.getBooleanValue(key = "yoda_cors_cookie_enable", defaultValue = true) ?: true
        }

        @JvmStatic
        fun enableBridgeSetUrlOnUrlLoading(): Boolean {
            // Off unless the switch source exists and returns true.
            return Azeroth2.switch?.getBooleanValue(key = "enable_bridge_on_url_loading", defaultValue = false)
                ?: false
        }

        private fun getSwitchBoolean(key: String): Boolean {
            return Azeroth2.switch?.getBooleanValue(key = key, defaultValue = false) ?: false
        }

        /**
         * Read once on first access and then cached, so later changes to this switch are not seen
         * through this property.
         */
        val printTokenEnable: Boolean by lazy { getSwitchBoolean(KEY_YODA_LOG_PRINT_LAST_TOKEN) }
    }
}
