/*
 * Describes one bundle download: candidate URLs, target file, retry count, priority and extra
 * info.
 */
package com.kwai.kop.services

import com.kwai.kop.model.KopDownloadPriority
import java.io.File

class DownloadRequest(
    val bundleId: String,
    val urls: List<String>,
    val destFile: File,
    val retryTimes: Int = 3,
    val downloadPriority: KopDownloadPriority = KopDownloadPriority.HIGH,
    val extraInfo: String = "",
)
