/*
 * Copies a preset bundle from the app's assets into a fresh temp file. A 7-zip asset is extracted
 * through SevenZipExtractor, and any other asset is copied as it is. On any failure the temp file
 * is deleted and the error is rethrown as a KxbException with PRESET_DOWNLOAD_ERROR.
 */
package com.kwai.kxb.storage.preset

import com.kwai.kxb.KxbManager
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.preset.PresetBundleConfig
import com.kwai.kxb.utils.AssetUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.CloseableUtil
import com.velbeno.utility.io.FileUtils
import sevenzip.SevenZipExtractor
import java.io.File
import java.io.InputStream

internal object PresetDownloader {

  private fun extractFrom7zip(config: PresetBundleConfig, destTempFile: File) {
    if (PatchProxy.applyVoidTwoRefs(config, destTempFile, this, PresetDownloader::class.java, "2")) {
      return
    }
    var inputStream: InputStream? = null
    try {
      inputStream =
        KxbManager.context.assets.open(config.assetFileName)
      // The archive content is written to the temp file's path.
      SevenZipExtractor.extract(inputStream, destTempFile.absolutePath)
    } finally {
      // This runs even when opening or extracting throws, so the asset stream is always closed.
      CloseableUtil.closeQuietly(inputStream)
    }
  }

  /**
   * @throws KxbException convert other exception
   */
  fun download(config: PresetBundleConfig): File {
    val proxyResult = PatchProxy.applyOneRefs(config, this, PresetDownloader::class.java, "1")
    if (proxyResult !== PatchProxyResult::class.java) {
      return proxyResult as File
    }
    val file = KxbDir.generateTempFile()
    try {
      if (config.is7zip()) {
        extractFrom7zip(config, file)
      } else {
        AssetUtils.copyFile(KxbManager.context, config.assetFileName, file)
      }
      return file
    } catch (e: Exception) {
      // The partial temp file is removed before the cause is wrapped.
      FileUtils.deleteQuietly(file)
      throw KxbException(KxbExceptionCode.PRESET_DOWNLOAD_ERROR, cause = e)
    }
  }
}
