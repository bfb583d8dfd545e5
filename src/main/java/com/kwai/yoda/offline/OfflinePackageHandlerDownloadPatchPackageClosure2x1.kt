/*
 * Calls clear on the target file and then createNewFile, so a file exists at that path afterwards,
 * unless PatchProxy.applyVoid returns true first.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.robust.PatchProxy

import java.io.File

class OfflinePackageHandlerDownloadPatchPackageClosure2x1(private val targetFile: File) : () -> Unit {
  override fun invoke() {
    if (PatchProxy.applyVoid(this, OfflinePackageHandlerDownloadPatchPackageClosure2x1::class.java, "1")) {
      return
    }
    clear(targetFile)
    targetFile.createNewFile()
  }
}
