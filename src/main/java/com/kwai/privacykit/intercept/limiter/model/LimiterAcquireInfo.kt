/*
 * Limit-check details: whether a limiter rejected, limiter names, config version.
 */
package com.kwai.privacykit.intercept.limiter.model

class LimiterAcquireInfo(
    val isHintRateLimit: Boolean,
    val limiters: String,
    val configVer: String
)
