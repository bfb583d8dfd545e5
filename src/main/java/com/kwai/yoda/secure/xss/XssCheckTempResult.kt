/*
 * Mutable holder for a partly decoded URL and the XSS fragment it matched.
 */
package com.kwai.yoda.secure.xss

class XssCheckTempResult {
  @JvmField var decodeTempUrl: String? = null
  @JvmField var matchXss: String? = null
}
