/*
 * Tracks one book's download: link, download id, progress and request count.
 */
package com.kwai.theater.component.novel.read.cache.model

data class BookDownloadInfo(
    val bookId: Long,
    var url: String = "",
    var downloadId: Int = 0,
    var progress: Double = 0.0,
    var requestCount: Int = 0,
)
