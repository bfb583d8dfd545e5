/*
 * Source-retained annotation that marks String values naming why a load was cancelled. Each of the
 * two constants equals its own name, so the logged text matches the identifier.
 */
package com.kwai.yoda.session.logger.webviewload

/**
 * 取消加载的几个原因
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE)
annotation class CancelReason {
    companion object {
        /**
         * 因为套壳，取消原有的加载
         */
        const val CANCEL_SHELL = "CANCEL_SHELL"

        /**
         * 因为Unload 清空传统State，取消掉
         */
        const val CANCEL_UNLOAD = "CANCEL_UNLOAD"
    }
}
