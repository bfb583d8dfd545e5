/*
 * Contract for zip backends: archive a file or directory at a given level, and extract an archive
 * into a directory.
 */
package com.kwai.performance.fluency.dynamic.disk.common.zip

import java.io.File
import java.io.IOException

interface ZipProxy {

    @Throws(IOException::class)
    fun compress(sourceFile: File, targetFile: File, level: Int)

    @Throws(IOException::class)
    fun decompress(sourceFile: File, targetDir: File)
}
