/*
 * Regex replace callback that reads capture group 1 as a hex code unit, so "0041" becomes "A".
 */
package com.kwai.yoda.secure.xss

object XssManagerDecodeUnicode : (MatchResult) -> String {
  override fun invoke(match: MatchResult): String {
    return (match.groupValues[1].toInt(16)).toChar().toString()
  }
}
