/*
 * Consumer<Disposable> holding one request's info; on each call it sends "<hyId> patch start." to
 * YodaLogcat and leaves the Disposable untouched.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class OfflinePackageHandlerPatchPackageZipClosure2(private val info: OfflinePackageRequestInfoDB) :
        Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    YodaLogcat.i("${info.hyId} patch start.")
  }
}
