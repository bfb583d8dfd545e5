/*
 * Carries an Int type code alongside a list of books.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class BookListTypeEvent(val type: Int, val books: List<Book>)
