/*
 * Gson-mapped response holding one integer result, zero when JSON omits it.
 */
package com.kwai.performance.uploader.base.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FileUploadResponse : Serializable {
  @SerializedName("result")
  var result: Int = 0
}
