/*
 * Contract for limiter config: maps a method and business scene to limiter names, resolves limiter
 * info by name, and accepts replacement JSON.
 */
package com.kwai.privacykit.intercept.limiter.provider

import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterInfo

interface LimiterConfigProvider {

    fun isAvailable(): Boolean

    fun getConfigVer(): String

    fun findLimiterNames(method: String, bizScene: String): List<String>?

    fun getLimiterInfoByName(name: String): PrivacyLimiterInfo?

    fun updateConfig(configJson: String?): Boolean

}
