/*
 * Backs the KXB debug-preference interface with the shared `KopDebugPreference` store. The
 * main/sub switch is stored as a `KopDebugControl` enum but exposed to KXB as its ordinal `Int`.
 * The preload and response-cache flags pass straight through.
 */
package com.kwai.kop.debug.kxb

import com.kwai.kop.debug.storage.KopDebugControl
import com.kwai.kop.debug.storage.KopDebugPreference
import com.kwai.kxb.debug.KxbDebugPreference
import com.kwai.kxb.service.ExpConfig

/**
 * KXB 调试配置
 */
object KxbDebugPreferenceImpl : KxbDebugPreference {

    override var mainSubControl: Int
        set(value) {
            // Only the exact OFF or ON ordinals map to those states; any other integer, such as
            // -1, falls back to SWITCH.
            KopDebugPreference.mainSubControl = when (value) {
                KopDebugControl.OFF.ordinal -> KopDebugControl.OFF
                KopDebugControl.ON.ordinal -> KopDebugControl.ON
                else -> KopDebugControl.SWITCH
            }
        }
        get() {
            // Returns the enum ordinal, so a set followed by a get round-trips only for valid
            // ordinals.
            return KopDebugPreference.mainSubControl.ordinal
        }

    override val isMainSubEnabled: Boolean
        get() = when (KopDebugPreference.mainSubControl) {
            KopDebugControl.OFF -> false
            KopDebugControl.ON -> true
            // In SWITCH mode the result comes from the experiment config and is read again on
            // every access.
            KopDebugControl.SWITCH -> ExpConfig.getSupportMainSub()
        }

    override fun enablePreload(enable: Boolean) {
        KopDebugPreference.enablePreload(enable)
    }

    override val isPreloadEnabled: Boolean
        get() = KopDebugPreference.isPreloadEnabled()

    override fun enableResponseCache(enable: Boolean) {
        KopDebugPreference.enableResponseCache(enable)
    }

    override val isResponseCacheEnabled: Boolean
        get() = KopDebugPreference.isResponseCacheEnabled()
}
