/*
 * Singleton function object taking a list of longs and a nullable string; its body does nothing.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object BookDownloadRepositoryAddBooksToDatabaseV2Closure : (List<Long>, String?) -> Unit {
    override fun invoke(list: List<Long>, toast: String?) {
    }
}
