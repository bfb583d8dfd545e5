/*
 * Room row in the downloadBook table for one downloaded book, keyed by bookId, with its content,
 * read time and local-file fields.
 */
package com.kwai.theater.component.novel.read.dao.download

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 已下载书籍内容
 */
@Entity(
    tableName = "downloadBook"
)
data class ReadDownloadBookEntity(
    @PrimaryKey
    var bookId: String,
    var lastReadTime: Long,
    var content: String,
    var isLocal: Boolean,
    var localFileMd5: String
)
