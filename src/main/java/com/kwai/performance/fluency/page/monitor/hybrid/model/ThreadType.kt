/*
 * Integer thread-type codes in the companion of an annotation kept only in source, not bytecode.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model

@Retention(AnnotationRetention.SOURCE)
annotation class ThreadType {
    companion object {
        const val DEFAULT = 0
        const val MAIN_THREAD = 1
        const val NETWORK_THREAD = 2
        const val KRN_THREAD = 3
        const val TK_THREAD = 4
    }
}
