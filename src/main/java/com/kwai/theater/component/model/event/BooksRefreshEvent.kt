/*
 * Carries a mutable list of books as an event payload.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BooksRefreshEvent(val books: MutableList<Book>)
