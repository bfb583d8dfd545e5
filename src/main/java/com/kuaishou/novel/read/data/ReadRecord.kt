/*
 * Stores a device id and book name with accumulated read time and a last-read timestamp.
 */
package com.kuaishou.novel.read.data

/**
 * Data class equality and hashing cover all four fields, and lastRead defaults to the construction
 * time in epoch milliseconds.
 */
data class ReadRecord(
    var deviceId: String = "",
    var bookName: String = "",
    var readTime: Long = 0L,
    var lastRead: Long = System.currentTimeMillis(),
)
