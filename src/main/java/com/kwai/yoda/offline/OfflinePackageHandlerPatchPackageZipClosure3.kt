/*
 * Consumer<File> bound to one request's info; it ignores the received File and sends only "<hyId>
 * patch success." to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

import java.io.File

internal class OfflinePackageHandlerPatchPackageZipClosure3(private val info: OfflinePackageRequestInfoDB) :
        Consumer<File> {
  override fun accept(file: File) {
    YodaLogcat.i( "${info.hyId} patch success.")
  }
}
