/*
 * Swallows every received throwable: nothing is logged, rethrown or recorded.
 */
package com.kwai.yoda.offline

import io.reactivex.functions.Consumer

internal object DelOfflineFileErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    // 删除失败时忽略
  }
}
