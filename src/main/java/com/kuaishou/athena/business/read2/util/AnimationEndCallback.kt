package com.kuaishou.athena.business.read2.util

/** Called by the reading widget's holder when one of its animations has ended. */
fun interface AnimationEndCallback {
    fun onAnimationEnd()
}
