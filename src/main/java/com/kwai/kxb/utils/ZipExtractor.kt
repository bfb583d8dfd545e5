/*
 * Extracts every entry of a ZipFile into a destination directory. Directory entries become
 * folders, and file entries are written through extractEntry. An entry name containing "../" is
 * rejected, and every resolved canonical path must stay inside the destination. Each written
 * file's CRC32 must match the CRC recorded for its entry. extractAll always closes the ZipFile and
 * logs and rethrows IOExceptions, while the IllegalStateExceptions from these checks pass through
 * without being logged.
 */
package com.kwai.kxb.utils

import com.kwai.kxb.service.logger
import com.velbeno.utility.io.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.SyncFailedException
import java.util.Enumeration
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

object ZipExtractor {
    @Throws(IOException::class)
    fun extractAll(zipFile: ZipFile, destDir: File) {
        try {
            val zipEntries: Enumeration<out ZipEntry> = zipFile.entries()
            // An archive with no entries is treated as invalid rather than as a successful empty
            // extraction.
            if (!zipEntries.hasMoreElements()) {
                throw ZipException("zip is empty or not zip")
            }
            while (zipEntries.hasMoreElements()) {
                val entry: ZipEntry = zipEntries.nextElement()
                if (!entry.isDirectory) {
                    BufferedInputStream(zipFile.getInputStream(entry)).use { stream ->
                        extractEntry(stream, destDir, entry)
                    }
                } else {
                    // directory entry: only create the folder
                    createDirectory(destDir, entry.name)
                }
            }
        } catch (e: IOException) {
            logger().w("unzip failed", e)
            throw e
        } finally {
            zipFile.close()
        }
    }

    @Throws(IOException::class)
    fun extractEntry(zipInputStream: InputStream, unzipDir: File, zipEntry: ZipEntry) {
        val entryName: String = getSafeEntryName(zipEntry)
        val unzipFile = resolveInDir(unzipDir, entryName)

        val parentFile = unzipFile.parentFile
        // Nested entries can arrive before their directory entries, so the parent is created on
        // demand.
        if (!parentFile.exists()) {
            FileUtils.forceMkdir(parentFile)
        }

        FileOutputStream(unzipFile).use { fos ->
            BufferedOutputStream(fos).use { outputStream ->
                val buffer = ByteArray(8 * 1024)
                var bytesRead: Int
                val crc32 = CRC32()
                while (zipInputStream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    crc32.update(buffer, 0, bytesRead)
                }
                // The CRC is computed over the bytes as they are written, so a corrupt or
                // truncated stream throws after the whole entry has been read.
                if (zipEntry.crc != crc32.value) {
                    throw IllegalStateException("the crc of $entryName is wrong")
                }
                // The flush must come before the sync so the buffered bytes reach the descriptor;
                // a failed sync is only logged.
                outputStream.flush()
                try {
                    fos.fd.sync()
                } catch (e: SyncFailedException) {
                    logger().w("sync $unzipFile failed", e)
                }
            }
        }
    }

    fun getSafeEntryName(zipEntry: ZipEntry): String {
        val name: String = zipEntry.name
        // Only the literal "../" sequence is checked here; resolveInDir's canonical-path test
        // covers other escapes.
        if (name.contains("../")) {
            throw IllegalStateException("file name can't contains ../")
        }
        return name
    }

    fun createDirectory(targetDirectory: File, name: String) {
        val dir = resolveInDir(targetDirectory, name)
        dir.mkdirs()
    }

    private fun resolveInDir(baseDir: File, name: String): File {
        val target = File(baseDir, name)
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // The separator suffix stops prefix matches: with base "/data/app", the target
        // "/data/app2/f" starts with "/data/app" but not with "/data/app/", so it is rejected.
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw IllegalStateException("file name $name is outside of the target directory")
        }
        return target
    }
}
