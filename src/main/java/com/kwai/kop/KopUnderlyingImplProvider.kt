package com.kwai.kop

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

interface KopUnderlyingImplProvider {
    /**
     * PatchProxy may supply the type directly. Otherwise it is taken from the experiment switch.
     */
    val bundleManagerType: KopBundleManagerType
        get() {
            val result = PatchProxy.applyOneRefs(
                this, null,
                KopUnderlyingImplProvider::class.java, "1"
            )
            if (result !== PatchProxyResult::class.java) {
                return result as KopBundleManagerType
            }
            // An index outside values() falls back to KSK, the switch's default. Reordering the enum
            // constants changes which type each stored index selects.
            return KopBundleManagerType.values().getOrElse(KopExpConfig.bundleManagerTypeIndex) { KopBundleManagerType.KSK }
        }
}
