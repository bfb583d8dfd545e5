/*
 * Defines one Room row of the "downloadBook" table, keyed by bookId, storing a book's content with
 * its last read time, local flag and local file MD5.
 */
package com.kwai.theater.component.novel.read.dao.download

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 内置数据库 Entity 本地书籍
 */
@Entity(tableName = "downloadBook")
data class DownloadBookEntity(
    @PrimaryKey
    val bookId: String,
    val lastReadTime: Long,
    val content: String,
    val isLocal: Boolean, // 是否本地端小说
    val localFileMd5: String
) {
    /**
     * Prints every field, including the full content text, under the label
     * "ReadDownloadBookEntity", so the output's length grows with the stored content.
     */
    override fun toString(): String {
        return "ReadDownloadBookEntity(bookId=$bookId," +
                " lastReadTime=$lastReadTime," +
                " content=$content," +
                " isLocal=$isLocal," +
                " localFileMd5=$localFileMd5)"
    }
}
