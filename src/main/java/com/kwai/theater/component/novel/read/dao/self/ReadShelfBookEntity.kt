/*
 * Room entity that stores one row per book in the bookshelf table, keyed by bookId.
 */
package com.kwai.theater.component.novel.read.dao.self

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room stores isLocal as an integer column, since SQLite has no boolean type.
 */
@Entity(tableName = "bookshelf")
data class ReadShelfBookEntity(
    @PrimaryKey var bookId: String,
    var lastReadTime: Long,
    var content: String,
    var isLocal: Boolean,
    var localFileMd5: String
)
