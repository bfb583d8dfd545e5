/*
 * Exposes the download and update API services taken from KxbManager's config, each read on first
 * access and then cached.
 */
package com.kwai.kxb.service

import com.kwai.kxb.KxbManager
import com.kwai.kxb.network.IUpdateApiService

/**
 * Later changes to kxbConfig are not seen once this value has been read.
 */
private val downloadServiceDelegate: Lazy<IDownloadService> =
  lazy {
    KxbManager.kxbConfig.downloadService
  }

val downloadService: IDownloadService
  get(): IDownloadService {
    return downloadServiceDelegate.value
  }

private val updateApiServiceDelegate: Lazy<IUpdateApiService> =
  lazy {
    KxbManager.kxbConfig.updateApiService
  }

val updateApiService: IUpdateApiService
  get(): IUpdateApiService {
    return updateApiServiceDelegate.value
  }
