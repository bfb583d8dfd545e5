/*
 * A single shared no-op callback that discards a looked-up book entity.
 */
package com.kwai.theater.component.novel.read.dao.self

object ReadShelfRepositoryGetBookByIdClosure : (ReadShelfBookEntity) -> Unit {
    override fun invoke(entity: ReadShelfBookEntity) {}
}
