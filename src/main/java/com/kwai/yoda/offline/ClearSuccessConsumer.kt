/*
 * Logs a fixed clear message whenever a Unit value arrives; the log is skipped when
 * PatchProxy.applyVoidOneRefs returns true.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * 清理操作成功
 */
internal object ClearSuccessConsumer : Consumer<Unit> {
  override fun accept(t: Unit) {
    if (!PatchProxy.applyVoidOneRefs(t, this, ClearSuccessConsumer::class.java, "1")) {
      YodaLogcat.i("Clear offline package.")
    }
  }
}
