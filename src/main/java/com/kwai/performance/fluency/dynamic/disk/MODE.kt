package com.kwai.performance.fluency.dynamic.disk

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

/**
 * Restricts annotated String parameters to these four mode values, checked only at build time.
 */
@StringDef(
    MODE.DELETE,
    MODE.CREATE,
    MODE.WRITE,
    MODE.READ,
)
@Retention(AnnotationRetention.SOURCE)
annotation class MODE {
    companion object {
        const val DELETE = "DELETE"
        const val CREATE = "CREATE"
        const val WRITE = "WRITE"
        const val READ = "READ"
    }
}
