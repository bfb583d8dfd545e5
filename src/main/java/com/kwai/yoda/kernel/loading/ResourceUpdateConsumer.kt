/*
 * RxJava consumer that ignores its Unit value and logs the current size of
 * YodaLoading.cachedLoadingConfigs at info level.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.DebugLogger
import io.reactivex.functions.Consumer

object ResourceUpdateConsumer : Consumer<Unit> {
  override fun accept(shouldUpdate: Unit?) {
    DebugLogger.logger.i("Update loading resource. [${YodaLoading.cachedLoadingConfigs.size}]")
  }
}
