/*
 * Room row for table readProgress, one per bookId as its primary key, holding a last-read time and
 * a content string.
 */
package com.kwai.theater.component.novel.read.dao.progress

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "readProgress")
data class ReadProgressEntity(
    @PrimaryKey var bookId: String,
    var lastReadTime: Long,
    var content: String,
)
