/*
 * Wraps an Observable that later emits the real InputStream, so a caller can hold a stream before
 * any data exists. The constructor subscribes at once and stores any emitted stream. read blocks
 * for an emission only if none has arrived yet, then delegates each byte. close disposes the
 * subscription and closes the real stream.
 */
package com.kwai.yoda.cache

import android.os.SystemClock
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.io.InputStream

class YodaAsyncInputStream(
  private val processingRequest: Observable<InputStream>,
  private val url: String
) : InputStream() {
  var actualInputStream: InputStream? = null

  /**
   * The subscription is made at construction so that a stream emitted before the first read is
   * kept; errors are only logged.
   */
  var disposable: Disposable? = processingRequest.subscribe(
    {
      actualInputStream = it
    },
    InputStreamErrorConsumer
  )

  @Throws(IOException::class)
  override fun read(): Int {
    if (actualInputStream == null) {
      val startTime = SystemClock.elapsedRealtime()
      YodaLogcat.d("[YodaAsyncResponse] block read by Yoda: $url")

      // On a hot subject, items sent before this call are not replayed, so items that arrive
      // earlier reach this class only through the subscription above.
      actualInputStream = processingRequest.blockingFirst()

      val duration = SystemClock.elapsedRealtime() - startTime
      YodaLogcat.d("[YodaAsyncResponse] block read finish by Yoda: $url duration=$duration}")
    }
    return when (val inputStream = actualInputStream) {
      null -> {
        YodaLogcat.e("no available stream supplied.")
        -1
      }
      else -> inputStream.read()
    }
  }

  @Throws(IOException::class)
  override fun close() {
    disposable?.dispose()
    actualInputStream?.close()
  }
}
