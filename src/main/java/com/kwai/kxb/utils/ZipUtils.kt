/*
 * Extracts a ZipFile into a directory. unzip walks the entries, creates directory entries directly
 * and streams each file entry through createEntryFile, which confines paths to the target
 * directory, verifies CRC32 and syncs to disk. The ZipFile is closed in finally, and IO errors are
 * logged and then rethrown.
 */
package com.kwai.kxb.utils

import com.kwai.kxb.service.kxbLog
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

internal object ZipUtils {
    private const val BUFFER_SIZE = 8 * 1024

    fun unzip(zipFile: ZipFile, destDir: File) {
        try {
            val entries = zipFile.entries()
            // ZipException is an IOException, so the catch below logs and rethrows it.
            if (!entries.hasMoreElements()) {
                throw ZipException("zip is empty or not zip")
            }
            while (entries.hasMoreElements()) {
                // 一定要用nextElement
                val zipEntry = entries.nextElement() as ZipEntry
                if (zipEntry.isDirectory) {
                    createEntryDir(destDir, zipEntry.name)
                    continue
                }
                BufferedInputStream(zipFile.getInputStream(zipEntry)).use {
                    createEntryFile(it, destDir, zipEntry)
                }
            }
        } catch (t: IOException) {
            kxbLog.w("unzip failed", t)
            throw t
        } finally {
            zipFile.close()
        }
    }

    private fun createEntryDir(destDir: File, name: String) {
        val folder = resolveEntryFile(destDir, name)
        folder.mkdirs()
    }

    private fun resolveEntryFile(destDir: File, name: String): File {
        val file = File(destDir, name)
        val destPath = destDir.canonicalPath
        val filePath = file.canonicalPath
        // Canonical paths resolve ".." and symlinks, and the separator suffix stops a sibling such
        // as "/data/out2" from passing as inside "/data/out".
        check(filePath == destPath || filePath.startsWith(destPath + File.separator)) {
            "file name $name is outside of the target dir"
        }
        return file
    }

    private fun createEntryFile(input: InputStream, destDir: File, zipEntry: ZipEntry) {
        val name = zipEntry.safeEntryNameOrThrow()
        val file = resolveEntryFile(destDir, name)
        val dirFile = file.parentFile
        if (!dirFile.exists()) {
            FileUtils.forceMkdir(dirFile)
        }
        FileOutputStream(file).use { fout ->
            BufferedOutputStream(fout).use {
                val buffer = ByteArray(BUFFER_SIZE)
                var offSet: Int
                val crc = CRC32()
                // read returns the byte count or -1 at the end of the stream, and each chunk is
                // both written and fed to the CRC, so the checksum covers exactly the stored
                // bytes.
                while ((input.read(buffer, 0, BUFFER_SIZE)).also { offSet = it } != -1) {
                    it.write(buffer, 0, offSet)
                    crc.update(buffer, 0, offSet)
                }
                // This check runs after the whole entry is written. A mismatch throws
                // IllegalStateException, which the IOException catch in unzip does not log.
                check(zipEntry.crc == crc.value) {
                    "the crc of $name is wrong"
                }
                it.flush()
                try {
                    // Forces the descriptor to storage after the flush; a sync failure is only
                    // logged, so extraction continues.
                    fout.fd.sync()
                } catch (e: SyncFailedException) {
                    kxbLog.w("sync $file failed", e)
                }
            }
        }
    }

    private fun ZipEntry.safeEntryNameOrThrow(): String {
        val fileName: String = this.name
        // Only the literal "../" is rejected here, and resolveEntryFile then checks the canonical
        // path as well.
        check(!fileName.contains("../")) {
            "file name can't contains ../"
        }
        return fileName
    }
}
