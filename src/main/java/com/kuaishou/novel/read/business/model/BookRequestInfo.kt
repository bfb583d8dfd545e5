/*
 * Read-only request parameters, the type BookRequestException holds as requestBookInfo.
 */
package com.kuaishou.novel.read.business.model

class BookRequestInfo(
    val bookId: String,
    val chapterId: Long,
    val chapterPercent: Double,
    val paragraphId: Int,
    val clientTime: Long,
    val force: Boolean
)
