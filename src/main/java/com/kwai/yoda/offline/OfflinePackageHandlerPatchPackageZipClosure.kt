/*
 * Applies a bsdiff patch to a package's local zip and checks the result against the expected MD5.
 * The old zip is both input and output, so after a good patch the same file holds the new package.
 * The patch file is removed once the patch call returns, before its result is checked. A wrong
 * result code or an MD5 mismatch throws PATCH_ERROR.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.YodaError
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import java.io.File
import java.util.concurrent.Callable

internal class OfflinePackageHandlerPatchPackageZipClosure(
  private val info: OfflinePackageRequestInfoDB
) : Callable<File> {
  override fun call(): File {
    val oldFile = OfflinePackageHandler.getPackageZipFile(info.hyId)
    val patchFile = OfflinePackageHandler.getPackageZipPatchFile(info.hyId)
    val newMd5 = info.md5
    YodaLogcat.i("Start to patch ${info.hyId} with ${patchFile.name}.")

    // The patched zip overwrites the old zip in place
    val patchResult =  YodaV2.pluginHolder.kDiff?.patch(
      "bsdiff",
      oldFile.absolutePath,
      patchFile.absolutePath,
      oldFile.absolutePath
    )
    patchFile.clear()
    // Only a result of 1 counts as success; if kDiff is absent the result is null, which also
    // lands here and reports "fail null".
    if (patchResult != 1) {
      YodaLogcat.i("Patch ${info.hyId} fail.")
      throw YodaError(
        "PATCH_ERROR", "Patch ${info.hyId} fail $patchResult."
      )
    } else if (MD5Utils.checkFileMD5(newMd5, oldFile).not()) {
      YodaLogcat.i("Patched ${info.hyId} md5 is invalid.")
      throw YodaError(
        "PATCH_ERROR", "The new zip is invalid."
      )
    } else {
      YodaLogcat.i("Patched ${info.hyId} success.")
      return oldFile
    }
  }
}
