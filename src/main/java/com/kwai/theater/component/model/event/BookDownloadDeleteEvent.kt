/*
 * Carries the list of books removed from downloads as one event.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BookDownloadDeleteEvent(val books: List<Book>)
