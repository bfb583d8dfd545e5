/*
 * Wraps a block in a systrace section and closes it in finally, so the section ends even when the
 * block throws.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.common

import androidx.core.os.TraceCompat

/**
 * @param name: max length 127
 */
inline fun trace(name: String, block: () -> Unit) {
    try {
        TraceCompat.beginSection(name)
        block()
    } finally {
        TraceCompat.endSection()
    }
}
