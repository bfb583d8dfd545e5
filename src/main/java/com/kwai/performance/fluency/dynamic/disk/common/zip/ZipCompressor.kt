/*
 * Static entry point that checks the compression level and then passes both operations to a
 * DefaultZipProxy.
 */
package com.kwai.performance.fluency.dynamic.disk.common.zip

import java.io.File
import java.io.IOException
import java.util.zip.Deflater

object ZipCompressor {
    private var mZipProxy: ZipProxy = DefaultZipProxy()

    @JvmStatic
    @Throws(IOException::class)
    fun compress(sourceFile: File, targetFile: File, level: Int = DEFAULT_COMPRESSION_LEVEL) {
        // Accepts only 0 to 9, so Deflater.DEFAULT_COMPRESSION (-1) or 10 fails before any file is
        // touched.
        if (level < Deflater.NO_COMPRESSION || level > Deflater.BEST_COMPRESSION) {
            throw IllegalArgumentException("压缩等级必须在0-9之间，当前值: $level")
        }
        mZipProxy.compress(sourceFile, targetFile, level)
    }

    /**
     * 默认压缩率为9（由小到大，0-9）
     */
    private const val DEFAULT_COMPRESSION_LEVEL = 9

    @JvmStatic
    @Throws(IOException::class)
    fun decompress(sourceFile: File, targetDir: File) {
        mZipProxy.decompress(sourceFile, targetDir)
    }
}
