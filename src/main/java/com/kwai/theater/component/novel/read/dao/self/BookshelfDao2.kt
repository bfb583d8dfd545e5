/*
 * Wraps the bookshelf calls of ReadDatabaseManager in RxJava, running each on the io scheduler and
 * delivering results on the Android main thread. Writes first turn Book objects into Bookshelf
 * rows through BookEntityConverter. The callback variants then hand results to private handlers,
 * which log, clear the books from read history, post EventBus events and finally call the caller's
 * lambda. Adding sets each book's inBookshelf to true and inserts the rows. Removing sets it to
 * false and updates the existing rows instead of deleting them. getBooks maps each emitted row
 * list back into a BooksResponse.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent
import com.kwai.theater.component.model.event.AccountChangedEvent
import com.kwai.theater.component.model.event.BookListTypeEvent
import com.kwai.theater.component.novel.model.BooksResponse
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryRepository
import com.velbeno.utility.Log
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BookshelfDao2 {
    init {
        EventBus.getDefault().register(this)
    }

    private fun onAddBooksSuccess(
        books: List<Book>,
        success: (books: List<Long>, data: String?) -> Unit,
        ids: List<Long>
    ) {
        Log.e("ReadShelfRepository", " Insert success. $ids")
        // BookListTypeEvent gets this separate ArrayList copy, while BookshelfAddEvent gets the
        // original list.
        val list = ArrayList<Book>().apply { addAll(books) }

        ReadHistoryRepository.removeBooks(books)

        // Both events are posted before the caller's success lambda runs, on the main thread where
        // this handler is invoked.
        EventBus.getDefault().post(BookshelfAddEvent(books))
        EventBus.getDefault().post(BookListTypeEvent(1, list))

        // data is always null on this path.
        success(ids, null)
    }

    private fun onAddBooksError(
        failure: (Throwable) -> Unit,
        throwable: Throwable
    ) {
        Log.e("ReadShelfRepository", " Insert fail. $throwable")
        failure(throwable)
    }

    private fun onDeleteBooksSuccess(
        books: List<Book>,
        success: (data: Int) -> Unit,
        result: Int
    ) {
        Log.e("ReadShelfRepository", " Delete success. $result")
        val list = ArrayList<Book>().apply { addAll(books) }

        ReadHistoryRepository.removeBooks(books)

        EventBus.getDefault().post(BookshelfDeleteEvent(books))
        EventBus.getDefault().post(BookListTypeEvent(1, list))

        success(result)
    }

    private fun onDeleteBooksError(
        failure: (Throwable) -> Unit,
        throwable: Throwable
    ) {
        Log.e("ReadShelfRepository", " Delete fail. $throwable")
        failure(throwable)
    }

    private fun onBookLoadSuccess(
        success: (bookshelf: Bookshelf) -> Unit,
        bookshelf: Bookshelf
    ) {
        success(bookshelf)
    }

    private fun onBookLoadError(
        failure: (Throwable) -> Unit,
        throwable: Throwable
    ) {
        failure(throwable)
    }

    /**
     * Rebuilds one Book per row, in row order; for example, three rows append three books, and an
     * empty list appends none.
     */
    private fun toBooksResponse(it: MutableList<Bookshelf>) =
        BooksResponse().apply {
            for (entity in it) {
                books.add(BookEntityConverter.toBook(entity))
            }
        }

    private fun onUpdateSuccess(
        success: (result: Int) -> Unit,
        result: Int
    ) {
        success(result)
    }

    private fun onUpdateError(
        failure: (Throwable) -> Unit,
        throwable: Throwable
    ) {
        failure(throwable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: AccountChangedEvent) {
    }

    fun addBookToDatabase2(books: List<Book>): Single<List<Long>> {
        val bookshelves = mutableListOf<Bookshelf>()
        for (book in books) {
            // The flag is set on the caller's own Book before conversion, so the serialized JSON
            // carries it; this happens at once, even if the Single is never subscribed.
            book.inBookshelf = true
            bookshelves.add(BookEntityConverter.toEntity(book))
        }
        // addBooks passes the list this insert yields unchanged to its success lambda as ids.
        return ReadDatabaseManager.insertShelfEntities(bookshelves)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun addBooks(
        books: List<Book>,
        success: (books: List<Long>, data: String?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        addBookToDatabase2(books).subscribe({
            onAddBooksSuccess(books, success, it)
        }, {
            onAddBooksError(failure, it)
        })
    }

    fun deleteBooksFromDatabase2(
        books: List<Book>,
    ): Single<Int> {
        val bookshelves = mutableListOf<Bookshelf>()
        for (book in books) {
            // Removal writes inBookshelf = false into each row's JSON and updates the rows, so
            // they stay in the table.
            book.inBookshelf = false
            bookshelves.add(BookEntityConverter.toEntity(book))
        }
        return ReadDatabaseManager.updateShelfEntities(bookshelves)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteBooks(
        books: List<Book>,
        success: (result: Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        deleteBooksFromDatabase2(books).subscribe({ onDeleteBooksSuccess(books, success, it) }, {
            onDeleteBooksError(failure, it)
        })
    }

    fun getBook(
        bookId: String,
        success: (bookshelf: Bookshelf) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Delivers the raw Bookshelf row, not a Book, leaving any JSON parsing to the success
        // lambda.
        ReadDatabaseManager.getShelfEntity(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onBookLoadSuccess(success, it) }, {
                onBookLoadError(
                    failure,
                    it
                )
            })
    }

    fun getBooks(): Observable<BooksResponse> {
        return ReadDatabaseManager.observeShelfEntities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { toBooksResponse(it) }
            .toObservable()
    }

    fun updateBook(
        book: Book,
        success: (result: Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Writes the Book as given; unlike the add and remove paths, inBookshelf is left
        // unchanged.
        ReadDatabaseManager.updateShelfEntity(BookEntityConverter.toEntity(book))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onUpdateSuccess(success, it) },
                { onUpdateError(failure, it) }
            )
    }
}
