/*
 * Declares a runtime type annotation with no members whose companion holds the trigger-type
 * strings "view" and "url_changed".
 */
package com.kwai.yoda.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class TriggerType {
    companion object {
        const val VIEW = "view"
        const val URL_CHANGED = "url_changed"
    }
}
