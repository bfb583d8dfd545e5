/*
 * Builds and extracts zip archives so that a half-written result never sits at the final path.
 * compress writes into a sibling temp file and then renames it over the target, copying and
 * deleting if the rename fails. decompress extracts into a sibling temp directory, rejects any
 * entry whose canonical path leaves it, then hands the result to handleDecompressedTarget. In both
 * methods an exception deletes the temp path and is rethrown.
 */
package com.kwai.performance.fluency.dynamic.disk.common.zip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class DefaultZipProxy : ZipProxy {
    companion object {
        /**
         * Appended to the whole absolute path, so for /data/a.zip the temp file is /data/a.zip.tmp
         * in the same parent directory.
         */
        private const val TEMP_SUFFIX = ".tmp"
    }

    @Throws(IOException::class)
    override fun compress(sourceFile: File, targetFile: File, level: Int) {
        if (!sourceFile.exists()) {
            throw IllegalArgumentException("源文件不存在: ${sourceFile.absolutePath}")
        }

        // The parent must exist before FileOutputStream can create the temp file; the mkdirs
        // result is not checked.
        targetFile.parentFile?.mkdirs()

        // 先压缩到临时文件
        val tempFile = File(targetFile.absolutePath + TEMP_SUFFIX)
        try {
            if (tempFile.exists()) {
                tempFile.delete()
            }
            // The use block closes the stream, which writes the zip central directory, so the
            // rename below must come after it or the target would be an incomplete archive.
            ZipOutputStream(FileOutputStream(tempFile)).use { zos ->
                zos.setLevel(level)
                when {
                    sourceFile.isFile -> compressFile(sourceFile, sourceFile.name, zos)
                    // A directory's children are stored at the archive root without the
                    // directory's own name: a folder holding a.txt and img/b.png yields a.txt,
                    // img/ and img/b.png. A source that is neither a file nor a directory yields
                    // an empty archive.
                    sourceFile.isDirectory -> compressDirectory(sourceFile, "", zos)
                }
            }

            // 压缩成功后，重命名为目标文件
            if (!tempFile.renameTo(targetFile)) {
                // 如果重命名失败，尝试复制
                tempFile.copyTo(targetFile, overwrite = true)
                tempFile.delete()
            }
        } catch (e: Exception) {
            // 如果压缩失败，删除临时文件
            if (tempFile.exists()) {
                tempFile.delete()
            }
            throw e
        }
    }

    @Throws(IOException::class)
    private fun compressFile(file: File, entryName: String, zos: ZipOutputStream) {
        val entry = ZipEntry(entryName)
        zos.putNextEntry(entry)
        FileInputStream(file).use { fis ->
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of file, which ends the loop; with a 1024-byte buffer it does
            // not return 0 before then.
            while (fis.read(buffer).also { length = it } > 0) {
                zos.write(buffer, 0, length)
            }
        }
        zos.closeEntry()
    }

    @Throws(IOException::class)
    private fun compressDirectory(dir: File, baseName: String, zos: ZipOutputStream) {
        // listFiles returns null when the directory cannot be read, and that subtree is then left
        // out silently. Entry order follows listFiles and is not sorted.
        val files = dir.listFiles() ?: return
        for (file in files) {
            val entryName = if (baseName.isEmpty()) file.name else "$baseName/${file.name}"
            if (file.isDirectory) {
                // 添加目录条目
                val dirEntry = ZipEntry("$entryName/")
                zos.putNextEntry(dirEntry)
                zos.closeEntry()
                compressDirectory(file, entryName, zos)
            } else {
                compressFile(file, entryName, zos)
            }
        }
    }

    @Throws(IOException::class)
    override fun decompress(sourceFile: File, targetDir: File) {
        if (!sourceFile.exists()) {
            throw IllegalArgumentException("源文件不存在: ${sourceFile.absolutePath}")
        }
        if (!sourceFile.isFile) {
            throw IllegalArgumentException("源文件必须是文件: ${sourceFile.absolutePath}")
        }

        // 先解压到临时目录
        val tempDir = File(targetDir.absolutePath + TEMP_SUFFIX)
        try {
            if (tempDir.exists()) {
                tempDir.deleteRecursively()
            }
            tempDir.mkdirs()

            // Canonical form resolves .. and symbolic links, so the containment test below
            // compares real locations.
            val tempRoot = tempDir.canonicalPath
            ZipInputStream(FileInputStream(sourceFile)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val entryFile = File(tempDir, entry.name)
                    // 拒绝指向临时目录之外的条目
                    val entryPath = entryFile.canonicalPath
                    // Appending the separator stops a sibling such as out.tmp2 from passing as
                    // inside out.tmp. An entry that resolves to the root itself is allowed.
                    if (entryPath != tempRoot && !entryPath.startsWith(tempRoot + File.separator)) {
                        throw IOException("解压条目超出目标目录: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        // Archives may list files without their directory entries, so parent
                        // folders are created on demand.
                        entryFile.parentFile?.mkdirs()
                        FileOutputStream(entryFile).use { fos ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // ZipInputStream.read returns bytes of the current entry only, and -1
                            // at that entry's end.
                            while (zis.read(buffer).also { length = it } > 0) {
                                fos.write(buffer, 0, length)
                            }
                        }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }

            // 处理解压结果
            handleDecompressedTarget(tempDir, targetDir)
        } catch (e: Exception) {
            // 如果解压失败，删除临时目录
            if (tempDir.exists()) {
                tempDir.deleteRecursively()
            }
            throw e
        }
    }

    /**
     * 处理解压后的目标路径
     * - 如果仅包含单个文件，则以文件的方式放置到目标路径下
     * - 其他情况（包含目录或多个文件），则以目录的方式放置到目标路径下
     * - 如果压缩包为空，则不创建目标路径
     */
    private fun handleDecompressedTarget(tempDir: File, targetDir: File) {
        val files = tempDir.listFiles() ?: emptyArray()

        when {
            // 情况1：压缩包为空，不创建目标路径
            files.isEmpty() -> {
                tempDir.deleteRecursively()
            }
            // 情况2：仅包含单个文件，以文件的方式放置到目标路径下
            files.size == 1 && files[0].isFile -> {
                // A lone top-level file is placed inside targetDir as targetDir/name, replacing
                // only a same-named path and keeping the rest of targetDir. A lone top-level
                // folder falls through to the last case.
                val sourceFile = files[0]
                // 将文件放入目标目录中，保持原文件名
                val targetFile = File(targetDir, sourceFile.name)
                // 如果目标文件已存在，先删除
                if (targetFile.exists()) {
                    if (targetFile.isDirectory) {
                        targetFile.deleteRecursively()
                    } else {
                        targetFile.delete()
                    }
                }
                // 确保父目录存在
                targetFile.parentFile?.mkdirs()
                // 移动文件
                if (!sourceFile.renameTo(targetFile)) {
                    sourceFile.copyTo(targetFile, overwrite = true)
                }
                tempDir.deleteRecursively()
            }
            // 情况3：其他情况，以目录的方式放置到目标路径下
            else -> {
                // 如果目标目录已存在，先删除
                if (targetDir.exists()) {
                    if (targetDir.isFile) {
                        targetDir.delete()
                    } else {
                        // Everything already at targetDir is removed first, so for an archive
                        // holding a.txt and b.txt the target ends up with exactly those two files.
                        targetDir.deleteRecursively()
                    }
                }
                // 确保父目录存在
                targetDir.parentFile?.mkdirs()
                // 移动目录
                if (!tempDir.renameTo(targetDir)) {
                    tempDir.copyRecursively(targetDir, overwrite = true)
                    tempDir.deleteRecursively()
                }
            }
        }
    }
}
