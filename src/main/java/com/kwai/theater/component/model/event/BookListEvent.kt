/*
 * Event carrying a list of books, with no other fields.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BookListEvent(val books: List<Book>)
