/*
 * Room row for the bookshelf table, keyed by bookId, holding a Book's full JSON beside a few
 * columns copied out of it.
 */
package com.kwai.theater.component.novel.read.dao.self

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 阅读中使用的书籍信息表
 */
@Entity(tableName = "bookshelf")
data class Bookshelf(
    @PrimaryKey
    val bookId: String,
    /**
     * 最近阅读时间
     */
    val lastReadTime: Long,
    /**
     * 书籍详细信息对应的json
     */
    val content: String,

    /**
     * 是否本地书
     */
    val local: Boolean,

    //本地书籍文件校验的MD5
    val localFileMd5: String
) {
    /**
     * Labels the output ReadShelfBookEntity and includes the whole content JSON.
     */
    override fun toString(): String =
        "ReadShelfBookEntity(bookId=$bookId, lastReadTime=$lastReadTime, content=$content, isLocal=$local, localFileMd5=$localFileMd5)"
}
