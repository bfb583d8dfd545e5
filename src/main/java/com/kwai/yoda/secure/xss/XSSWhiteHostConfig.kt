/*
 * Gson-mapped settings: a list of extra hosts and a flag for whether only whitelisted identities
 * set cookies.
 */
package com.kwai.yoda.secure.xss

import com.google.gson.annotations.SerializedName

class XSSWhiteHostConfig {
  /** 是否只有命中 WebViewClient 白名单的身份才设置 Cookie */
  @SerializedName("only_cookie_white_host")
  @JvmField
  var onlyCookieWhiteHost: Boolean? = null

  @SerializedName("extend_hosts")
  @JvmField
  var urlList: MutableList<String>? = null
}
