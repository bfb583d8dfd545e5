/*
 * Lets callers test, compare and default nullable text without doing their own null checks.
 */
package com.kwai.middleware.skywalker.utils

/**
 * Null-safe string helpers of the middleware.
 */
object TextUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /**
     * Two nulls count as equal, but null never equals empty text.
     */
    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean = android.text.TextUtils.equals(a, b)

    @JvmStatic
    fun emptyIfNull(text: String?): String = text ?: ""
}
