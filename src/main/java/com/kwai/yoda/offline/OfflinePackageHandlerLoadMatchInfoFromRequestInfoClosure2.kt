/*
 * Consumer<Disposable> whose only effect is sending the fixed text "download start." to
 * YodaLogcat; it never reads or disposes the Disposable.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure2 : Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    YodaLogcat.i("download start.")
  }
}
