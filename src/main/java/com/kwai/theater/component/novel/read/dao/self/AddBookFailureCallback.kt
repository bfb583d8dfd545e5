/*
 * Names a function type that takes a Throwable and returns nothing.
 */
package com.kwai.theater.component.novel.read.dao.self

typealias AddBookFailureCallback = (Throwable) -> Unit
