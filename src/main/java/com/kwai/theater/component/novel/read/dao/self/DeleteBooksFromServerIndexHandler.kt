/*
 * Index callback for server deletion whose invoke ignores the Int it receives and does nothing.
 */
package com.kwai.theater.component.novel.read.dao.self

/**
 * 删除服务器书籍的空回调，不做处理
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal object DeleteBooksFromServerIndexHandler : (Int) -> Unit {

    override fun invoke(index: Int) {

    }
}
