/*
 * Gson-mapped response holding one uploadToken string, empty until JSON supplies it.
 */
package com.kwai.performance.uploader.base.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DebugFileUploadTokenResponse : Serializable {
  @SerializedName("uploadToken")
  var uploadToken: String = ""
}
