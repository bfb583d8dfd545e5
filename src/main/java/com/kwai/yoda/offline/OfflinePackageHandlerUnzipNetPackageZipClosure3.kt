/*
 * Singleton Consumer<File> that ignores the File and sends the fixed text "Unzip success" to
 * YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

import java.io.File

internal object OfflinePackageHandlerUnzipNetPackageZipClosure3 : Consumer<File> {
  override fun accept(file: File) {
    YodaLogcat.i("Unzip success")
  }
}
