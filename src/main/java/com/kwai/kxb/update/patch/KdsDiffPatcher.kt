package com.kwai.kxb.update.patch

import com.kwai.kds.utility.DownloadBundleFile
import com.kwai.kxb.update.remote.RemoteBundleConfig
import com.velbeno.utility.io.FileUtils
import java.io.File

/**
 * The "kdsdiff" patch: a zip of the files that changed since the installed version. The new
 * version is the installed one's files with the patch's files laid over them; the bundle's
 * manifest check afterwards tells whether the result is whole.
 */
object KdsDiffPatcher {
  @JvmStatic
  fun applyPatch(oldBundleDir: File, targetDir: File, patchZipFile: File, bundleConfig: RemoteBundleConfig) {
    FileUtils.copyDirectory(oldBundleDir, targetDir)
    DownloadBundleFile.unzip(patchZipFile, targetDir)
  }
}
