/*
 * Queue entry for breadth-first scanning: a file, its root-relative path and its depth.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.handler

import java.io.File

data class DirLevel(
    val file: File,
    val relativePath: String,
    val level: Int
)
