/*
 * Has the Consumer<Disposable> shape of a doOnSubscribe hook. It logs that the download for
 * info.hyId is starting, unless PatchProxy.applyVoidOneRefs returns true.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DownloadStartConsumer(
  private val info: OfflinePackageRequestInfoDB
) : Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    if (!PatchProxy.applyVoidOneRefs(disposable, this, DownloadStartConsumer::class.java, "1")) {
      YodaLogcat.i("${info.hyId} download task start download")
    }
  }
}
