/*
 * Pairs an integer type code with the list of affected history books.
 */
package com.kwai.theater.component.model.event

import com.kuaishou.athena.reader_core.model.Book

class HistoryUpdateEvent(val type: Int, val books: List<Book>)
