/*
 * Copies the data stored after a PNG's IEND chunk into another file. It skips the 8-byte
 * signature, steps over each chunk using its length field, and copies the rest of the stream to
 * targetZipFile.
 */
package com.kuaishou.krn.gradle.bundle.asset

import com.kwai.robust.PatchProxy
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

private val PNG_END_CODE: ByteArray = byteArrayOf(
    'I'.code.toByte(),
    'E'.code.toByte(),
    'N'.code.toByte(),
    'D'.code.toByte(),
)

@Throws(IOException::class)
public fun File.extractZipFromPng(targetZipFile: File) {
    if (PatchProxy.applyVoidTwoRefs(this, targetZipFile, null, Class.forName("com.kuaishou.krn.gradle.bundle.asset.PngBundleUtilsKt"), "1")) {
        return
    }
    // ByteBuffer reads big-endian by default, which matches the byte order of a PNG chunk length.
    val len = ByteBuffer.allocate(4)
    val type = ByteBuffer.allocate(4)
    this.inputStream().buffered().use { pngInput ->
        pngInput.skip(8) // 跳过 png 头
        // walk the chunks (length, type, data + CRC) until the IEND chunk has been skipped
        do {
            pngInput.read(len.array())
            pngInput.read(type.array())
            len.rewind()
            // This is the data length plus the 4-byte CRC; IEND has length 0, so remaining is 4.
            var remaining = (len.int + 4).toLong()
            while (remaining > 0) {
                val skipped = pngInput.skip(remaining)
                // At end of stream skip returns 0, so the loop stops here instead of spinning.
                if (skipped <= 0) break
                remaining -= skipped
            }
        } while (!PNG_END_CODE.contentEquals(type.array()))
        // Everything after IEND goes to the target; if nothing follows it, the target file is
        // empty.
        targetZipFile.outputStream().use { zipOutput ->
            pngInput.copyTo(zipOutput)
        }
    }
}
