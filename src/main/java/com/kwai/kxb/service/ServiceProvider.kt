package com.kwai.kxb.service

import com.kwai.kxb.KxbManager
import com.kwai.kxb.network.IUpdateApiService

/**
 * Resolved on first access, so KxbManager config must be set by then, and the result is then kept.
 */
private val downloadServiceDelegate: Lazy<IDownloadService> =
  lazy {
    KxbManager.getKxbConfig().downloadService
  }

val DownloadService: IDownloadService
  get(): IDownloadService {
    return downloadServiceDelegate.value
  }

private val updateApiServiceDelegate: Lazy<IUpdateApiService> =
  lazy {
    KxbManager.getKxbConfig().updateApiService
  }

val UpdateApiService: IUpdateApiService
  get(): IUpdateApiService {
    return updateApiServiceDelegate.value
  }
