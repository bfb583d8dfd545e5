/*
 * Logs that the download task for info.hyId has started each time it receives a Disposable, the
 * argument RxJava passes to a doOnSubscribe hook; if PatchProxy.applyVoidOneRefs returns true,
 * nothing is logged.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class OfflinePackageHandlerDownloadZipFileClosure3(private val info: OfflinePackageRequestInfoDB) : Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    if (PatchProxy.applyVoidOneRefs(disposable, this, OfflinePackageHandlerDownloadZipFileClosure3::class.java, "1")) {
      return
    }
    YodaLogcat.i("${info.hyId} download task start download")
  }
}
