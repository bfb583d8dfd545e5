/*
 * Returns a new, empty, thread-safe Int-to-Long map on every call.
 */
package com.kwai.sdk.wsd

import java.util.concurrent.ConcurrentHashMap

object WhiteScreenDetectorCompanionMNeedDetectViewsClosure2 : () -> ConcurrentHashMap<Int, Long> {
    override fun invoke(): ConcurrentHashMap<Int, Long> {
        return ConcurrentHashMap()
    }
}
