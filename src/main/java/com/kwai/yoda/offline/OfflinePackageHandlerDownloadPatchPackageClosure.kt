/*
 * Checks preconditions before a patch download and returns the patch descriptor from the request
 * info. It needs the kDiff plugin installed, an existing local zip for the package and a non-null
 * patch, and throws YodaError when any of these is missing.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.YodaError
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.store.db.offline.OfflinePackagePatchInfoDB
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB

import java.util.concurrent.Callable

internal class OfflinePackageHandlerDownloadPatchPackageClosure(
  private val info: OfflinePackageRequestInfoDB
) : Callable<OfflinePackagePatchInfoDB?> {
  override fun call(): OfflinePackagePatchInfoDB? {
    // A missing kDiff entry counts as not installed, so it throws too.
    if (YodaV2.pluginHolder.kDiff?.hasInstalled().nullAsFalse().not()) {
      throw YodaError(
        "STATE_ERROR", "The kdiff has not been ready yet."
      )
    }
    val zipFile = OfflinePackageHandler.getPackageZipFile(info.hyId)
    val patchInfo = info.patch
    if (zipFile.exists().not() || patchInfo == null) {
      throw YodaError(
        "PARAMETER_ERROR", "The patch file info is null or empty."
      )
    }
    return patchInfo
  }
}
