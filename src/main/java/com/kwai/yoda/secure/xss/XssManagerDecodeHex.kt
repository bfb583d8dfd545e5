/*
 * Regex replace callback that reads capture group 1 as hex, so "41" becomes "A".
 */
package com.kwai.yoda.secure.xss

object XssManagerDecodeHex : (MatchResult) -> String {
  override fun invoke(match: MatchResult): String {
    return (match.groupValues[1].toInt(16)).toChar().toString()
  }
}
