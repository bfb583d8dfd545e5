package com.kwai.yoda.session.logger.batch.bridge

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Only the two immunity values are in the allowed set, so lint accepts CONFIG only when passed as
 * a literal constant.
 */
@StringDef(AuthReason.IMMUNITY_HOST, AuthReason.IMMUNITY_BRIDGE)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AuthReason {
    companion object {
        const val IMMUNITY_HOST = "immunity_host"
        const val IMMUNITY_BRIDGE = "immunity_bridge"
        const val CONFIG = "config"
    }
}
