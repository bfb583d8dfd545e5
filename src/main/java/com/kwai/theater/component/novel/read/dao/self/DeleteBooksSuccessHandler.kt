/*
 * Count callback that ignores its argument; there is no PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

/**
 * 批量删除书籍成功时的默认回调，不做处理
 */
object DeleteBooksSuccessHandler : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
