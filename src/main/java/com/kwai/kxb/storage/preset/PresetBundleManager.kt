/*
 * Finds preset bundles shipped in the app's assets that are newer than the locally stored bundles
 * for a platform, and installs them. findPresetBundleNeedInstall reads the preset configs from the
 * preset service and narrows them to one bundle id if one is given. It then drops any preset that
 * a stored bundle already matches or exceeds in version, and passes each remaining config to
 * preparePresetInstall. That method gets the file through PresetDownloader, unzips it into a
 * version-specific install directory and builds a PRESET-sourced BundleEntity. Failed installs are
 * logged and left out of the result instead of being thrown, and each method first returns the
 * PatchProxy result when it is not the PatchProxyResult sentinel.
 */
package com.kwai.kxb.storage.preset

import com.kwai.kxb.BundleSource
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.preset.PresetBundleConfig
import com.kwai.kds.utility.DownloadBundleFile
import com.kwai.kxb.utils.AppUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import java.io.File

internal object PresetBundleManager {

  private fun preparePresetInstall(
    platformType: PlatformType,
    bundleConfig: PresetBundleConfig
  ): BundleEntity? {
    // Any value other than the PatchProxyResult class returned here replaces the whole method
    // body.
    val proxyResult = PatchProxy.applyTwoRefs(platformType, bundleConfig, this, PresetBundleManager::class.java, "2")
    if (proxyResult !== PatchProxyResult::class.java) {
      return proxyResult as BundleEntity?
    }
    // These are declared outside the try so the catch block can remove whatever was created before
    // the failure.
    var bundleFile: File? = null
    var installDir: File? = null
    try {
      bundleFile = PresetDownloader.download(bundleConfig)
      installDir = KxbDir.generateInstallDir(
        platformType, bundleConfig.bundleId, bundleConfig.versionCode)
      DownloadBundleFile.unzip(bundleFile, installDir)
      // The temporary file is only needed until unzip finishes, while the install directory is
      // kept.
      FileUtils.deleteQuietly(bundleFile)
      return presetBundleConfigToBundleEntity(bundleConfig, installDir)
    } catch (e: Exception) {
      FileUtils.deleteQuietly(bundleFile)
      FileUtils.deleteQuietly(installDir)
      kxbLog.w("download preset " + bundleConfig + " failed", e)
    }
    return null
  }

  private fun presetBundleConfigToBundleEntity(
    bundleConfig: PresetBundleConfig,
    installDir: File
  ): BundleEntity {
    val proxyResult = PatchProxy.applyTwoRefs(bundleConfig, installDir, this, PresetBundleManager::class.java, "3")
    if (proxyResult !== PatchProxyResult::class.java) {
      return proxyResult as BundleEntity
    }
    // installAppVersion records the app version code at the time of this install.
    val mainBundleEntity = MainBundleEntity(
      bundleId = bundleConfig.bundleId, versionCode = bundleConfig.versionCode,
      versionName = bundleConfig.versionName, extraInfo = bundleConfig.extraInfo,
      source = BundleSource.PRESET, installAppVersion = AppUtils.appVersionCode,
      installDirPath = installDir.absolutePath)
    return BundleEntity(mainBundleEntity)
  }

  /**
   * @param platformType platform whose preset bundles are looked up
   * @param bundleId when not empty, only the preset of this bundle is considered
   * @param dbBundles bundles already stored locally
   * @return installed entities of presets newer than the stored bundles
   */
  fun findPresetBundleNeedInstall(
    platformType: PlatformType,
    bundleId: String?,
    dbBundles: List<BundleEntity>
  ): List<BundleEntity> {
    val proxyResult = PatchProxy.applyThreeRefs(platformType, bundleId, dbBundles, this, PresetBundleManager::class.java, "1")
    if (proxyResult !== PatchProxyResult::class.java) {
      @Suppress("UNCHECKED_CAST")
      return proxyResult as List<BundleEntity>
    }
    var presets = KxbManager.kxbConfig.presetService.getPresetBundleConfig(platformType)
    // Null and empty bundleId both mean that no filtering is done.
    if (!bundleId.isNullOrEmpty()) {
      presets = presets.filter { it.bundleId == bundleId }
    }
    if (presets.isEmpty()) return emptyList()

    // For example, a stored bundle X at versionCode 5 drops preset X at version 5 or lower, while
    // preset X at version 6 stays.
    val need = presets.filter { p: PresetBundleConfig ->
      dbBundles.none {
        it.bundleId == p.bundleId && it.versionCode >= p.versionCode
      }
    }

    return need             // first step
      .mapNotNull {         // second (may be failed) step
        kxbLog.i("[${platformType.name}] -> find preset bundle to install: $it")
        preparePresetInstall(platformType, it)
      }
  }
}
