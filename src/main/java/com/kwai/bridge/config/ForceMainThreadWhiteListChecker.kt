/*
 * Decides per namespace and bridge name whether to force main-thread invocation.
 */
package com.kwai.bridge.config

interface ForceMainThreadWhiteListChecker {
    fun forceMainThread(namespace: String?, bridgeName: String?): Boolean
}
