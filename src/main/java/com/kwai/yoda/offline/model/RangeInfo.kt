/*
 * Describes one byte range of a file for a partial response. parse turns a Range header value into
 * clamped begin and end offsets, and toContentRange formats them.
 */
package com.kwai.yoda.offline.model

import java.io.File

data class RangeInfo(
    val begin: Long,
    val end: Long,
    val fileLength: Long,
    val rangeLength: Long
) {
    //返回 Content-Range 头部内容
    fun toContentRange() = "bytes $begin-$end/$fileLength"


    companion object Parser {

        /**
         * 解析 bytes=xyz-abc 格式
         */
        @JvmStatic
        fun parse(file: File, rangeHeader: String): RangeInfo? {
            val positionStr = rangeHeader.substringAfter("bytes=")
            val positionArr = positionStr.split("-")

            if (positionArr.isEmpty()) {
                return null
            }

            //(begin , end, total)
            val suffix = if (positionArr.getOrNull(0).isNullOrEmpty()) positionArr.getOrNull(1)?.toLongOrNull() else null
            val begin = positionArr.getOrNull(0)?.toLongOrNull()
                ?: suffix?.let { (file.length() - it).coerceAtLeast(0) } ?: 0
            // A start past the last byte falls back to 0, so bytes=500- on that file covers the
            // whole file.
            val beginValidPos = if (begin > file.length() - 1) {
                0
            } else {
                begin
            }

            val end = (if (suffix == null) positionArr.getOrNull(1)?.toLongOrNull() else null)
                ?: (file.length() - 1)
            // An end past the last byte is cut back, so bytes=10-500 becomes 10-99 with
            // rangeLength 90.
            val endValidPos = if (end > file.length() - 1) {
                file.length() - 1
            } else {
                end
            }

            return RangeInfo(
                begin = beginValidPos,
                end = endValidPos,
                fileLength = file.length(),
                rangeLength = endValidPos - beginValidPos + 1
            )
        }
    }
}
