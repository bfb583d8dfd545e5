/*
 * Contract exposing one limiter's rules: whether calls are blocked, the quota count and window,
 * and which scenes are excluded.
 */
package com.kwai.privacykit.intercept.limiter.provider

interface LimiterInfoProvider {

    fun isNotAllow(): Boolean

    fun hasNoLimit(): Boolean

    fun getLimitCount(): Int

    fun getLimitDurationMillis(): Long

    fun isExcludeBizScene(bizScene: String): Boolean

}
