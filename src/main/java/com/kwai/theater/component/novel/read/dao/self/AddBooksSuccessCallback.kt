/*
 * Expands to the same type as AddBookSuccessCallback, so a lambda written for either alias fits
 * the other.
 */
package com.kwai.theater.component.novel.read.dao.self

typealias AddBooksSuccessCallback = (List<Long>, String?) -> Unit
