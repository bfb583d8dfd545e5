package com.kwai.performance.fluency.dynamic.disk

import java.io.File

/**
 * Contract for a file manager that a real implementation supplies.
 */
interface FileManagerApi {

    fun createFile(rootPath: String, key: String, @MODE mode: String, isMinCacheEntry: Boolean = false): File?
}
