/*
 * Hands WebView a WebResourceResponse at once while the real response arrives later from an
 * Observable. The init block subscribes once, stores the response, and pushes its data into a
 * PublishSubject, or pushes an empty stream when the data is null or the source fails. getData
 * returns the ready stream if there is one, otherwise a YodaAsyncInputStream over that subject.
 * The metadata getters read the stored response and fall back to defaults without waiting.
 */
package com.kwai.yoda.cache

import android.os.Build
import android.webkit.WebResourceResponse
import androidx.annotation.RequiresApi
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URLConnection

class YodaAsyncResponse(
  private val processingResponse: Observable<WebResourceResponse>,
  val url: String
) : WebResourceResponse(null, null, null) {

  /**
   * This single lazily created subject is shared by the init callbacks and every
   * YodaAsyncInputStream that getData returns.
   */
  private val processingRequest: PublishSubject<InputStream> by lazy(ProcessingRequestFactory)
  var response: WebResourceResponse? = null

  init {
    processingResponse.subscribe(
      {
        response = it
        // With an empty stream, a waiting reader gets end-of-stream (-1) instead of staying
        // blocked.
        processingRequest.onNext(it?.data ?: ByteArrayInputStream(ByteArray(0)))
      },
      { e ->
        ResponseErrorConsumer.accept(e)
        processingRequest.onNext(ByteArrayInputStream(ByteArray(0)))
      }
    ).neverDispose()
  }

  override fun getData(): InputStream {
    response?.data?.let {
      YodaLogcat.d("[YodaAsyncResponse] ready data by Yoda: $url")

      return it
    }

    YodaLogcat.d("[YodaAsyncResponse] getData by Yoda: $url")

    return YodaAsyncInputStream(processingRequest, url)
  }

  override fun getEncoding(): String {
    // UTF-8 is returned until a real response is stored.
    return response?.encoding ?: "UTF-8"
  }

  override fun getMimeType(): String? {
    return response?.mimeType
      ?: // WebResourceResponse#mimeType有getter，访问Response将触发无谓的全局等待，
      // 这会丧失异步的优势。
      parseMimeType()
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun getReasonPhrase(): String? {
    return response?.reasonPhrase
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun getResponseHeaders(): MutableMap<String, String> {
    return response?.responseHeaders ?: mutableMapOf()
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun getStatusCode(): Int {
    // 200 is reported while no response is stored yet.
    return response?.statusCode ?: 200
  }

  private fun parseMimeType(): String? {
    // FileNameMap前缀不能含http://和https://
    val filePath = url.substringAfter("http://", url.substringAfter("https://"))
    return URLConnection.getFileNameMap().getContentTypeFor(filePath)
  }
}
