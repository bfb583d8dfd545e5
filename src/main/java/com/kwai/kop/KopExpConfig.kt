/*
 * Reads the bundle manager type index from the kop_bundle_manager_type switch and falls back to
 * KSK's ordinal.
 */
package com.kwai.kop

import com.kwai.kop.utils.kopSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KopExpConfig {
    /**
     * The lazy block runs only on first access, so later switch changes go unseen.
     */
    val bundleManagerTypeIndex: Int by lazy {
        val result = PatchProxy.apply(this, KopExpConfig::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return@lazy (result as Number).toInt()
        }
        return@lazy kopSwitch.getSwitch(
            "kop_bundle_manager_type",
            Int::class.java,
            KopBundleManagerType.KSK.ordinal
        ) ?: KopBundleManagerType.KSK.ordinal
    }
}
