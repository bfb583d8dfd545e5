/*
 * Carries a list of books and differs from BookListEvent only by type.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BookListRefreshEvent(val books: List<Book>)
