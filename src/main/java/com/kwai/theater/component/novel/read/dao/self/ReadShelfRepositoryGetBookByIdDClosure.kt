/*
 * Passes a looked-up book entity unchanged to the caller's success callback.
 */
package com.kwai.theater.component.novel.read.dao.self

class ReadShelfRepositoryGetBookByIdDClosure(val success: (ReadShelfBookEntity) -> Unit) :
    (ReadShelfBookEntity) -> Unit {
    override fun invoke(entity: ReadShelfBookEntity) {
        success.invoke(entity)
    }
}
