/*
 * Per-function hooks for forced interception and an execute callback; both default to null, which
 * means no override.
 */
package com.kwai.privacykit.intercept.config

import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback

interface PrivacyAccessor {

    /**
     * 强行拦截某些调用，例如测试强行拦截某个方法
     */
    fun shouldForceIntercept(funName: String): Boolean? {
        return null
    }

    /**
     * 获取需要处理的暂停回调，外界需在此基础上实现拦截逻辑
     */
    fun getExecuteCallback(funName: String): PrivacyExecuteCallback? {
        return null
    }
}
