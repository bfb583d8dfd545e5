/*
 * Supplies the remote auto-mode interval for the memory profiler as a Long, read from the switch
 * manager in the Krn config.
 */
package com.kuaishou.krn.profile

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.Lambda

internal object MemoryProfileButtonRemoteAutoModeIntervalClosure2 : Lambda<Long>(0), () -> Long {
    override operator fun invoke(): Long {
        val res = PatchProxy.apply(
            this,
            MemoryProfileButtonRemoteAutoModeIntervalClosure2::class.java, "1"
        )
        // When the patch hook returns a value other than the PatchProxyResult class, that Number
        // is returned as a Long.
        if (res != PatchProxyResult::class.java) {
            return (res as Number).toLong()
        }
        // A null switchManager or a missing key both give 0.
        return KrnInternalManager.getKrnConfig().switchManager
            ?.getLong("KDSMemoryProfilerRemoteAutoModeInterval", 0L) ?: 0L
    }
}
