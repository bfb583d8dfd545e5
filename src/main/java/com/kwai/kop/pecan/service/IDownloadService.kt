/*
 * Downloads from a list of URLs to one save path, with a retry count, reporting completion through
 * a ServiceCallback.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.service.bridge.ServiceCallback

interface IDownloadService {
    fun download(
        urls: List<String>,
        savePath: String,
        retryCount: Int,
        extraInfo: Map<String, String>,
        callback: ServiceCallback
    )
}
