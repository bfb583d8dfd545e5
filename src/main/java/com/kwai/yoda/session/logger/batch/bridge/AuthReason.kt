/*
 * Declares a source-retained string annotation whose companion constants are the only literals the
 * @StringDef lint check accepts where the annotation is applied. The check runs at build time
 * only, so nothing is enforced at runtime.
 */
package com.kwai.yoda.session.logger.batch.bridge

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * All declared values, including CONFIG, are in the allowed set.
 */
@StringDef(AuthReason.IMMUNITY_HOST, AuthReason.IMMUNITY_BRIDGE, AuthReason.CONFIG)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AuthReason {
    companion object {
        const val IMMUNITY_HOST = "immunity_host"
        const val IMMUNITY_BRIDGE = "immunity_bridge"
        const val CONFIG = "config"
    }
}
