/*
 * Lists the accepted intercept category strings; the annotation has source retention, so it marks
 * parameters but is not present at runtime.
 */
package com.kwai.privacykit.intercept.checker

/**
 * category:字节码插桩 hook Category
 * ALLOW：默认都是
 * DISABLE：已禁用
 * LICENSE：已授权
 * REPLACE：替换为mResult
 */
@Retention(AnnotationRetention.SOURCE)
annotation class InterceptCategory {
    companion object {
        const val ALLOW = "ALLOW"
        const val DISABLE = "DISABLE"
        const val LICENSE = "LICENSE"
        const val REPLACE = "REPLACE"
    }
}
