/*
 * Passes an update's integer result unchanged to the wrapped success callback.
 */
package com.kwai.theater.component.novel.read.dao.self

class ReadShelfRepositoryUpdateBookDClosure(val success: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(int: Int) {
        success.invoke(int)
    }
}
