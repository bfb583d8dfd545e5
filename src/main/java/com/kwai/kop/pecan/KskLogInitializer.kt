/*
 * Backs the lazy kskLog value with the logService held in KskManager.kskConfig; a non-sentinel
 * result from the patch hook takes its place.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.service.ILogService
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KskLogInitializer : () -> ILogService {
  override fun invoke(): ILogService {
    val result = PatchProxy.apply(this, KskLogInitializer::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as ILogService
    }
    return KskManager.kskConfig.logService
  }
}
