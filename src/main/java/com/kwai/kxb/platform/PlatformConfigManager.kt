/*
 * Looks up the PlatformConfig registered for a platform type in the global kxb config and returns
 * null when none is registered. A proxy result other than the marker takes precedence over the
 * lookup.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object PlatformConfigManager {

    operator fun get(type: PlatformType): PlatformConfig? {
        val proxyResult = PatchProxy.applyOneRefs(type, this, PlatformConfigManager::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as PlatformConfig?
        }
        return KxbManager.kxbConfig.platformConfigs[type]
    }
}
