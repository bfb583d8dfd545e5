/*
 * Regex replacement callback that turns one matched hex code into a character.
 */
package com.kwai.yoda.secure.xss

/**
 * Unicode 解码
 */
object XssManagerDecodeUnicodeClosure : Function1<MatchResult, String> {
  override fun invoke(match: MatchResult): String {
    // Group 1 is read base 16, so "0041" becomes "A".
    return match.groupValues[1].toInt(16).toChar().toString()
  }
}
