/*
 * Maps the named download priority levels to the integer codes 0, 1, 4 and 8.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

enum class KwaiDDCDownloadPriority(val value: Int) {
    BACKGROUND(0),
    UTILITY(1),
    INIT(4),
    UI(8)
}
