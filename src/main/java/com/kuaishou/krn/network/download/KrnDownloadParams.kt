package com.kuaishou.krn.network.download

import java.io.File

/**
 * One download: the url, the folder and file name it is saved under, how often a failed try is
 * repeated, and the caller's priority flag.
 */
class KrnDownloadParams(
    val downloadUrl: String,
    val destinationDir: String,
    val destinationFileName: String,
    val retryTimes: Int,
    val isHighPriority: Boolean
) {
    val destinationFilePath: String
        get() = File(destinationDir, destinationFileName).absolutePath
}
