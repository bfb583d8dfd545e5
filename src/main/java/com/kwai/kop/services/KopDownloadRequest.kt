package com.kwai.kop.services

import com.kwai.kop.model.KopDownloadPriority

import java.io.File

/**
 * 下载资源描述模型
 *
 * @param downloadPriority 下载任务优先级
 * @param extraInfo 透传信息
 */
class KopDownloadRequest(val bundleId: String, val urls: List<String>,
                         val destFile: File, val retryTimes: Int = 3,
                         val downloadPriority: KopDownloadPriority = KopDownloadPriority.HIGH,
                         val extraInfo: String = "")
