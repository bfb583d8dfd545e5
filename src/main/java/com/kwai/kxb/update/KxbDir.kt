package com.kwai.kxb.update

import android.content.Context
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import java.io.File
import java.util.UUID

/**
 * Where KXB keeps its files, under the app's files dir: `kxb/install/<platform>/<bundleId>/<version
 * dir>` (each install gets a new version dir, so a bundle in use is never overwritten), the
 * sub-bundles inside their main bundle's dir, and download and temporary files beside them.
 */
object KxbDir {

  @JvmStatic
  @JvmOverloads
  fun getKxbRootDir(context: Context = KxbManager.context): File = File(context.filesDir, "kxb")

  @JvmStatic
  fun getInstallRootDir(platformType: PlatformType): File =
    File(File(getKxbRootDir(), "install"), platformType.name)

  /** A new, empty directory for one install of [bundleId] at [versionCode]. */
  @JvmStatic
  fun generateInstallDir(platformType: PlatformType, bundleId: String, versionCode: Int): File {
    val bundleDir = File(getInstallRootDir(platformType), bundleId)
    return File(bundleDir, "${versionCode}_${UUID.randomUUID()}")
  }

  @JvmStatic
  fun getSubInstallDir(mainInstallDir: String, subName: String): File =
    File(File(mainInstallDir, "sub"), subName)

  @JvmStatic
  fun getDownloadDir(platformName: String): File = File(File(getKxbRootDir(), "download"), platformName)

  /** A new directory for one download of a [platformName] bundle. */
  @JvmStatic
  fun generateDownloadDir(platformName: String): File =
    File(getDownloadDir(platformName), UUID.randomUUID().toString())

  /** A new file name under the temporary dir, whose parent exists. */
  @JvmStatic
  fun generateTempFile(): File {
    val tempDir = File(getKxbRootDir(), "temp")
    tempDir.mkdirs()
    return File(tempDir, UUID.randomUUID().toString())
  }
}
