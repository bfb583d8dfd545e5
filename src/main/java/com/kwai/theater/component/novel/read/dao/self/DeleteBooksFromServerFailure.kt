/*
 * Wraps a caller-supplied error callback so that failures from deleting books on the server reach
 * the caller unchanged.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 从服务器删除书籍失败后的处理，将异常交给调用方
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal class DeleteBooksFromServerFailure(failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    private val failure: (Throwable) -> Unit

    init {
        this.failure = failure
    }

    override fun invoke(failureOne: Throwable) {
        // When PatchProxy handles the call, the wrapped callback is skipped and the caller never
        // sees this Throwable.
        if(PatchProxy.applyVoidOneRefs(failureOne, this, DeleteBooksFromServerFailure::class.java, "1"))
        {
            return
        }
        failure.invoke(failureOne)
    }
}
