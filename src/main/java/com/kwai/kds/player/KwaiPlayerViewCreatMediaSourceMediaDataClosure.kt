/*
 * Adapts an InputStream into an IMediaDataSource that serves reads at arbitrary positions.
 * curBytes records how far the shared stream has advanced. Forward reads skip ahead from that
 * point, and backward reads reset the stream and skip from its start. For example, with curBytes
 * at 100, readAt(40, buf, 0, 10) resets, skips 40, reads 10 bytes and leaves curBytes at 50.
 */
package com.kwai.kds.player

import com.kwai.video.player.misc.IMediaDataSource
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference

class KwaiPlayerViewCreatMediaSourceMediaDataClosure(
  private val curBytes: AtomicReference<Long?>,
  private val input: AtomicReference<InputStream?>
) :
  IMediaDataSource {
  @Throws(IOException::class)
  override fun readAt(position: Long, buffer: ByteArray?, offset: Int, size: Int): Int {
    // A null buffer returns -1 without touching the stream or curBytes.
    var readBytes = -1
    if (buffer != null) {
      val current = curBytes.get() ?: 0L
      if (current <= position) {
        curBytes.set(current + skipFully(input.get(), position - current))
      } else {
        // Seeking backwards: rewind the stream and skip forward from the start
        input.get()?.reset()
        curBytes.set(skipFully(input.get(), position))
      }
      readBytes = input.get()?.read(buffer, offset, size) ?: 0
      curBytes.set((curBytes.get() ?: 0L) + readBytes)
    }
    return readBytes
  }

  @Throws(IOException::class)
  override fun getSize(): Long {
    return input.get()?.available()?.toLong() ?: 0L
  }

  @Throws(IOException::class)
  override fun close() {
    input.get()?.close()
  }

  @Throws(IOException::class)
  private fun skipFully(stream: InputStream?, count: Long): Long {
    // With no stream, the reported position still advances by the full count.
    if (stream == null) return count
    var skipped = 0L
    while (skipped < count) {
      var step = stream.skip(count - skipped)
      // skip may return 0 before the end of the stream, so a single read distinguishes a stall
      // from end of stream and forces progress.
      if (step <= 0) {
        if (stream.read() < 0) break
        step = 1
      }
      skipped += step
    }
    return skipped
  }

}
