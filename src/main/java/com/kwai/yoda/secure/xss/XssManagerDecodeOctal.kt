/*
 * Regex replace callback that reads capture group 1 as octal, so "101" (65) becomes "A".
 */
package com.kwai.yoda.secure.xss

object XssManagerDecodeOctal : (MatchResult) -> String {
  override fun invoke(match: MatchResult): String {
    return (match.groupValues[1].toInt(8)).toChar().toString()
  }
}
