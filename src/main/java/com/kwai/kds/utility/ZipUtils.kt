/*
 * Extracts every entry of an open ZipFile into a destination directory and closes the ZipFile
 * afterward, even on failure. Each name is refused if it contains "../". Its canonical target must
 * also lie inside the canonical destination. Directory entries become directories. File entries
 * are streamed to disk, their CRC32 is checked against the archive's value, and the file is
 * synced.
 */
package com.kwai.kds.utility

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.SyncFailedException
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

object ZipUtils {

    private const val BUFFER_SIZE = 8192

    private fun createEntryDir(destDir: File, entryName: String) {
        if (PatchProxy.applyVoidTwoRefs(destDir, entryName, this, ZipUtils::class.java, "2")) {
            return
        }
        resolveEntryFile(destDir, entryName).mkdirs()
    }

    @Throws(IOException::class)
    private fun resolveEntryFile(destDir: File, entryName: String): File {
        // Canonical paths resolve ".", ".." and symbolic links, so the containment test compares
        // real locations.
        val baseDir = destDir.canonicalFile
        val target = File(baseDir, entryName).canonicalFile
        val basePath = baseDir.path
        // The trailing separator stops a sibling such as "out2" from passing as a child of "out";
        // the destination itself is allowed.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (target != baseDir && !target.path.startsWith(prefix)) {
            throw IllegalStateException("entry $entryName is outside of the target directory")
        }
        return target
    }

    @Throws(IOException::class)
    private fun createEntryFile(inputStream: InputStream, destDir: File, zipEntry: ZipEntry) {
        if (PatchProxy.applyVoidThreeRefs(inputStream, destDir, zipEntry, this, ZipUtils::class.java, "3")) {
            return
        }
        val zipEntryName = zipEntry.getSafeEntryNameOrThrow()
        val targetFile = resolveEntryFile(destDir, zipEntryName)
        val outputDirectory = targetFile.parentFile
        // Parent directories are created on demand because a file entry can come before its
        // directory entry.
        if (!outputDirectory.exists()) {
            FileUtils.forceMkdir(outputDirectory)
        }
        FileOutputStream(targetFile).use { fileOutputStream ->
            BufferedOutputStream(fileOutputStream).use { bufferedOutputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                val crc32 = CRC32()
                var readLen: Int
                while (inputStream.read(buffer, 0, BUFFER_SIZE).also { readLen = it } != -1) {
                    bufferedOutputStream.write(buffer, 0, readLen)
                    // The CRC is built over exactly the bytes that were written.
                    crc32.update(buffer, 0, readLen)
                }
                // A mismatch throws after the data is written; it propagates out of unzip and
                // stops the remaining entries.
                if (zipEntry.crc != crc32.value) {
                    throw IllegalStateException("the crc of $zipEntryName is wrong")
                }
                bufferedOutputStream.flush()
                try {
                    // A SyncFailedException is ignored, so the entry still counts as extracted.
                    fileOutputStream.fd.sync()
                } catch (_: SyncFailedException) {
                }
            }
        }
    }

    private fun ZipEntry.getSafeEntryNameOrThrow(): String {
        val result = PatchProxy.applyOneRefs(this, this@ZipUtils, ZipUtils::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        val name = this.name
        // This text test runs before the canonical-path check in resolveEntryFile.
        if (name.contains("../")) {
            throw IllegalStateException("file name can't contains ../")
        }
        return name
    }

    fun unzip(zipFile: ZipFile, destDir: File) {
        if (PatchProxy.applyVoidTwoRefs(zipFile, destDir, this, ZipUtils::class.java, "1")) {
            return
        }
        try {
            val entries = zipFile.entries()
            // An archive with no entries is rejected rather than producing an empty directory.
            if (!entries.hasMoreElements()) {
                throw ZipException("zip is empty or not zip")
            }
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                if (!entry.isDirectory) {
                    BufferedInputStream(zipFile.getInputStream(entry)).use { inputStream ->
                        createEntryFile(inputStream, destDir, entry)
                    }
                } else {
                    val entryName = entry.getSafeEntryNameOrThrow()
                    createEntryDir(destDir, entryName)
                }
            }
        } finally {
            // The ZipFile is closed here, so callers must not use it after this call.
            zipFile.close()
        }
    }
}
