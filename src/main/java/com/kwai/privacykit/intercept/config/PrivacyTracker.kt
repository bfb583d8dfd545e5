package com.kwai.privacykit.intercept.config

import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo

/**
 * 业务方可通过此实现拦截日志上报接口
 */
interface PrivacyTracker {
    /**
     * @param permission          权限
     * @param function            方法
     * @param agreedPrivacyLicense 是否同意了隐私协议
     * @param allowExecute        是否允许执行
     * @param forceIntercept      是否强制拦截
     * @param condition           插桩时的condition：ALLOW,DISABLE,LICENSE,REPLACE
     * @param limiterAcquireInfo  如果命中限流，[LimiterAcquireInfo] 不为空
     */
    fun trackByteCodeIntercept(
            permission: String?,
            function: String?,
            agreedPrivacyLicense: Boolean,
            allowExecute: Boolean,
            forceIntercept: Boolean,
            condition: String?,
            limiterAcquireInfo: LimiterAcquireInfo?
    )
}
