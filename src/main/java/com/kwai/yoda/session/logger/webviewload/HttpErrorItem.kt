/*
 * Records one failed HTTP request as a url, error code and message, which Gson serializes under
 * the keys shown.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

class HttpErrorItem(url: String?, errorCode: Int?, errorMsg: String?) {
  /**
   * error url
   */
  @SerializedName("url")
  var url: String? = null
  /**
   * error code
   */
  @SerializedName("error_code")
  var errorCode: Int? = null
  /**
   * error msg
   */
  @SerializedName("error_msg")
  var errorMsg: String? = null

  init {
    // The constructor arguments reach the fields only when the patch proxy did not handle the
    // call; otherwise all three stay null.
    if (!PatchProxy.applyVoidThreeRefs(url, errorCode, errorMsg, this, HttpErrorItem::class.java, "1")) {
      this.url = url
      this.errorCode = errorCode
      this.errorMsg = errorMsg
    }
  }
}
