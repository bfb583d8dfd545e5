/*
 * Keeps the reader's bookshelf table in step with Book objects: methods hand work to
 * ReadDatabaseManager on the io scheduler and deliver results on the Android main thread. Add and
 * delete each come in two forms: a Single-returning one that sets inBookshelf, converts each Book
 * with ReadShelfBookConverter and writes. A callback one wraps it and, only after a successful
 * write, refreshes ReadHistoryRepository and posts shelf and history events on the default
 * EventBus.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.athena.reader_core.model.BookshelfAddEvent
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent
import com.kwai.theater.component.model.event.AccountChangeEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryRepository
import com.velbeno.utility.Log
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ReadShelfRepository {
    private const val TAG = "ReadShelfRepository"

    init {
        // Runs once, when the object is first accessed, and nothing here unregisters it, so the
        // repository stays subscribed for the life of the process.
        EventBus.getDefault().register(this)
    }

    /**
     * 获取书架所有书
     */
    fun getBooksFromDatabase(): Observable<BooksResponse> {
        // The map comes after observeOn, so BooksFromDatabaseConverter runs on the main thread
        // while only the query runs on io.
        return ReadDatabaseManager.getBooksInBookshelf().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { booksResponse -> BooksFromDatabaseConverter(booksResponse) }
            .toObservable()
    }

    /**
     * 获取书架单本书
     */
    fun getBookById(
        bookId: String,
        success: (ReadShelfBookEntity?) -> Unit = { response ->
            Log.e(TAG, "success getBookById: $response")
        },
        failure: (Throwable) -> Unit = { throwable -> Log.e(TAG, "fail getBookById $throwable") }
    ) {
        // The entity may be null, so success must handle a missing book. No Disposable is
        // returned, so the caller has no handle to cancel the query.
        ReadDatabaseManager.getBookInBookshelf(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success.invoke(it) }, { failure.invoke(it) })
    }

    /**
     * 添加书
     */
    fun addBookToDatabase(
        books: List<Book>,
        success: (List<Long>, String?) -> Unit = { _, _ -> },
        failure: (Throwable) -> Unit = { }
    ) {
        // This success block runs on the main thread after the insert finishes. Nothing is posted
        // on failure, so listeners only hear about books that were written.
        addBookToDatabase(books)
            .subscribe(
                {
                    Log.e(TAG, " Insert success. $it")

                    // HistoryUpdateEvent gets its own copy of books rather than the list passed to
                    // BookshelfAddEvent.
                    val history: MutableList<Book> = ArrayList()
                    history.addAll(books)

                    // 更新在书架或历史上的books
                    ReadHistoryRepository.updateBooksFromDatabase(books)

                    // 通知书架更新书籍
                    EventBus.getDefault().post(BookshelfAddEvent(books))

                    // 通知历史刷新书籍
                    EventBus.getDefault().post(
                        HistoryUpdateEvent(
                            1,
                            history
                        )
                    )
                    // The second argument is always null on this path.
                    success(it, null)
                },
                {
                    Log.e(TAG, " Insert fail. $it")
                    failure(it)
                }
            )
    }

    fun addBookToDatabase(books: List<Book>): Single<List<Long>> {
        val bookEntityList: MutableList<ReadShelfBookEntity> = ArrayList()
        for (book in books) {
            // The flag is set on the caller's Book before conversion so the stored entity carries
            // it. The caller's objects keep true even if the insert later fails. Conversion runs
            // on the calling thread; only the insert runs on io.
            book.inBookshelf = true
            bookEntityList.add(ReadShelfBookConverter.convert(book))
        }
        return ReadDatabaseManager.insertShelf(bookEntityList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 删除书
     */
    fun deleteBooksFromDatabase(
        books: List<Book>,
        success: (Int) -> Unit = { },
        failure: (Throwable) -> Unit = { }
    ) {
        // This mirrors the add flow, posting BookshelfDeleteEvent instead. Unlike add, a failure
        // is passed on without being logged.
        deleteBooksFromDatabase(books)
            .subscribe(
                {
                    Log.e(TAG, " Delete success. $it")
                    val history: MutableList<Book> = ArrayList()
                    history.addAll(books)

                    // 更新在书架或历史上的books
                    ReadHistoryRepository.updateBooksFromDatabase(books)

                    // 通知书架更新书籍
                    EventBus.getDefault().post(BookshelfDeleteEvent(books))

                    // 通知历史刷新书籍
                    EventBus.getDefault().post(
                        HistoryUpdateEvent(
                            1,
                            history
                        )
                    )
                    success(it)
                },
                { failure(it) }
            )
    }

    fun deleteBooksFromDatabase(books: List<Book>): Single<Int> {
        val bookEntityList: MutableList<ReadShelfBookEntity> = ArrayList()
        for (book in books) {
            // The flag is cleared before conversion, so both the entities and the caller's Books
            // show the book off the shelf before the delete has run.
            book.inBookshelf = false
            bookEntityList.add(ReadShelfBookConverter.convert(book))
        }
        return ReadDatabaseManager.deleteBooksInBookshelf(bookEntityList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 更新书籍
     */
    fun updateBook(
        book: Book,
        success: (Int) -> Unit = { o -> Log.e(TAG, "success updateBook $o") },
        failure: (Throwable) -> Unit = { throwable -> Log.e(TAG, "fail updateBook $throwable") }
    ) {
        // Unlike add and delete, this writes the book as given, without touching inBookshelf, and
        // posts no events.
        ReadDatabaseManager.updateBookInBookshelf(ReadShelfBookConverter.convert(book))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success.invoke(it) }, { failure.invoke(it) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: AccountChangeEvent) {
    }
}
