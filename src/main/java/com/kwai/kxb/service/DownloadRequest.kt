/*
 * Immutable description of one bundle download, which ends in a local file.
 */
package com.kwai.kxb.service

import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File

/**
 * Defaults are three retries, High priority and empty extraInfo; downloadUrls holds the candidate
 * addresses for the same file.
 */
class DownloadRequest(val bundleId: String,
    val downloadUrls: List<String>,
    val destinationFile: File,
    val retryTimes: Int = 3,
    val downloadPriority: DownloadPriority = DownloadPriority.High,
    val extraInfo: String = "") {
  override fun toString(): String {
    val proxyResult = PatchProxy.apply(this, DownloadRequest::class.java, "1")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as String
    // extraInfo is left out of this text.
    return "DownloadRequest:[bundleId=$bundleId, downloadUrl=$downloadUrls, destinationFile=$destinationFile, " +
    "retryTimes=$retryTimes, downloadPriority=$downloadPriority]"
  }
}
