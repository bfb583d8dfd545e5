/*
 * Regex replacement callback that turns one matched octal number into a character.
 */
package com.kwai.yoda.secure.xss

/**
 * 八进制解码
 */
object XssManagerDecodeOctalClosure : Function1<MatchResult, String> {
  override fun invoke(match: MatchResult): String {
    // Group 1 is read base 8, so "101" becomes "A".
    return match.groupValues[1].toInt(8).toChar().toString()
  }
}
