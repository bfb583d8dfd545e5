/*
 * Computes the MD5 of a file's content as a lowercase hex string, reading it in 1 MiB chunks. It
 * returns an empty string for a null or missing path, and also after a digest or read failure,
 * which is only printed.
 */
package com.kwai.kds.utility

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.CloseableUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {
    private const val CHUNK_SIZE = 1024 * 1024

    fun fileMd5(path: File?): String {
        val result = PatchProxy.applyOneRefs(path, this, Md5Utils::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        if (path != null && path.exists()) {
            var input: FileInputStream? = null
            try {
                val digest = MessageDigest.getInstance("MD5")
                input = FileInputStream(path)
                val byArray = ByteArray(CHUNK_SIZE)
                // A zero-length file skips the read loop and yields the digest of no data.
                if (path.length() != 0L) {
                    var n: Int
                    while (input.read(byArray).also { n = it } != -1) {
                        digest.update(byArray, 0, n)
                    }
                }
                return with(StringBuilder()) {
                    for (b in digest.digest()) {
                        // Each byte is formatted as exactly two hex digits, so the result is
                        // always 32 characters.
                        append(String.format("%02x", b))
                    }
                    this
                }.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                CloseableUtil.closeQuietly(input)
            }
        }
        return ""
    }
}
