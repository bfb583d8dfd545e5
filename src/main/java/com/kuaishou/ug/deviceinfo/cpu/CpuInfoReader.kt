package com.kuaishou.ug.deviceinfo.cpu

import java.io.File

/** The number of processor cores the runtime can use. */
fun getCpuCoreNum(): Int = Runtime.getRuntime().availableProcessors()

/** The processor name from /proc/cpuinfo (its Hardware, model name or Processor line); null when unreadable. */
fun getProcessor(): String? {
    return try {
        File("/proc/cpuinfo").readLines()
            .map { it.split(":", limit = 2) }
            .filter { it.size == 2 }
            .firstOrNull { it[0].trim() in setOf("Hardware", "model name", "Processor") }
            ?.get(1)?.trim()
    } catch (e: Exception) {
        null
    }
}
