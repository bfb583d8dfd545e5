/*
 * Carries the list of books added to downloads as one event.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BookDownloadAddEvent(val books: List<Book>)
