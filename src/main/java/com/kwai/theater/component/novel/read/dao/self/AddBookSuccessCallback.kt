/*
 * Names a function type taking a list of Longs and a String that may be null.
 */
package com.kwai.theater.component.novel.read.dao.self

typealias AddBookSuccessCallback = (List<Long>, String?) -> Unit
