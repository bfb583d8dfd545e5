/*
 * Does nothing with its list of Longs and nullable String; returns Unit.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object ReadDownloadRepositoryAddBookToDatabaseClosure : (List<Long>, String?) -> Unit {
    override fun invoke(p1: List<Long>, p2: String?) = Unit
}
