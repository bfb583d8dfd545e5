/*
 * Wraps an Int callback: writes a success message with the count through Log.e, then forwards the
 * same count to success.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.velbeno.utility.Log

class ReadHistoryRepositoryDeleteBooksFromDatabaseDClosure3(
    private val success: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(size: Int) {
        Log.e("Kobe", "Delete success. $size")
        success.invoke(size)
    }
}
