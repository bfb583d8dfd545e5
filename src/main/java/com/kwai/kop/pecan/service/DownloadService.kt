/*
 * Declares one operation that downloads URLs to a save path.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.service.bridge.ServiceCallback

interface DownloadService {
    /**
     * The result arrives through the callback, since nothing is returned.
     */
    fun download(
        urls: List<String>,
        savePath: String,
        downloadType: Int,
        extraInfo: Map<String, String>,
        callback: ServiceCallback
    )
}
