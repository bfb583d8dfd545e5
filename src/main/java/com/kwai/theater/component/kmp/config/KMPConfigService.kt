/*
 * Exposes the SDK's stored configuration through the IConfigService interface, so that interface's
 * callers read typed values by key. Each typed getter passes its key and default straight to
 * SdkConfigManager, and only the object getter catches failures.
 */
package com.kwai.theater.component.kmp.config

import com.kwai.kmp.sdk.service.config.IConfigService
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.service.ServiceProvider

class KMPConfigService : IConfigService {
    override fun getBoolForKey(key: String, defaultValue: Boolean): Boolean {
        return SdkConfigManager.getBooleanConfigFromSp(key, defaultValue)
    }

    override fun getIntForKey(key: String, defaultValue: Int): Int {
        return SdkConfigManager.getIntConfigFromSp(key, defaultValue)
    }

    override fun getJsonStringForKey(key: String, defaultValue: String): String {
        return SdkConfigManager.getJsonStringConfigFromSp(key, defaultValue)
    }

    override fun getLongForKey(key: String, defaultValue: Long): Long {
        return SdkConfigManager.getLongConfigFromSp(key, defaultValue)
    }

    override fun getObjectForKey(key: String): Any? {
        // Stays null if the read throws, so callers get null instead of an exception.
        var result: Any? = null
        try {
            // Here null is passed as the default, unlike the typed getters, which forward the
            // caller's default.
            result = SdkConfigManager.getObjectConfigFromSp(key, null)
        } catch (t: Throwable) {
            // The failure is reported but not rethrown.
            ServiceProvider.reportSdkCaughtException(t)
        }
        return result
    }

    override fun getStringForKey(key: String, defaultValue: String): String {
        return SdkConfigManager.getStringConfigFromSp(key, defaultValue)
    }
}
