package com.kwai.kxb.update.remote

import com.kwai.kxb.utils.ZipUtils
import java.io.File
import java.util.zip.ZipFile

/** A downloaded (or preset) bundle package. */
object DownloadBundleFile {
  /** Unpacks the zip [file] into [targetDir], which is made when missing. */
  @JvmStatic
  fun unzip(file: File, targetDir: File) {
    targetDir.mkdirs()
    ZipUtils.unzip(ZipFile(file), targetDir)
  }
}
