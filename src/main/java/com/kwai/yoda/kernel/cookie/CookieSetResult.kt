/*
 * Carries a common cookie map and an http-only cookie map together.
 */
package com.kwai.yoda.kernel.cookie

open class CookieSetResult(
  val commonCookies: Map<String, String>,
  val httpOnlyCookies: Map<String, String>
)
