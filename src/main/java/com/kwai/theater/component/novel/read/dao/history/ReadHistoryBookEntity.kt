/*
 * Room row in the bookHistory table for one read book, unique by bookId, holding its last read
 * time and a content string.
 */
package com.kwai.theater.component.novel.read.dao.history

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookHistory")
data class ReadHistoryBookEntity(
    @PrimaryKey
    var bookId: String,
    var lastReadTime: Long,
    var content: String,
)
