/*
 * Regex replacement callback that turns one matched hex number into a character.
 */
package com.kwai.yoda.secure.xss

/**
 * 十六进制解码
 */
object XssManagerDecodeHexClosure : Function1<MatchResult, String> {
  override fun invoke(match: MatchResult): String {
    // Group 1 is read base 16, so "41" becomes "A".
    return match.groupValues[1].toInt(16).toChar().toString()
  }
}
