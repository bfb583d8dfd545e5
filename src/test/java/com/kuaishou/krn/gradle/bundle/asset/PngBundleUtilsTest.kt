package com.kuaishou.krn.gradle.bundle.asset

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/**
 * An asset bundle is a PNG whose IEND chunk is followed by the bundle's zip; extracting it gives
 * back exactly the bytes after IEND.
 */
class PngBundleUtilsTest {

  @get:Rule
  val folder = TemporaryFolder()

  /** An image data chunk larger than the stream's buffer is skipped whole, not read as headers. */
  @Test(timeout = 10000)
  fun zipAfterLargeImageChunkIsExtracted() {
    val zip = "PK\u0003\u0004 bundle payload".toByteArray()
    val png = ByteArrayOutputStream()
    DataOutputStream(png).apply {
      write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
      chunk("IHDR", ByteArray(13) { 1 })
      chunk("IDAT", ByteArray(20000) { 7 })
      chunk("IEND", ByteArray(0))
      write(zip)
      flush()
    }
    val assetFile = folder.newFile("bundle.png").apply { writeBytes(png.toByteArray()) }
    val target = File(folder.root, "bundle.zip")

    assetFile.extractZipFromPng(target)

    assertArrayEquals(zip, target.readBytes())
  }

  private fun DataOutputStream.chunk(type: String, data: ByteArray) {
    writeInt(data.size)
    write(type.toByteArray())
    write(data)
    writeInt(0) // CRC, not checked by the extraction
  }
}
