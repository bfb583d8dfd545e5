/*
 * Reports a statistics event when a remote bundle's version code is below a positive server
 * minimum. The event records the minimum, the platform name, the version code and the bundle id as
 * a JSON string. In every other case it only writes an info log. It is exposed as a function on
 * the companion object.
 */
package com.kwai.kxb.interceptor

import com.google.gson.JsonObject
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.service.statService
import com.kwai.kxb.update.remote.RemoteBundleConfig

class ServerMinBundleVersionCheckReport {
    companion object {
        private const val SKIP_SERVER_MIN_BUNDLE_VERSION_CHECK = "KXB_BUNDLE_SKIP_SERVER_MIN_BUNDLE_VERSION_CHECK"
        fun reportServerMinBundleVersionCheck(bundleInfo: RemoteBundleConfig, platformType: PlatformType, minBundleVersion: Int) {
            // For example, a minimum of 5 with version 3 reports an event. A minimum of 0, or a
            // version of 5 or more, only logs.
            if (minBundleVersion > 0 && bundleInfo.versionCode < minBundleVersion) {
                val eventExtraJson = JsonObject()
                eventExtraJson.addProperty("minBundleVersion", minBundleVersion)
                eventExtraJson.addProperty("platformType", platformType.name)
                eventExtraJson.addProperty("BundleVersionCode", bundleInfo.versionCode)
                eventExtraJson.addProperty("BundleId", bundleInfo.bundleId)
                val eventExtra = eventExtraJson.toString()
                statService.logEvent(SKIP_SERVER_MIN_BUNDLE_VERSION_CHECK, eventExtra, false)
            } else{
                kxbLog.i("${bundleInfo} no config minBundleVersion or bundle version >= minBundleVersion.")
            }
        }
    }
}
