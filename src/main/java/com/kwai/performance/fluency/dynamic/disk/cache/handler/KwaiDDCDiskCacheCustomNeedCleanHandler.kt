/*
 * Per-root contract for deleting one file and returning a nullable string.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.handler

import java.io.File

abstract class KwaiDDCDiskCacheCustomNeedCleanHandler {

    abstract val rootPath: String

    abstract fun tryDelete(file: File): String?

}
