/*
 * Serializable result that a bridge function returns to the page, serialized by Gson under the
 * names message, error_msg and result. The two factories build the usual shapes: a success sets
 * result to 1, and an error stores the given code and copies the message into both message fields.
 */
package com.kwai.yoda.function

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class FunctionResultParams : Serializable {
  @SerializedName("message") @JvmField var mMessage: String? = null
  @SerializedName("error_msg") @JvmField var mMsg: String? = null
  /**
   * Defaults to 0; createErrorResult stores whatever code it receives, so an error built with code
   * 1 carries the same result value as a success.
   */
  @SerializedName("result") @JvmField var mResult = 0

  companion object {
    private const val serialVersionUID = -747055016527717233L

    @JvmStatic
    fun createSuccessResult(): FunctionResultParams {
      val proxyResult = PatchProxy.apply(this, Companion::class.java, "1")
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as FunctionResultParams
      }
      val result = FunctionResultParams()
      result.mResult = 1
      return result
    }

    @JvmStatic
    fun createErrorResult(errorCode: Int, errorMessage: String?): FunctionResultParams {
      val proxyResult = PatchProxy.applyIntObject(Companion::class.java, "2", this, errorCode, errorMessage)
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as FunctionResultParams
      }
      val result = FunctionResultParams()
      result.mResult = errorCode
      result.mMessage = errorMessage
      result.mMsg = errorMessage
      return result
    }
  }
}
