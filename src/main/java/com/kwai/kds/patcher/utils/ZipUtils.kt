/*
 * Extracts a zip archive into a directory. The public unzip passes through a private overload to
 * an UnzipFunction, whose default implementation calls unzipByAndroid. That method walks every
 * entry, making directories for directory entries and writing file entries through
 * createEntryFile. Each target is canonicalized and must stay under destDir, and file entry names
 * containing ../ are rejected. Each written file's CRC32 must match the CRC recorded in the
 * archive. Every method except ensureInsideDir first consults PatchProxy, and the method returns
 * early when PatchProxy reports that it handled the call.
 */
package com.kwai.kds.patcher.utils

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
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

object ZipUtils {
    /**
     * An 8 KiB copy buffer is allocated once per extracted file.
     */
    private const val BUFFER_SIZE: Int = 1024 * 8

    @Throws(IOException::class)
    fun unzip(zipFile: File, destDir: File) {
        if (PatchProxy.applyVoidTwoRefs(zipFile, destDir, this, ZipUtils::class.java, "1")) {
            return
        }
        unzip(zipFile, destDir, object : UnzipFunction {
            @Throws(IOException::class)
            override fun unzip(zipFile: File, destDir: File) {
                // The class key here is the anonymous object's own class, not ZipUtils.
                if (PatchProxy.applyVoidTwoRefs(zipFile, destDir, this, javaClass, "1")) {
                    return
                }
                unzipByAndroid(zipFile, destDir)
            }
        })
    }

    @Throws(IOException::class)
    private fun unzip(zipFile: File, destDir: File, function: UnzipFunction) {
        if (PatchProxy.applyVoidThreeRefs(zipFile, destDir, function, this, ZipUtils::class.java, "2")) {
            return
        }
        function.unzip(zipFile, destDir)
    }

    @Throws(IOException::class)
    fun unzipByAndroid(zipFile: File, destDir: File) {
        if (PatchProxy.applyVoidTwoRefs(zipFile, destDir, this, ZipUtils::class.java, "3")) {
            return
        }
        // Opening reads the archive's directory, so a file that is not a zip fails here with an
        // exception.
        val file = ZipFile(zipFile)
        try {
            val entries: Enumeration<out ZipEntry> = file.entries()
            // An archive with no entries is rejected like a non-zip, and nothing is written.
            if (!entries.hasMoreElements()) {
                throw ZipException("zip is empty or not zip")
            }

            while (entries.hasMoreElements()) {
                val zipEntry: ZipEntry = entries.nextElement()
                if (!zipEntry.isDirectory) {
                    // use closes each entry's stream after it is written, even when
                    // createEntryFile throws.
                    BufferedInputStream(file.getInputStream(zipEntry)).use { inputStream ->
                        createEntryFile(inputStream, destDir, zipEntry)
                    }
                } else {
                    // Directory entries skip the ../ name check and rely only on ensureInsideDir.
                    createEntryDir(destDir, zipEntry.name)
                }
            }
        } finally {
            file.close()
        }
    }

    /**
     * The directory is validated before mkdirs. The mkdirs result is ignored, so an already
     * existing directory is fine.
     */
    private fun createEntryDir(destDir: File, entryName: String) {
        if (PatchProxy.applyVoidTwoRefs(destDir, entryName, this, ZipUtils::class.java, "4")) {
            return
        }
        val entryDir = File(destDir, entryName)
        ensureInsideDir(destDir, entryDir, entryName)
        entryDir.mkdirs()
    }

    private fun ensureInsideDir(destDir: File, target: File, entryName: String) {
        // canonicalPath resolves . and .. segments, e.g. destDir /data/out with entry a/../../x
        // becomes /data/x, which fails the prefix check.
        val basePath: String = destDir.canonicalPath
        val targetPath: String = target.canonicalPath
        // The trailing separator stops /data/out2/x from passing as inside /data/out. A target
        // equal to the base itself is allowed.
        val prefix: String = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (targetPath != basePath && !targetPath.startsWith(prefix)) {
            throw IllegalStateException("entry $entryName is outside of the target directory")
        }
    }

    @Throws(IOException::class)
    private fun createEntryFile(inputStream: InputStream, destDir: File, zipEntry: ZipEntry) {
        if (PatchProxy.applyVoidThreeRefs(inputStream, destDir, zipEntry, this, ZipUtils::class.java, "5")) {
            return
        }
        val entryName: String = getSafeEntryNameOrThrow(zipEntry)
        val entryFile: File = File(destDir, entryName)
        ensureInsideDir(destDir, entryFile, entryName)
        // Parents are created for nested names such as a/b/c.txt.
        val parentDir: File = entryFile.getParentFile()
        if (!parentDir.exists()) {
            parentDir.mkdirs()
        }

        FileOutputStream(entryFile).use { fileOutputStream ->
            BufferedOutputStream(fileOutputStream).use { out ->
                val buffer: ByteArray = ByteArray(BUFFER_SIZE)
                val crc32: CRC32 = CRC32()
                var len: Int = 0
                // Bytes are written and checksummed in one pass, so the comparison happens after
                // the file is already on disk.
                while ((inputStream.read(buffer, 0, buffer.size).also { len = it }) != -1) {
                    out.write(buffer, 0, len)
                    crc32.update(buffer, 0, len)
                }

                val crc: Long = zipEntry.getCrc()
                val currentCrc: Long = crc32.getValue()

                // check crc
                if (crc != currentCrc) {
                    throw IllegalStateException("the crc of $entryName is wrong")
                }
                // flush moves buffered bytes to the descriptor before sync. A failed sync is
                // ignored.
                out.flush()
                try {
                    fileOutputStream.getFD().sync()
                } catch (ignored: SyncFailedException) {
                }
            }
        }
    }

    /**
     * Returns the entry name, rejecting names that contain "../".
     *
     * @param zipEntry zip entry
     * @return entry name
     */
    private fun getSafeEntryNameOrThrow(zipEntry: ZipEntry): String {
        val patchResult: Any? = PatchProxy.applyOneRefs(zipEntry, this, ZipUtils::class.java, "6")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as String
        }
        val entryName: String = zipEntry.getName()
        // Only the literal sequence ../ is checked here. Other escapes are caught by the canonical
        // check in ensureInsideDir.
        if (entryName.contains("../")) {
            throw IllegalStateException("file name can't contains ../")
        }
        return entryName
    }

    /**
     * This is the extraction strategy the private unzip overload delegates to.
     */
    interface UnzipFunction {
        @Throws(IOException::class)
        fun unzip(zipFile: File, destDir: File)
    }
}
