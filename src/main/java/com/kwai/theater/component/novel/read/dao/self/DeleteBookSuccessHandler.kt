/*
 * Count callback with an empty body and no PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

/**
 * 删除书籍成功时的默认回调，不做处理
 */
object DeleteBookSuccessHandler : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
