/*
 * Wraps its arguments in a PrivacyChecker, forwarding each one in order and adding a fixed false
 * as the fifth constructor argument.
 */
package com.kwai.privacykit.intercept.checker

import com.kwai.privacykit.intercept.checker.callback.PrivacyCallable

object PrivacyCheckerFactory {

    /**
     * Lets Java code call this as a static method on the object.
     */
    @JvmStatic
    fun <T, E : Throwable> createForGenerate(
            permissionType: String?,
            function: String?,
            callable: PrivacyCallable<T, E>,
            defaultValue: T,
            caller: String?,
            @InterceptCategory interceptCategory: String,
            originArgs: Array<Any>?
    ): PrivacyChecker<T, E> {
        // The fifth argument is always false here, so callers of this factory cannot set it.
        return PrivacyChecker(permissionType, function, callable, defaultValue, false, caller,
                interceptCategory, originArgs)
    }
}
