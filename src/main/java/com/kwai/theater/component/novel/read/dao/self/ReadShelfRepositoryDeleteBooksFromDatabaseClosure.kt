/*
 * Stateless singleton that fits any parameter of type (Int) -> Unit.
 */
package com.kwai.theater.component.novel.read.dao.self

// 空实现的删除成功回调。
internal object ReadShelfRepositoryDeleteBooksFromDatabaseClosure : (Int) -> Unit {
    /**
     * The count is ignored, including zero.
     */
    override fun invoke(count: Int) {}
}
