/*
 * Generic limiter outcome: a success flag plus an optional payload, defaulting to null.
 */
package com.kwai.privacykit.intercept.limiter.model

class LimiterResult<T>(
        /**
         * 是否成功，成功表示没有被限流
         */
        val success: Boolean,
        val extra: T? = null
)
