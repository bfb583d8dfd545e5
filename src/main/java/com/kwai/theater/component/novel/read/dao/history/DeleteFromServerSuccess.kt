package com.kwai.theater.component.novel.read.dao.history

/**
 * Success callback for the server delete; the count is ignored.
 */
internal object DeleteFromServerSuccess : (Int) -> Unit {
    override fun invoke(value: Int) {
        // This is a function that returns Unit, but it does nothing.
    }
}
