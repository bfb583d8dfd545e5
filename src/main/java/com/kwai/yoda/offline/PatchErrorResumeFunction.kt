/*
 * Error fallback of PackageFetchFunction's pipeline: it turns any failure on the patch path into a
 * full-package download.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.util.YodaLogger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

class PatchErrorResumeFunction(private val packageFetch: PackageFetchFunction) : Function<Throwable, ObservableSource<out Any>> {
  override fun apply(it: Throwable): Observable<File> {
    // Only a PatchFailError carries a code and a message to record; other throwables skip the
    // recording but still fall back.
    if (it is PatchFailError) {
      YodaLogger.error("${packageFetch.requestInfo.hyId} patch fail, reason: ${it.errorCode} : ${it.errorMsg}")
      packageFetch.statusInfo.setNotPatchInfo(
          it.errorCode,
          it.errorMsg + ",time:" + System.currentTimeMillis())
    }
    // Clears the shared patchRunning flag before the full download starts.
    packageFetch.patchRunning.set(false)
    return OfflinePackageHandler.downloadFullPackageAfterPatchFail(packageFetch.handler, packageFetch.requestInfo)
  }
}
