/*
 * Sends ksk requests through the Kop Retrofit instance. It copies the params, XORs the "params"
 * field if it is present, and posts the map to the settings endpoint. The callback then gets the
 * body text or a KskError with code 30000.
 */
package com.kwai.kop.internal.ksk.services

import android.annotation.SuppressLint
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.IRequestService
import com.kwai.kop.pecan.service.bridge.ServiceCallback
import com.kwai.kop.services.IKopRequestService
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class KopKskRequestService(private val mKopRequestService: IKopRequestService) : IRequestService {

  /**
   * Built on first use, so getRetrofit is not called until the first request.
   */
  private val mApiService: IKskUpdateApiService by lazy {
    mKopRequestService.getRetrofit().create(IKskUpdateApiService::class.java)
  }

  @SuppressLint("CheckResult")
  override fun request(path: String, method: String, params: Map<String, String>, callback: ServiceCallback) {
    // Works on a copy, which leaves the caller's map unchanged.
    val requestParams = params.toMutableMap()
    requestParams["params"]?.let {
      requestParams["params"] = cry(it)
    }
    val observable = mApiService.update(requestParams)
    observable.subscribe(object : Consumer<ResponseBody> {
      override fun accept(body: ResponseBody) {
        // Reads the whole body into memory as a string.
        val bodyString = body.string()
        callback.onCompleted(bodyString, null)
      }
    }, object : Consumer<Throwable> {
      override fun accept(e: Throwable) {
        val error = KskError.from(30000, e)
        callback.onCompleted(null, error)
      }
    })
  }

  // XORs every character with CRY_KEY
  private fun cry(input: String): String {
    val salt = CRY_KEY
    val size = input.length
    val chars = CharArray(size)
    for (i in 0 until size) {
      val ch = input[i].code
      chars[i] = (ch xor salt).toChar()
    }
    // The output is the same length as the input, and applying the same XOR again restores the
    // original text.
    return chars.concatToString()
  }

  companion object {
    private const val CRY_KEY = 0x5d
  }

}
