/*
 * Lets callers supply a fallback value and decide whether a call runs.
 */
package com.kwai.privacykit.intercept.checker.callback

interface PrivacyExecuteCallback {
    fun getDefaultValue(callable: PrivacyCallable<Any, Throwable>): Any?

    fun allowExecute(agreedPrivacyLicense: Boolean, args: Array<Any>?): Boolean
}
