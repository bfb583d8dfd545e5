/*
 * Stateless Consumer<Disposable> that ignores its argument and sends the fixed text "Unzip start"
 * to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerUnzipNetPackageZipClosure2 : Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    YodaLogcat.i("Unzip start")
  }
}
