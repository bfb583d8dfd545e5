package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogUtil
import io.reactivex.functions.Consumer

/**
 * Errors are only logged; the getters keep their fallback values.
 */
object ResponseErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogUtil.e(e)
  }
}
