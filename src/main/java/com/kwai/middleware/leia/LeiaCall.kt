/*
 * Wraps a Retrofit call so that each enqueue or execute first finds, by reflection, a parse
 * listener on the underlying OkHttp call, then reports the result code read from the response body
 * to it. Every other Call method passes straight to the wrapped call, and clone wraps the cloned
 * call in a new wrapper.
 */
package com.kwai.middleware.leia

import com.kwai.middleware.leia.logger.LeiaResponseParseListener
import com.kwai.middleware.leia.response.LeiaResponse
import com.kwai.middleware.skywalker.log.DLog
import com.kwai.middleware.skywalker.utils.JavaCalls
import okhttp3.EventListener
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeiaCall<T>(private val rawCall: retrofit2.Call<T>) : retrofit2.Call<T> {
  private var mEventListener: LeiaResponseParseListener? = null

  /**
   * Uses the body's resultCode when the body is a LeiaResponse; a null response or any other body
   * type gives 0.
   */
  private fun getResultCode(response: retrofit2.Response<T>?): Int {
    response?.let {
      (it.body() as? LeiaResponse)?.let { leiaResponse ->
        return leiaResponse.resultCode
      }
    }
    return 0
  }

  private fun initEventListener() {
    try {
      // Reads the inner OkHttp call from the Retrofit call and then its event listener; any
      // reflection error is logged and leaves mEventListener as it was.
      val realRawCall = JavaCalls.getField(
          rawCall,
          "rawCall"
      ) as okhttp3.Call?
      if (realRawCall != null) {
        val eventListener = JavaCalls.getField(realRawCall, "eventListener") as EventListener?
        if (eventListener is LeiaResponseParseListener) {
          mEventListener = eventListener
        }
      } else {
        DLog.w("the realRawCall is null")
      }
    } catch (error: Exception) {
      DLog.e(error)
    }
    mEventListener?.delayLogToResponseParsed()
  }

  private fun notifyResultCode(response: Response<T>?) {
    val resultCode = getResultCode(response)
    mEventListener?.responseParseEnded(resultCode)
  }

  override fun cancel() {
    rawCall.cancel()
  }

  override fun enqueue(callback: Callback<T>) {
    initEventListener()
    rawCall.enqueue(object : Callback<T> {
      override fun onResponse(
          call: Call<T>,
          response: Response<T>
      ) {
        // The caller's callback runs before the code is reported; on failure nothing is reported.
        callback.onResponse(call, response)
        notifyResultCode(response)
      }

      override fun onFailure(
          call: Call<T>,
          throwable: Throwable
      ) {
        callback.onFailure(call, throwable)
      }
    })
  }

  override fun execute(): Response<T> {
    initEventListener()
    val response: Response<T> = rawCall.execute()
    notifyResultCode(response)
    return response
  }

  override fun isCanceled(): Boolean {
    return rawCall.isCanceled
  }

  override fun isExecuted(): Boolean {
    return rawCall.isExecuted
  }

  override fun request(): Request {
    return rawCall.request()
  }

  override fun clone(): retrofit2.Call<T> {
    return LeiaCall(rawCall.clone())
  }

  init {
    rawCall.request()
  }
}
