/*
 * Computes a file's MD5 as a lowercase hex string, streaming it through the digest in 1 MB reads.
 * A null or missing file, or any read error, returns an empty string instead of throwing.
 */
package com.kwai.kxb.utils

import com.kwai.robust.PatchProxy
import com.velbeno.utility.CloseableUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {
  private const val CHUNK_SIZE = 1024 * 1024

  fun fileMd5(file: File?): String {
    if (PatchProxy.isSupport(
        Md5Utils::class.java
      )
    ) {
      val proxyResult =
        PatchProxy.proxy<String>(arrayOf<Any?>(file), this, Md5Utils::class.java, "1")
      if (proxyResult.isSupported) {
        return proxyResult.result as String
      }
    }
    if (file == null || !file.exists()) {
      return ""
    }
    var inputStream: FileInputStream? = null
    var md5: String? = ""
    try {
      val messageDigest = MessageDigest.getInstance("MD5")
      inputStream = FileInputStream(file)
      val buffer = ByteArray(CHUNK_SIZE)
      var len: Int
      // an empty file still yields the digest of no input
      if (file.length() != 0L) {
        // read returns -1 at end of file; each pass digests only the len bytes actually filled.
        while ((inputStream.read(buffer).also { len = it }) != -1) {
          messageDigest.update(buffer, 0, len)
        }
      }
      val digest = messageDigest.digest()
      val hex = StringBuilder()
      for (b in digest) {
        // Each of the 16 digest bytes gives two lowercase digits, for example 10 gives 0a and -1
        // gives ff, so the result is 32 characters.
        hex.append(String.format("%02x", b))
      }
      md5 = hex.toString()
    } catch (neverThrown: NoSuchAlgorithmException) {
      neverThrown.printStackTrace()
      md5 = ""
    } catch (e: IOException) {
      e.printStackTrace()
      md5 = ""
    } finally {
      // The stream is still null if the constructor threw, and closing here covers both the
      // success and error paths.
      CloseableUtil.closeQuietly(inputStream)
    }
    return md5!!
  }
}
