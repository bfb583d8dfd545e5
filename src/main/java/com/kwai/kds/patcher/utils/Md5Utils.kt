/*
 * Computes a file's MD5 digest as a lowercase hex string, reading the file in 1 MiB chunks. A null
 * or missing file returns an empty string. Algorithm and read failures are printed and also return
 * an empty string.
 */
package com.kwai.kds.patcher.utils

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {
    private const val CHUNK_SIZE: Int = 1024 * 1024

    @Throws(IOException::class)
    fun fileMd5(file: File?): String {
        // Any result other than the PatchProxyResult class object replaces the whole computation
        // and is returned as the hash.
        val patchResult: Any? = PatchProxy.applyOneRefs(file, this, Md5Utils::class.java, "1")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as String
        }
        // This returns the same empty result as a failed read below, so callers cannot tell the
        // two cases apart.
        if (file == null || !file.exists()) {
            return ""
        }
        var inputStream: FileInputStream? = null
        try {
            val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(file)
            val buffer: ByteArray = ByteArray(CHUNK_SIZE)

            // an empty file still yields the digest of no data
            if (file.length() != 0L) {
                var len: Int
                // Only len bytes of each read are hashed, so a short last chunk (e.g. 300 bytes)
                // does not pull in stale buffer contents.
                while ((inputStream.read(buffer).also { len = it }) != -1) {
                    messageDigest.update(buffer, 0, len)
                }
            }

            val sb: StringBuilder = StringBuilder()
            for (b in messageDigest.digest()) {
                // %02x pads each signed byte to two hex digits, e.g. -1 becomes ff and 10 becomes
                // 0a, giving 32 characters.
                sb.append(String.format("%02x", b))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } finally {
            // close() can still throw IOException here, which is what @Throws declares.
            inputStream?.close()
        }
    }
}
