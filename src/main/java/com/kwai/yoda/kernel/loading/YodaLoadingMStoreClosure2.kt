/*
 * Returns YodaV2.storage each time it is invoked, which may be null.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.store.YodaStorage

object YodaLoadingMStoreClosure2 : () -> YodaStorage? {
  override fun invoke(): YodaStorage? {
    return YodaV2.storage
  }
}
