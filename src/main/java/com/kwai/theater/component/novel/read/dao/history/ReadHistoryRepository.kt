/*
 * Keeps the reader's reading history. Delete requests go to the server when the user is logged in
 * and to the local database otherwise. Reads and updates always use the local database through
 * RxJava, running the query on the io scheduler and delivering results on the main thread. The
 * integer type flag on the delete paths selects clearing everything (1) or removing only the
 * listed books (0). Saving goes through a coroutine helper instead of RxJava.
 */
package com.kwai.theater.component.novel.read.dao.history

import android.annotation.SuppressLint
import androidx.annotation.CheckResult
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BrowseRecordParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ReadHistoryRepository {
    @SuppressLint("CheckResult")
    fun deleteAllBooks(
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // Login state is read at call time, so the same call can reach different stores before and
        // after login. An empty list is passed because clearing needs no books.
        if (LoginManager.getInstance().isLogin()) {
            // The server path builds its request from the list only, so the success callback here
            // receives the size of that empty list, which is 0.
            deleteBooksFromServer(1, ArrayList(), success, failure)
        } else {
            deleteBooksFromDatabase(1, ArrayList(), success, failure)
        }
    }

    @SuppressLint("CheckResult")
    fun deleteBooks(
        books: List<Book>,
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        if (LoginManager.getInstance().isLogin()) {
            // Type 0 means only the given books are removed.
            deleteBooksFromServer(0, books, success, failure)
        } else {
            deleteBooksFromDatabase(0, books, success, failure)
        }
    }

    @SuppressLint("CheckResult")
    fun deleteBooksFromDatabase(
        type: Int,
        books: List<Book>,
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // type 1 clears the whole history
        if (type == 1) {
            // With type 1 the books argument is ignored. Both callbacks run on the main thread
            // after the io-scheduler work finishes.
            ReadDatabaseManager.deleteAllBooksInHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success.invoke(it) }, { failure.invoke(it) })
        } else {
            // Each Book is converted to its database entity so the delete can match stored rows.
            // An empty list converts to an empty entity list.
            val entitys = ArrayList<ReadHistoryBookEntity>()
            books.forEach { entitys.add(ReadHistoryBookConverter.convert(it)) }

            ReadDatabaseManager.deleteBooksInHistory(entitys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success.invoke(it) }, { failure.invoke(it) })
        }
    }

    private fun deleteBooksFromServer(
        type: Int,
        list: List<Book>,
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // This list is never sent. Its size is what success receives, so success reports how many
        // books were requested, not a count returned by the server.
        val deleteBooks = ArrayList<BookRequestInfo>()
        list.forEach { book ->
            deleteBooks.add(BookRequestInfo().apply {
                bookId = book.id.toLong()
                this.type = book.bookType
            })
        }

        val bookParam = BookParam()
        val browseRecordParam = BrowseRecordParam()

        // Each record carries the book's last read chapter, percent and read time, as well as its
        // id and type. This list is the one placed in the request body.
        list.forEach { book ->
            browseRecordParam.recordList.add(
                BookRequestInfo().apply {
                    bookId = book.id.toLong()
                    this.chapterId = book.lastReadChapterId
                    this.chapterPercent = book.lastReadChapterPercent
                    this.type = book.bookType
                    this.clientTime = book.lastReadTime
                }
            )
        }
        bookParam.browseRecordParam = browseRecordParam

        // No scheduler is set here. Any error from the request or from the ResponseFunction
        // mapping goes to failure.
        NovelHelper.apiService.deleteNovelHistoryV2(bookParam)
            .map(ResponseFunction())
            .subscribe({
                success.invoke(deleteBooks.size)
            }, {
                failure.invoke(it)
            })
    }

    /**
     * Because map comes after observeOn, entity-to-Book conversion runs on the main thread. The
     * caller must subscribe or nothing is queried.
     */
    @CheckResult
    fun getBooksFromDatabase(): Observable<BooksResponse> {
        return ReadDatabaseManager.getBooksInHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { BooksResponse().apply { books = it.map { ReadHistoryBookConverter.convert(it) } } }
            .toObservable()
    }

    /**
     * This overload returns the history entries whose ids are in the list, wrapped in one
     * BooksResponse.
     */
    @CheckResult
    fun getBooksFromDatabase(bookIdList: List<String>): Observable<BooksResponse> {
        return ReadDatabaseManager.getBookInHistory(bookIdList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { BooksResponse().apply { books = it.map { ReadHistoryBookConverter.convert(it) } } }
            .toObservable()
    }

    /**
     * This overload emits a single converted Book for one id, not a BooksResponse.
     */
    @CheckResult
    fun getBooksFromDatabase(bookId: String): Observable<Book> {
        return ReadDatabaseManager.getBookInHistory(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { ReadHistoryBookConverter.convert(it) }
            .toObservable()
    }

    /**
     * This is the callback form of the single-book lookup. Query errors reach failure on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    fun getBookFromDatabase(
        bookId: String,
        success: (Book?) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        ReadDatabaseManager.getBookInHistory(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { ReadHistoryBookConverter.convert(it) }
            .subscribe({ success.invoke(it) }, { failure.invoke(it) })
    }

    /**
     * blockingGet is acceptable here because execute runs the block on Dispatchers.IO. The
     * List<Long> returned by the save is passed to success.
     */
    fun saveBookToDatabase(
        book: Book,
        success: suspend (List<Long>) -> Unit = {},
        failure: suspend (Throwable) -> Unit = {}
    ) {
        execute(
            block = {
                val bookEntity = ReadHistoryBookConverter.convert(book)
                ReadDatabaseManager.saveBooksToHistory(listOf(bookEntity)).blockingGet()
            },
            success = success,
            failure = failure
        )
    }

    @SuppressLint("CheckResult")
    fun updateBooksFromDatabase(
        books: List<Book>,
        success: (Int) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // Entities are built before subscribing, so conversion happens on the calling thread.
        val bookEntity = ArrayList<ReadHistoryBookEntity>()
        books.forEach { bookEntity.add(ReadHistoryBookConverter.convert(it)) }

        ReadDatabaseManager.updateBooksInHistory(bookEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success.invoke(it) }, { failure.invoke(it) })
    }

    /**
     * The work in block runs on IO, and its result is passed to success on the main dispatcher.
     * Because the try also wraps success, an exception thrown inside success is caught and handed
     * to failure too.
     */
    private fun <T> execute(
        block: suspend () -> T,
        success: suspend (T) -> Unit = { _ -> },
        failure: suspend (e: Throwable) -> Unit = {}
    ) {
        MainScope().launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    block()
                }
                success(result)
            } catch (exception: Throwable) {
                failure(exception)
            }
        }
    }
}
