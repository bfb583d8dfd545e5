package com.kwai.kxb.update.remote

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.model.MockBundleInfo
import com.kwai.kxb.update.model.SubBundleConfig

/**
 * An installed bundle as an update config: its main package is in place (the update fetches only
 * the sub-bundles it lacks).
 */
fun BundleEntity.toRemoteBundleConfig(): RemoteBundleConfig {
  val entity = this
  return RemoteBundleConfig(
    bundleId,
    versionCode,
    versionName,
    mainBundle.taskId,
    url = mainBundle.url ?: "",
    md5 = mainBundle.zipMd5 ?: "",
    extraInfo = mainBundle.extraInfo
  ).also { config ->
    config.bundleEntity = entity
    config.installDirPath = installDirPath ?: ""
    config.publishStatus = mainBundle.publishStatus
    config.filtersInfo = mainBundle.filtersInfo
    config.subBundles = subBundles.map {
      SubBundleConfig(it.name, it.urls.split(",").filter { url -> url.isNotEmpty() }, it.md5, it.downloadMode, it.isInstalled)
    }
  }
}

/** A bundle given by hand, as the config of an update that downloads it. */
fun MockBundleInfo.toRemoteBundleConfig(): RemoteBundleConfig {
  return RemoteBundleConfig(bundleId, versionCode, versionName, -1L, url = url, md5 = md5, extraInfo = extraInfo).also { config ->
    config.subBundles = mockSubBundles.map { SubBundleConfig(it.name, it.urls, it.md5, it.downloadMode) }
  }
}
