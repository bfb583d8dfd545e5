/*
 * Logs any received throwable with YodaLogcat.e as an RxJava error consumer; a true
 * PatchProxy.applyVoidOneRefs result skips the log.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * 清理操作失败
 */
internal object ClearErrorConsumer : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    if (!PatchProxy.applyVoidOneRefs(error, this, ClearErrorConsumer::class.java, "1")) {
      YodaLogcat.e(error)
    }
  }
}
