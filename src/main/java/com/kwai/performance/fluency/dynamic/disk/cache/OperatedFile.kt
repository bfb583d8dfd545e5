/*
 * One buffered operation, which recoverData replays by its mode "READ", "WRITE" or "DELETE".
 */
package com.kwai.performance.fluency.dynamic.disk.cache

data class OperatedFile(
    val key :String,
    val mode: String,
    val isMinCacheEntry: Boolean,
)
