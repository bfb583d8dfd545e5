/*
 * Pairs an integer type with a read-only list of books.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BooksTypeEvent constructor(val type: Int, val books: List<Book>)
