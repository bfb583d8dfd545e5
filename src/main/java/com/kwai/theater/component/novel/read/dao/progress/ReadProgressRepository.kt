/*
 * Runs book reading-progress database work in coroutines and reports the results through suspend
 * callbacks. Each public method returns early when its PatchProxy check returns true. Otherwise it
 * passes a database block to execute, which runs it on a new MainScope. Results and errors arrive
 * later, so callers get no return value.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object ReadProgressRepository {

    fun saveProgress(
        book: Book,
        success: suspend (List<Long>) -> Unit = {},
        failure: suspend (Throwable) -> Unit = {}
    ) {
        if (PatchProxy.applyVoidThreeRefs(book, success, failure, this, ReadProgressRepository::class.java, "1")) {
            return
        }
        // The book is converted inside the coroutine, so a conversion error also reaches failure.
        execute(block = { ReadDatabaseManager.saveReadProgress(ReadProgressConverter.convert(book)) }, success, failure)
    }

    fun deleteAllProgress(
        success: suspend (Int) -> Unit = {},
        failure: suspend (Throwable) -> Unit = {}
    ) {
        if (PatchProxy.applyVoidTwoRefs(success, failure, this, ReadProgressRepository::class.java, "5")) {
            return
        }
        execute(block = { ReadDatabaseManager.deleteReadProgress() }, success, failure)
    }

    fun getAllProgress(
        success: suspend (List<Book>) -> Unit = {},
        failure: suspend (Throwable) -> Unit = {}
    ) {
        if (PatchProxy.applyVoidTwoRefs(success, failure, this, ReadProgressRepository::class.java, "3")) {
            return
        }
        // Each stored record is converted back into a Book before success receives the list.
        execute(block = { ReadDatabaseManager.getReadProgress().map { ReadProgressConverter.convert(it) } }, success, failure)
    }

    private fun <T> execute(
        block: suspend () -> T,
        success: suspend (T) -> Unit = {},
        failure: suspend (Throwable) -> Unit = {}
    ) {
        if (PatchProxy.applyVoidThreeRefs(block, success, failure, this, ReadProgressRepository::class.java, "7")) {
            return
        }
        // A fresh MainScope is created on every call and never cancelled here, so the work is not
        // tied to any caller's lifecycle.
        MainScope().launch {
            try {
                val response = block()
                // An exception thrown by success is also caught below and passed to failure.
                coroutineScope {
                    success(response)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so it stops the coroutine instead of being reported as
                // a failure.
                if (throwable is CancellationException) {
                    throw throwable
                }
                failure(throwable)
            }
        }
    }
}
