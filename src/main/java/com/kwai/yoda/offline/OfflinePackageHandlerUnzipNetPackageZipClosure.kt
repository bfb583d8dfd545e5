/*
 * Unpacks a package's downloaded zip into its package folder and returns that folder. Any old
 * folder is cleared first. The unzip counts as failed, and throws UNZIP_ERROR, if extraction
 * reports failure or leaves the folder missing or zero-sized.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.middleware.skywalker.utils.CompressUtils
import com.kwai.yoda.YodaError
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import java.io.File
import java.util.concurrent.Callable

internal class OfflinePackageHandlerUnzipNetPackageZipClosure(
  private val info: OfflinePackageRequestInfoDB
) : Callable<File> {
  override fun call(): File {
    val zip = OfflinePackageHandler.getPackageZipFile(info.hyId)
    val unzipFolder = OfflinePackageHandler.getPackageFileFolder(info.hyId)
    // Clearing first keeps files from an earlier unpack out of the new content.
    if (unzipFolder.exists()) {
      unzipFolder.clear()
    }
    // An archive that extracts to nothing still fails here, since its folder size is not above
    // zero.
    if (!CompressUtils.unzipFolder(
        zip.absolutePath,
        unzipFolder.absolutePath
      ) || (unzipFolder.exists().not() || unzipFolder.fileSize() <= 0)
    ) {
      YodaLogcat.i("Unzip ${zip.name} fail.")
      throw YodaError(
        "UNZIP_ERROR", "Unzip package fail."
      )
    } else {
      YodaLogcat.i("Unzip ${zip.name} success.")
    }
    return unzipFolder
  }
}
