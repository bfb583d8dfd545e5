/*
 * Flat-maps a patch file into an Observable that yields the full package file. It either emits the
 * local file at once or starts handler.downloadZipFile for info.packageUrl with info.md5, and
 * moves that download's downstream onto handler.schedulers. A PatchProxy result other than the
 * PatchProxyResult class sentinel is returned instead.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

/**
 * 下载完整包
 */
internal class DownloadFullPackageFunction(
  private val handler: OfflinePackageHandler,
  private val info: OfflinePackageRequestInfoDB
) : Function<File, Observable<File>> {
  override fun apply(patchFile: File): Observable<File> {
    val result = PatchProxy.applyOneRefs(patchFile, this, DownloadFullPackageFunction::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      @Suppress("UNCHECKED_CAST")
      return result as Observable<File>
    }
    // The && short-circuits, so shouldDownload is called only while UDE statistics are on. It also
    // receives the callback that deletes the zip for info.hyId and recreates patchFile. With
    // statistics off, every call downloads.
    return if (YodaSwitchHelper.udeConfig
        .useUDEStatistics() && !handler.shouldDownload(patchFile, info.md5) {
        handler.delPackageZipFile(info.hyId, "104")
        patchFile.createNewFile()
      }
    ) {
      // md5 matches. File has already existed local. It's no need to perform the download task.
      YodaLogcat.i("The ${info.hyId} md5 is equal, no need to download again.")
      Observable.just(patchFile)
    } else {
      handler.downloadZipFile(info.packageUrl, patchFile, info.md5, info)
          .observeOn(handler.schedulers)
    }
  }
}
