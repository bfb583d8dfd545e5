/*
 * Download request settings, defaulting to interval 5000 and count 5.
 */
package com.kwai.theater.component.novel.read.cache.model

data class DownloadRequestConfig(
    val interval: Long = 5000,
    val count: Int = 5
)
