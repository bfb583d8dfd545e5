package com.kuaishou.krn.exception

/**
 * Tells at which stage a failure happened.
 */
enum class KrnExceptionType {

    /**
     * 加载 Bundle 的时候发生了异常。
     */
    LOAD_BUNDLE_ERROR,

    /**
     * 在检查 Bundle 的时候发生了异常。
     */
    CHECK_BUNDLE_ERROR,

    /**
     * 在加载 JS 页面的时候发生了异常。
     */
    LOAD_JS_ERROR,
}
