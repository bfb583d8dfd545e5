/*
 * Maps a target zip file to an Observable that yields the file once it holds the full package.
 * When UDE statistics are on and shouldDownload returns false, the existing file is emitted at
 * once. Otherwise the handler downloads it against info.md5 and delivery moves onto
 * handler.schedulers.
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

class OfflinePackageHandlerDownloadFullPackageClosure2(private val handler: OfflinePackageHandler,
                        private val info: OfflinePackageRequestInfoDB) : Function<File, Observable<File>> {
  override fun apply(targetFile: File): Observable<File> {
    val result = PatchProxy.applyOneRefs(targetFile, this,
            OfflinePackageHandlerDownloadFullPackageClosure2::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as Observable<File>
    }
    // The trailing lambda given to shouldDownload deletes the stored zip for info.hyId with code
    // "104" and recreates the target file; when it runs is decided by shouldDownload.
    if (YodaSwitchHelper.udeConfig.useUDEStatistics()
            && !handler.shouldDownload(targetFile, info.md5) {
              handler.delPackageZipFile(info.hyId, "104")
              targetFile.createNewFile()
            }) {
      YodaLogcat.i("The ${info.hyId} md5 is equal, no need to download again.")
      return Observable.just(targetFile)
    }
    // observeOn moves every downstream emission of the download, including errors, onto
    // handler.schedulers.
    return handler.downloadZipFile(url = info.packageUrl,
            zipFile = targetFile,
            zipMd5 = info.md5,
            requestInfo = info).observeOn(handler.schedulers)
  }
}
