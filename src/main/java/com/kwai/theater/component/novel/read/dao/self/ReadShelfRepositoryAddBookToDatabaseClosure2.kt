/*
 * Stateless singleton that fits any parameter of type (Throwable) -> Unit.
 */
package com.kwai.theater.component.novel.read.dao.self

// 空实现的添加失败回调。
internal object ReadShelfRepositoryAddBookToDatabaseClosure2 : (Throwable) -> Unit {
    /**
     * The throwable is neither logged nor rethrown.
     */
    override fun invoke(throwable: Throwable) {}
}
