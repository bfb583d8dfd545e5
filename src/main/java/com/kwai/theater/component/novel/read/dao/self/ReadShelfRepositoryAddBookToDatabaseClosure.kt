/*
 * Stateless singleton that fits any parameter of type (List<Long>, String?) -> Unit.
 */
package com.kwai.theater.component.novel.read.dao.self

// 空实现的添加成功回调。
internal object ReadShelfRepositoryAddBookToDatabaseClosure : (List<Long>, String?) -> Unit {
    /**
     * Both arguments, including a null toast, are ignored.
     */
    override fun invoke(list: List<Long>, toast: String?) {}
}
