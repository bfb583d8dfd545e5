/*
 * Consumer<Throwable> with a nullable parameter; it ignores the error and passes only "download
 * error." to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure4 : Consumer<Throwable> {
  override fun accept(e: Throwable?) {
    YodaLogcat.i("download error.")
  }
}
