/*
 * Source-retained annotation for values drawn from its companion's two string constants, so it
 * leaves no runtime trace.
 */
package com.kwai.yoda.logger.error

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class ErrorTriggerType {
    companion object {
        const val ERROR_TRIGGER_COOKIE = "cookie"
        const val ERROR_TRIGGER_UA = "ua"
    }
}
