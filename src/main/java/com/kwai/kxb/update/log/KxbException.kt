/*
 * Update failure that carries a category code, optional detail text and a cause, and whose message
 * joins all three.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.network.model.UpdateResponse

class KxbException(
  val code: KxbExceptionCode = KxbExceptionCode.UNKNOWN,
  message: String = "",
  cause: Throwable? = null
) : RuntimeException(
  if (message.isEmpty()) {
    /**
     * With no message the text is only the code name, such as DOWNLOAD_ERROR, and otherwise it
     * reads "DOWNLOAD_ERROR, timeout".
     */
    code.name
  } else {
    "$code, $message"
  }, cause
) {
  // The constructor never sets this field, so it stays null unless assigned afterwards.
  var rawResponse: UpdateResponse? = null

  override val message: String?
    get() {
      // When a cause exists its message is added after a comma.
      return if (cause == null) {
        super.message
      } else super.message + ", " + cause?.message
    }
}
