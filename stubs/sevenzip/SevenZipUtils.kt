/*
 * Stand-in for the 7-Zip helper of the KSK/KXB bundle SDK (package sevenzip), which no registry
 * serves: extracts the one file a preset 7z archive holds, through Apache Commons Compress.
 */
package sevenzip

import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel
import java.io.File
import java.io.IOException
import java.io.InputStream

object SevenZipUtils {
  /** Writes the first file of the 7z archive read from [input] to [destPath]. */
  @JvmStatic
  fun extract(input: InputStream, destPath: String) {
    @Suppress("DEPRECATION")
    SevenZFile(SeekableInMemoryByteChannel(input.readBytes())).use { archive ->
      var entry = archive.nextEntry
      while (entry != null && entry.isDirectory) {
        entry = archive.nextEntry
      }
      if (entry == null) {
        throw IOException("7z archive holds no file")
      }
      val dest = File(destPath)
      dest.parentFile?.mkdirs()
      dest.outputStream().use { out -> archive.getInputStream(entry).copyTo(out) }
    }
  }
}
