/*
 * Unpacks a downloaded bundle into a directory. It first opens the file as a plain zip. If the zip
 * reader rejects it, the code cuts out the zip that is embedded in the file and opens that
 * instead. extractZip finds the End of Central Directory record and copies the span from the start
 * of the zip data to the end of the record into a temporary file. ZipUtils.unzip does the
 * extraction, and the temporary copy is deleted whether it returns or throws.
 */
package com.kwai.kds.utility

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipException
import java.util.zip.ZipFile

object DownloadBundleFile {

    /**
     * Holds the fixed EOCD fields in file order; every multi-byte value is little-endian on disk.
     */
    class EocdRecord(
        // End of Central Directory (EOCD)
        val eocdSignature: Int = ENDSIG, // 4 bytes, 0x06054b50 or "PK\005\006"
        val numOfThisDisk: Short,
        val diskCendirStart: Short,
        val numOfEntriesOnThisDisk: Short,
        val numOfEntriesTotal: Short,
        val sizeOfCendir: Int,
        val offsetOfCendirToZipStart: Int,
        val commentLength: Short,
        // variable size
        val comment: ByteArray = ByteArray(commentLength.toInt())
    ) {
        companion object {
            const val ENDSIG = 0x06054b50 // "PK\005\006" 4 bytes
            const val ENDHDR = 22 // fixed size of the EOCD record without the comment
        }
    }

    @Throws(IOException::class)
    private fun extractZip(originZipFile: File): File {
        // When PatchProxy returns anything other than the PatchProxyResult class object, that
        // value is returned and the body is not run.
        val result = PatchProxy.applyOneRefs(originZipFile, this, DownloadBundleFile::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as File
        }
        RandomAccessFile(originZipFile.absolutePath, "r").use { randomAccessFile ->
            var index = randomAccessFile.length() - EocdRecord.ENDHDR
            if (index < 0) {
                throw RuntimeException("file too short to be a zip file: " + randomAccessFile.length())
            }
            while (true) {
                randomAccessFile.seek(index)
                // RandomAccessFile reads big-endian, so the bytes are reversed to match the
                // little-endian signature. The scan steps back one byte at a time from the last
                // place a 22-byte record fits, which walks past any trailing comment.
                val signature = Integer.reverseBytes(randomAccessFile.readInt())
                if (signature == EocdRecord.ENDSIG) {
                    break
                }
                index--
            }
            // The 4 signature bytes have already been read, which leaves 18 bytes of fixed fields.
            val bytes = ByteArray(EocdRecord.ENDHDR - 4)
            randomAccessFile.readFully(bytes)
            val byteBuffer: ByteBuffer = ByteBuffer.wrap(bytes).apply {
                order(ByteOrder.LITTLE_ENDIAN)
            }
            val eocdRecord = EocdRecord(
                numOfThisDisk = byteBuffer.short,
                diskCendirStart = byteBuffer.short,
                numOfEntriesOnThisDisk = byteBuffer.short,
                numOfEntriesTotal = byteBuffer.short,
                sizeOfCendir = byteBuffer.int,
                offsetOfCendirToZipStart = byteBuffer.int,
                commentLength = byteBuffer.short
            )
            // This is the start of the zip data in the file: the EOCD position minus the directory
            // size minus the directory offset. For example, EOCD at 880, size 80 and offset 700
            // give 100, so a 100-byte prefix is skipped.
            val cenArraySize = index - eocdRecord.sizeOfCendir - eocdRecord.offsetOfCendirToZipStart
            // The length runs from that start to the end of the comment; with the numbers above
            // and no comment, 880 + 22 − 100 = 802 bytes.
            val cenBytes = ByteArray((index + EocdRecord.ENDHDR + eocdRecord.commentLength - cenArraySize).toInt())
            randomAccessFile.seek(cenArraySize)
            randomAccessFile.read(cenBytes)

            val file = File.createTempFile("kds", "temp")
            ByteArrayInputStream(cenBytes).use { input -> FileUtils.copyInputStreamToFile(input, file) }
            return file
        }
    }

    @Throws(IOException::class)
    fun unzip(file: File, destDir: File) {
        if (PatchProxy.applyVoidTwoRefs(file, destDir, this, DownloadBundleFile::class.java, "1")) {
            return
        }
        var zipFile: File? = null
        try {
            var zip: ZipFile
            try {
                zip = ZipFile(file)
            } catch (e: ZipException) {
                zipFile = extractZip(file)
                zip = ZipFile(zipFile)
            }
            ZipUtils.unzip(zip, destDir)
        } finally {
            if (zipFile != null) {
                FileUtils.deleteQuietly(zipFile)
            }
        }
    }
}
