/*
 * Consumer<Throwable> bound to one request; it drops the Throwable and its message and sends only
 * "<hyId> patch error." to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class OfflinePackageHandlerPatchPackageZipClosure4(private val info: OfflinePackageRequestInfoDB) :
        Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e("${info.hyId} patch error.")
  }
}
