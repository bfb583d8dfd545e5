/*
 * Reads, adds, deletes and updates the download-book records kept by ReadDatabaseManager,
 * converting each Book to or from a ReadDownloadBookEntity with ReadDownloadBookConverter.
 * Database work is subscribed on the io scheduler, and most results are delivered on the Android
 * main thread. The add and delete operations come in pairs: one returns a cold Single, and the
 * other subscribes to it at once, logs the result, posts an EventBus event on success and then
 * calls the given callbacks. Deleting also clears each book's reader cache after the database
 * delete succeeds.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kwai.theater.component.model.event.BookDownloadAddEvent
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager
import com.velbeno.utility.Log
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

object ReadDownloadRepository {

    private const val TAG = "ReadDownloadRepository"

    fun getBooksFromDatabase(): Observable<BooksResponse> {
        // Only subscribeOn is applied here, so items are not moved to the main thread and callers
        // must choose their own observer thread.
        val listMaybe: Maybe<List<ReadDownloadBookEntity>> =
            ReadDatabaseManager.getBooksInDownloadBook().subscribeOn(Schedulers.io())
        return listMaybe.map { list ->
            val response = BooksResponse()
            response.books = arrayListOf()
            // A null list gives a response with an empty books list rather than a null one.
            list?.forEach { entity ->
                response.books.add(ReadDownloadBookConverter.convert(entity))
            }
            response
        }.toObservable()
    }

    fun getBookById(
        bookId: String, success: (ReadDownloadBookEntity?) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        ReadDatabaseManager.getBookInDownloadBook(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                success(it)
            }, {
                failure(it)
            })
    }

    /**
     * Books are converted on the caller's thread at call time, but nothing is inserted until the
     * returned Single is subscribed.
     */
    fun addBookToDatabase(books: List<Book>): Single<List<Long>> {
        val entityList = mutableListOf<ReadDownloadBookEntity>()
        books.forEach { book ->
            entityList.add(ReadDownloadBookConverter.convert(book))
        }
        return ReadDatabaseManager.insertDownloadBook(entityList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun addBookToDatabase(
        books: MutableList<Book>, success: (List<Long>, String?) -> Unit = { _, _ ->
        }, failure: (Throwable) -> Unit = {}
    ) {
        // toList() takes a snapshot for the insert, while the event below carries the original
        // mutable list.
        addBookToDatabase(books.toList()).subscribe({
            Log.e(TAG, " Insert success. ${it}")
            EventBus.getDefault().post(BookDownloadAddEvent(books))
            // The second callback argument is always null on this path.
            success(it, null)
        }, {
            Log.e(TAG, " Insert fail. $it")
            failure(it)
        })
    }

    fun deleteBooksFromDatabase(books: MutableList<Book>): Single<Int> {
        val entityList = mutableListOf<ReadDownloadBookEntity>()
        books.forEach { book ->
            entityList.add(ReadDownloadBookConverter.convert(book))
        }
        // The cache for each book is deleted only after the database delete succeeds, when the
        // returned Single is subscribed.
        return ReadDatabaseManager.deleteBooksInDownloadBook(entityList)
            .doOnSuccess {
                // This runs before observeOn, so cache deletion happens off the main thread.
                books.forEach { book ->
                    ReaderConfig.getDelegate(BookCacheDelegate::class.java)
                        ?.deleteBookCache(book.id)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteBooksFromDatabase(
        books: MutableList<Book>, success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        deleteBooksFromDatabase(books).subscribe({
            Log.e(TAG, " Delete success. ${it}")
            // The event is posted only after the delete and cache cleanup succeed, and before the
            // caller's callback runs.
            EventBus.getDefault().post(BookDownloadDeleteEvent(books))
            success(it)
        }, {
            Log.e(TAG, " Delete fail. $it")
            failure(it)
        })
    }

    fun updateBook(
        book: Book,
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // Unlike add and delete, an update posts no EventBus event.
        ReadDatabaseManager.updateBookInDownloadBook(
            ReadDownloadBookConverter.convert(book)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                success(it)
            }, {
                failure(it)
            })
    }
}
