/*
 * Computes the lowercase hex MD5 of a file's content by streaming it through a MessageDigest in 1
 * MB chunks. A null argument, a missing file, a missing algorithm or a read error gives an empty
 * string instead of an exception. The finally block closes the stream in every case.
 */
package com.kwai.kxb.utils

import com.velbeno.utility.CloseableUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Calculator {
    fun computeMd5(file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }
        var inputStream: FileInputStream? = null
        return try {
            val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(file)
            // 1mb
            val buffer = ByteArray(1024 * 1024)
            var length: Int
            // A zero-length file skips reading, and the digest of no input is still returned.
            if (file.length() != 0L) {
                while (inputStream.read(buffer).also { length = it } != -1) {
                    messageDigest.update(buffer, 0, length)
                }
            }
            val md5sum = messageDigest.digest()
            val output = StringBuilder()
            for (byte in md5sum) {
                // %02x prints a signed byte as two unsigned hex digits, for example -1 gives "ff",
                // so the 16 bytes give 32 characters.
                output.append(String.format("%02x", byte))
            }
            output.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        } finally {
            CloseableUtil.closeQuietly(inputStream)
        }
    }
}
