/*
 * Reads the remote auto mode interval from the KRN config's switch manager, giving 0 when there is
 * no switch manager.
 */
package com.kuaishou.krn.profile

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object RemoteAutoModeIntervalLambda : () -> Long {
  override fun invoke(): Long {
    val patch = PatchProxy.apply(this, RemoteAutoModeIntervalLambda::class.java, "1")
    if (patch != PatchProxyResult::class.java) {
      return (patch as Number).toLong()
    }
    return KrnInternalManager.getKrnConfig().switchManager?.getLong("KDSMemoryProfilerRemoteAutoModeInterval", 0) ?: 0
  }
}
