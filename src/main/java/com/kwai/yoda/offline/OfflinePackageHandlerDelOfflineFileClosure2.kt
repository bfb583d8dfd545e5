/*
 * Swallows any Throwable passed to it, so a failed delete is neither logged nor rethrown.
 */
package com.kwai.yoda.offline

import io.reactivex.functions.Consumer

object OfflinePackageHandlerDelOfflineFileClosure2 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    // Deletion errors are ignored.
  }
}
