/*
 * Creates a new empty HashMap from Int keys to OfflineFileMatcher on each invocation, so separate
 * calls never share a map.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.OfflineFileMatcher

import java.util.HashMap

internal object BindMatchersProvider : Function0<HashMap<Int, OfflineFileMatcher>> {
    override fun invoke(): HashMap<Int, OfflineFileMatcher> {
        return HashMap()
    }
}
