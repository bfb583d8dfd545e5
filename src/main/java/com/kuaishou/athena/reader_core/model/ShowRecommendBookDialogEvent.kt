package com.kuaishou.athena.reader_core.model

/**
 * Posted when the reader closes, so the app may offer other books: how long the book was read
 * (ms) and its id.
 */
class ShowRecommendBookDialogEvent(val readTimeDuration: Long, val bookId: String)
