package com.kwai.privacykit.intercept.limiter

import com.kwai.privacykit.intercept.limiter.provider.LimiterInfoProvider

/**
 * @description: 限流器，限流策略具体查询[LimiterInfoProvider]
 * @see [LogRateLimiter]
 */
interface Limiter {

    /**
     * 更新限流策略
     */
    fun updateProvider(provider: LimiterInfoProvider)

    /**
     * 尝试获取方法访问权限
     * @param bizScene 方法关联的业务场景
     */
    fun tryAcquire(bizScene: String): Boolean

    /**
     * 方法实际访问，用于更新方法的访问次数。
     * @param bizScene 方法关联的业务场景
     */
    fun consume(bizScene: String)
}
