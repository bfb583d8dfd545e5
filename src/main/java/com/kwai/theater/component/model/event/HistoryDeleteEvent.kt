package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

/**
 * 删除浏览记录事件
 */
data class HistoryDeleteEvent(val books: List<Book>)
