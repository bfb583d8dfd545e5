/*
 * Turns one byte into two lowercase hex digits; -1 gives ff.
 */
package com.kwai.theater.component.splash.splashad

object SplashCacheManagerCalculateChecksumClosure : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
