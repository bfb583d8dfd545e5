/*
 * Wraps Android systrace sections behind a process-wide flag: begin, end and use emit nothing
 * until setEnabled(true) is called. Callers must still pair each begin with an end.
 */
package com.kwai.library.infinity.ext

/**
 * 此类无线程安全机制
 */
object Trace {
    @JvmStatic
    internal var enable: Boolean = false
        private set

    @JvmStatic
    fun setEnabled(enable: Boolean) {
        Trace.enable = enable
    }

    @JvmStatic
    internal fun begin(name: String) {
        if (enable) {
            android.os.Trace.beginSection(name)
        }
    }

    @JvmStatic
    internal fun end() {
        if (enable) {
            android.os.Trace.endSection()
        }
    }

    internal inline fun <T> use(sectionName: String, block: () -> T): T {
        if (!enable) return block()
        android.os.Trace.beginSection(sectionName)
        // The section closes only after block returns, so its result is produced inside the
        // section.
        return block().also {
            android.os.Trace.endSection()
        }
    }
}
