/*
 * Supplies the full-package step as a Callable that returns the local zip file for the package's
 * hyId.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB

import java.io.File
import java.util.concurrent.Callable

internal class OfflinePackageHandlerDownloadFullPackageClosure(
  private val info: OfflinePackageRequestInfoDB
) : Callable<File> {
  override fun call(): File {
    return OfflinePackageHandler.getPackageZipFile(info.hyId)
  }
}
