package com.kwai.library.kwaiplayerkit.common

/**
 * The kit's shared switches, each read from the config provider when asked.
 */
object PlayerKitCommonConstants {
    @JvmField
    val ENABLE_GOTHAM_LOOPER_READY_BUG_FIX = ConfigSwitch(GothamLooperReadyBugFixEnabled)

    class ConfigSwitch(private val reader: () -> Boolean) {
        fun getValue(): Boolean = reader()
    }
}
