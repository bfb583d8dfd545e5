/*
 * Expands to the same type as AddBookFailureCallback, so Kotlin treats values of either alias as
 * interchangeable.
 */
package com.kwai.theater.component.novel.read.dao.self

typealias AddBooksFailureCallback = (Throwable) -> Unit
