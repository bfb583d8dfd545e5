/*
 * Checks that a directory of native libraries matches the SHA-1 digests recorded in a MANIFEST.MF
 * inside it, and keeps that manifest up to date. readManifestMF parses "Name:" and "SHA1-Digest:"
 * line pairs into a map keyed by bare file name. verifySoDir compares that map's names with the
 * .so and .so.zip files on disk, then hashes each file through verifyFile and calculateSHA1.
 * updateManifest rewrites the manifest to add, replace or drop one entry, so the digests it writes
 * are the ones verifySoDir later compares against.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import android.util.Base64
import android.util.Log
import com.kwai.plugin.dva.util.FileUtils
import com.kwai.plugin.dva.util.Logger
import java.io.File
import java.io.IOException
import okio.buffer
import okio.source

object SoFileVerifier {

    private const val TAG = "ZipLibraryLoader"

    private const val MF_NAME_PREFIX = "Name: "
    private const val MF_SHA1_PREFIX = "SHA1-Digest: "

    private const val MF_NAME_PREFIX_LEN = MF_NAME_PREFIX.length

    private const val MF_SHA1_PREFIX_LEN = MF_SHA1_PREFIX.length

    /**
     * Base64-encodes the file's SHA-1 bytes with flags 0 (DEFAULT, which appends a newline), then
     * strips whitespace and line breaks so the result matches the single-line manifest value. Any
     * failure is logged and yields an empty string, which verifyFile reports as a mismatch rather
     * than an exception.
     */
    fun calculateSHA1(file: File): String {
        return try {
            val bytes = FileUtils.getSha1(file)
            val base64String = android.util.Base64.encodeToString(bytes, 0)
            base64String.trim { it <= ' ' }.replace("\r|\n".toRegex(), "")
        } catch (err: Throwable) {
            Logger.i("for ${file.name} getDigestByAlgorithmType failed, err=${err.message}")
            ""
        }
    }

    /**
     * Throws when the manifest is missing. Each "Name:" line must be directly followed by its
     * "SHA1-Digest:" line, because the next line is consumed without checking it. Only .so and
     * .so.zip entries are kept, keyed by the part after the last slash, so "lib/arm64/a.so"
     * becomes "a.so". A later entry with the same bare name overwrites an earlier one.
     */
    @Throws(IOException::class)
    fun readManifestMF(soDir: File): Map<String, String> {
        val manifestFile = File(soDir, "MANIFEST.MF")
        if (!manifestFile.exists() || !manifestFile.isFile) {
            throw IOException("MANIFEST.MF not exist or not a file in $soDir")
        }

        val fileToHashMap = hashMapOf<String, String>()
        try {
            manifestFile.source().buffer().use { buffer ->
                var line = buffer.readUtf8Line()
                while (line != null) {
                    if (line.startsWith(MF_NAME_PREFIX)) {
                        val trimmedLine = line.trim { it <= ' ' }
                        val nameValue = trimmedLine.substring(MF_NAME_PREFIX_LEN)
                        val fileNameInManifest = nameValue.substring(nameValue.lastIndexOf("/") + 1)

                        // Read even when the name is not a library, so the outer loop resumes
                        // after the whole pair.
                        val digestLine = buffer.readUtf8Line()
                        if (digestLine != null && (fileNameInManifest.endsWith(".so") || fileNameInManifest.endsWith(".so.zip"))) {
                            val trimmedDigestLine = digestLine.trim { it <= ' ' }
                            if (trimmedDigestLine.startsWith(MF_SHA1_PREFIX)) {
                                val sha1Value =
                                    trimmedDigestLine.substring(MF_SHA1_PREFIX_LEN)
                                fileToHashMap[fileNameInManifest] = sha1Value
                            }
                        }
                    }
                    line = buffer.readUtf8Line()
                }
            }
        } catch (e: IOException) {
            android.util.Log.e(TAG, "Error reading MANIFEST.MF for $soDir", e)
            // Rethrown after logging so verifySoDir can turn it into a false result.
            throw e
        }
        return fileToHashMap
    }

    /**
     * Rebuilds the manifest in memory and overwrites the file. The entry matching skipFileName is
     * dropped together with its digest line, and every entry matching addOrUpdateFileName gets the
     * new digest; if none matched, a new entry is appended. Matching uses the bare name after the
     * last slash. Because the skip check runs first, passing the same name for both removes the
     * old entry and appends a fresh one at the end.
     */
    @Throws(IOException::class)
    fun updateManifest(
        soDir: File,
        addOrUpdateFileName: String,
        addOrUpdateSha1: String,
        skipFileName: String?
    ) {
        val manifestFile = File(soDir, "MANIFEST.MF")


        val newLines = mutableListOf<String>()
        var fileFound = false

        if (manifestFile.exists()) {
            val lines = manifestFile.readLines()
            var i = 0
            while (i < lines.size) {
                val currentLine = lines[i]
                if (currentLine.startsWith(MF_NAME_PREFIX)) {
                    val fileNameValue = currentLine.substring(MF_NAME_PREFIX_LEN)
                    val existingFileName = fileNameValue.substring(fileNameValue.lastIndexOf('/') + 1)

                    // 逻辑 1: 如果是要跳过的文件，则跳过它和下一行
                    if ((skipFileName != null && existingFileName == skipFileName)) {
                        if (i + 1 < lines.size && lines[i + 1].startsWith(MF_SHA1_PREFIX)) {
                            i += 2 // 跳过 Name 和 SHA1 两行
                            continue
                        }
                        i++
                        continue
                    }

                    // 逻辑 2: 如果是要更新的文件，则替换其内容
                    if (existingFileName == addOrUpdateFileName) {
                        fileFound = true
                        newLines.add(currentLine) // 保持 "Name: " 不变

                        // 寻找并更新 SHA1-Digest 行
                        if (i + 1 < lines.size && lines[i + 1].startsWith(MF_SHA1_PREFIX)) {
                            // The new digest replaces the old one in place, so the position of the
                            // entry in the file is kept.
                            newLines.add("$MF_SHA1_PREFIX$addOrUpdateSha1")
                            i += 2 // 跳过旧的 SHA1 行
                        } else {
                            newLines.add("$MF_SHA1_PREFIX$addOrUpdateSha1") // 若不存在则添加
                            i++
                        }
                        continue
                    }
                }
                newLines.add(currentLine)
                i++
            }
        }

        // 逻辑 3: 如果文件不存在，则追加到文件末尾
        if (!fileFound) {
            // 确保从一个新行开始追加
            newLines.add("")
            // Bare names get a "lib/" prefix, e.g. "a.so.zip" is written as "Name: lib/a.so.zip";
            // readManifestMF strips the prefix back off.
            val fullFileName =
                if (addOrUpdateFileName.contains('/')) addOrUpdateFileName else "lib/$addOrUpdateFileName"
            newLines.add("$MF_NAME_PREFIX$fullFileName")
            newLines.add("$MF_SHA1_PREFIX$addOrUpdateSha1")
        }

        // 将更新后的内容写回文件
        manifestFile.writeText(newLines.joinToString("\n"))

    }

    /**
     * The comparison ignores case. A missing file, a mismatch or a hashing exception each return a
     * failed result carrying a message instead of throwing.
     */
    fun verifyFile(
        file: File,
        expectedSha1: String,
        soName: String = ""
    ): VerificationResult {
        if (!file.exists()) {
            android.util.Log.e(TAG, "$file File not exist")
            return VerificationResult(false, "File not exist")
        }
        try {
            val calculatedSha1 = calculateSHA1(file)
            if (calculatedSha1.equals(expectedSha1, ignoreCase = true)) {
                return VerificationResult(true, "SHA1 match")
            }
            return VerificationResult(
                false,
                "SHA1 mismatch, expected: $expectedSha1, actual: $calculatedSha1"
            )
        } catch (e: Exception) {
            return VerificationResult(false, "Failed to calculate SHA1: ${e.message}")
        }
    }

    /**
     * Returns true only when the manifest is readable, the set of .so and .so.zip files on disk
     * equals the expected set, and every expected file's digest matches. Any throwable is logged
     * and turned into false. name is used only in log messages.
     */
    fun verifySoDir(
        soDir: File,
        name: String,
    ): Boolean {
        val startTime = System.currentTimeMillis()
        try {
            val fileToHashMap: Map<String, String>
            try {
                fileToHashMap = readManifestMF(soDir)
            } catch (e: IOException) {
                android.util.Log.e(TAG, "[error] Failed to read MANIFEST.MF in $soDir", e)
                return false
            }


            // Example: manifest names {a.so, a.so.zip, b.so} leave the expected set {a.so.zip,
            // b.so}, so a directory that also holds an extracted a.so fails the name comparison
            // below.
            val acquireSoFileNames = fileToHashMap.keys.toMutableSet()
            val zipSoFileNames = fileToHashMap.keys.filter { it.endsWith(".so.zip") }
            // 解压后的文件不做校验，只校验对应的 .zip 文件
            zipSoFileNames.forEach {
                val removedZipFileName = it.removeSuffix(".zip")
                if (acquireSoFileNames.contains(removedZipFileName)) {
                    acquireSoFileNames.remove(removedZipFileName)
                }
            }

            val coreSoFiles =
                soDir.listFiles { _, fileName ->
                    fileName.endsWith(".so") || fileName.endsWith(
                        ".so.zip"
                    )
                }

            // listFiles returns null when soDir is not a readable directory. Mapping that to an
            // empty set means it only matches an empty expected set.
            val coreSoFileNameSet = coreSoFiles?.map { it.name }?.toSet() ?: emptySet()


            // 比对文件名集合是否匹配
            if (coreSoFileNameSet != acquireSoFileNames) {
                android.util.Log.e(
                    TAG,
                    "[error] File mismatch in $soDir. " +
                            "Files expected from manifest: ${acquireSoFileNames.joinToString(", ")}. " +
                            "Files on disk: ${coreSoFileNameSet.joinToString(", ")}"
                )
                return false
            }

            // 校验每个文件的具体哈希值
            for (expectedFileName in acquireSoFileNames) {
                val expectedSha1 = fileToHashMap[expectedFileName]
                if (expectedSha1 == null) {
                    android.util.Log.e(
                        TAG,
                        "[error] Signature not found for file $expectedFileName in $soDir's manifest."
                    )
                    return false
                }

                // Files are looked up directly in soDir by bare name, ignoring any path that was
                // recorded in the manifest.
                val fileToVerify = File(soDir, expectedFileName)
                val result = verifyFile(fileToVerify, expectedSha1)

                android.util.Log.d(TAG, "Verification result for ${fileToVerify.name}: ${result.resultMsg}")

                // 如果任何一个 .so 文件校验失败，则整个目录校验失败
                if (!result.isSuccess) {
                    // Stops at the first failing file, so later files are not hashed.
                    return false
                }
            }

            val endTime = System.currentTimeMillis()
            android.util.Log.d(
                TAG,
                "Verification for $name completed successfully in ${endTime - startTime}ms"
            )
            return true

        } catch (th: Throwable) {
            android.util.Log.e(TAG, "Verification for $name failed with an unexpected exception.", th)
            return false
        }
    }


    /**
     * Outcome of a single file check. verifySoDir only logs resultMsg and branches on isSuccess.
     */
    data class VerificationResult(
        val isSuccess: Boolean,
        val resultMsg: String,
    )
}
