/*
 * Decides, for one offline-package request, whether to reuse the file already on disk, skip the
 * download, or run the patch-then-download pipeline. The instance is passed to
 * PatchObservableFunction, FileResultFunction and PatchErrorResumeFunction, which read its
 * handler, requestInfo, isPatch, status info and shared atomic flags. The apply argument is
 * ignored; every check uses the constructor's requestInfo.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.YodaError
import com.kwai.yoda.offline.log.DownloadStatusInfo
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.atomic.AtomicReference

class PackageFetchFunction(
    val handler: OfflinePackageHandler,
    val requestInfo: OfflinePackageRequestInfo,
    val targetFile: File,
    val isPatch: Boolean,
    val localMd5: String,
    val noNeedDownload: AtomicReference<Boolean?>,
    val statusInfo: DownloadStatusInfo,
    val patchRunning: AtomicReference<Boolean?>
) : Function<OfflinePackageRequestInfo,
    Observable<out Any>> {

  override fun apply(it: OfflinePackageRequestInfo): Observable<out Any> {
    if (!requestInfo.isPackageTypeSupported()) {
      throw YodaError("PARAMETER_ERROR", "${requestInfo.hyId}: Unknown package type ${requestInfo.packageType}")
    }
    // If the target file already matches the expected checksum, that file is emitted and nothing
    // is fetched.
    if (MD5Utils.checkFileMD5(requestInfo.checksum, targetFile)) {
      YodaLogger.infoWithTag("OfflinePackageHandler", "${requestInfo.hyId} md5 is equal,no need to download again.")
      return Observable.just(targetFile)
    }
    // For a patch whose base package is available and whose local MD5 equals the requested
    // checksum, ignoring case, noNeedDownload becomes true and an EmptyResponse is emitted instead
    // of a File.
    if (isPatch && OfflinePackageHandler.hasPackageAvailable(handler, requestInfo.hyId) && localMd5.equals(
            requestInfo.checksum, true)) {
      YodaLogger.infoWithTag("OfflinePackageHandler", "${requestInfo.hyId} md5 is equal,no need to download again.")
      noNeedDownload.set(true)
      return Observable.fromCallable(EmptyResponseCallable)
    }
    // PatchObservableFunction may throw, and FileResultFunction then picks a patch or full
    // download. An error from either stage becomes a full download through
    // PatchErrorResumeFunction.
    return Observable.just(requestInfo)
        .flatMap(PatchObservableFunction(this))
        .flatMap(FileResultFunction(this))
        .onErrorResumeNext(PatchErrorResumeFunction(this))
  }
}
