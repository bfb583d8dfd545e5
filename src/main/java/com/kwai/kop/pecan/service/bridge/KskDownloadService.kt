/*
 * Kept wrapper that delegates every download to the given IDownloadService.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.IDownloadService

@Keep
class KskDownloadService(downloadService: IDownloadService) : IDownloadService by downloadService
