/*
 * Singleton function object accepting an Int count; its body does nothing with it.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object BookDownloadRepositoryDeleteBooksClosure : (Int) -> Unit {
    override fun invoke(count: Int) {
    }
}
