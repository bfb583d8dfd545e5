/*
 * Keeps the reader's bookshelf, sending reads and writes either to the server shelf API or to the
 * local database in ReadShelfRepository depending on login state. The singleton's first access
 * registers it with EventBus and with a login listener, so a later successful login uploads the
 * books stored locally. Adds and deletes report only through success and failure callbacks,
 * because the server streams are subscribed here rather than returned. Reads return an Observable
 * of BooksResponse that comes from a network page, the offline shelf cache, or the database.
 */
package com.kwai.theater.component.novel.read.dao.self

import android.annotation.SuppressLint
import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.event.AccountChangeEvent
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.bookshelf.BookShelfManager
import com.kwai.theater.component.novel.read.dao.history.HistoryRepositoryV2
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.NetworkUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

object ShelfRepositoryV2 {
    private const val TAG = "ShelfRepositoryV2"
    init {
        // Registration is needed for onAccountChanged to be delivered; nothing here unregisters
        // it, so the object stays subscribed.
        EventBus.getDefault().register(this)
        LoginManager.getInstance().registerLoginListener(object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                // Push the books kept locally before login to the server shelf
                ShelfRepositoryV2.allLocalBooks.subscribe(
                    {
                        // The upload passes no-op callbacks, and the empty error handler below
                        // drops database read errors, so a failed sync leaves no trace.
                        syncLocalData(it.books)
                    },
                    {
                    }
                )
            }

            override fun onLoginFailure(errorMessage: String?) {
            }

            override fun onLogout() {

            }
        })
    }

    /**
     * Three routes: logged in and online fetches a page of 15 starting at cursor; logged in and
     * offline emits the cached shelf; logged out reads the database. The cursor is used only on
     * the online route.
     */
    fun getBooks(cursor: Long): Observable<BooksResponse> =
        if (LoginManager.getInstance().isLogin) {
            if (!NetworkUtils.isNetworkConnected(ServiceProvider.getContext())) {
                // fromCallable reads the cache when the stream is subscribed, not when getBooks is
                // called.
                Observable.fromCallable {
                    BookShelfManager.shelfCache
                }
            } else {
                val bookParam = BookParam()
                bookParam.count = 15
                bookParam.cursor = cursor
                NovelHelper.apiService.getBookshelf(bookParam).map(ResponseFunction())
            }
        } else {
            localBooks
        }

     /**
      * The caller builds the whole request, including paging; ResponseFunction is given a factory
      * for an empty BooksResponse.
      */
     fun getBooksNetWork(bookParam: BookParam): Observable<BooksResponse> {
         return NovelHelper.apiService.getBookshelf(bookParam).map(
             ResponseFunction {
                 BooksResponse()
             }
         )
     }

    /**
     * Copies only the books list into a fresh BooksResponse, so any other fields of the database
     * response are not carried over.
     */
    val localBooks: Observable<BooksResponse>
        get() {
            val observable = allLocalBooks
            return observable.flatMap { localResponse ->
                Observable.just(
                    BooksResponse().apply { books = localResponse.books }
                )
            }
        }

    /**
     * A getter, so each access asks the database for a new stream instead of reusing one.
     */
    val allLocalBooks: Observable<BooksResponse>
        get() = ReadShelfRepository.getBooksFromDatabase()

    internal fun syncLocalData(books: List<Book>) {
        addBookToServer(books, { _, _ -> }, { })
    }

    /**
     * Updates the shelf books in place from the server copy with the same id. If remote holds two
     * books with id "7", the later one wins because it overwrites the map entry. Shelf books
     * absent from remote keep their old values. Matching ignores the voice flag, unlike
     * findBookFromList.
     */
    internal fun mergeBooksStatus(shelf: BooksResponse, remote: BooksResponse) {
       val shelfBooks  =shelf.books
        val remoteMap: MutableMap<String, Book> = LinkedHashMap<String, Book>()
        for (book in remote.books) {
            remoteMap[book.id] = book
        }
        for (book in shelfBooks) {
            remoteMap[book.id]?.let {
                book.lastUpdateChapterId = it.lastUpdateChapterId
                book.lastUpdateChapterName = it.lastUpdateChapterName
                book.lastUpdateTime = it.lastUpdateTime
                book.showDot = it.showDot
                book.serialStatus = it.serialStatus
                book.moduleId = it.moduleId
                book.llsid = it.llsid
                book.status = it.status
            }
        }
    }

    internal fun findBookFromList(
        books: List<Book>,
        id: String,
        type: Boolean
    ): Book? {
        // Both id and voice flag must match, so a novel and a voice book sharing an id are told
        // apart.
        return books.firstOrNull { id == it.id && type == it.isVoiceType }
    }

    /**
     * The book's own isLocal flag picks the route, so a local book goes to the database even while
     * logged in.
     */
    fun addBook(
        book: Book,
        success: (List<Long>, String?) -> Unit = { _, _ -> },
        failure: (Throwable) -> Unit = { }
    ) = addBooks(
        listOf(
            book
        ),
        book.isLocal,
        success,
        failure
    )

    /**
     * The history read only gates the add: addBooks runs once per emission and ignores the history
     * result. The returned subscription is discarded.
     */
    @SuppressLint("CheckResult")
    fun addBooksWithMergeHistory(shelfBooks: List<Book>) {
        HistoryRepositoryV2.getAllLocalBooks()
            .subscribe({
                addBooks(shelfBooks)
            }) {
                Timber.tag(TAG)
                    .d("addBooksWithMergeHistory: fetch history error" + it)
            }
    }

    fun addBooks(
        books: List<Book>,
        isLocal: Boolean = false,
        success: (List<Long>, String?) -> Unit = { _, _ -> },
        failure: (Throwable) -> Unit = { }
    ) {
        // The server is used only when logged in and the books are not flagged local. Otherwise
        // they go to the database.
        if (LoginManager.getInstance().isLogin && !isLocal) {
            addBookToServer(books, success, failure)
        } else {
            addBooksToDatabaseV2(books, success, failure)
        }
    }

    fun deleteBook(
        book: Book,
        success: (Int) -> Unit = { },
        failure: (Throwable) -> Unit = { }
    ) = deleteBooks(
        listOf(
            book
        ),
        success,
        failure
    )

    fun deleteBooks(
        books: List<Book>,
        success: (Int) -> Unit = { },
        failure: (Throwable) -> Unit = { }
    ) {
        val success2: (Int) -> Unit = { count ->
            success(count)
        }
        // Only login state is checked here; deleteBooksFromServer separately handles local books
        // in the list.
        if (LoginManager.getInstance().isLogin) {
            deleteBooksFromServer(books, success2, failure)
        } else {
            deleteBooksFromDatabaseV2(books, success2, failure)
        }
    }

    private fun addBooksToDatabaseV2(
        books: List<Book>,
        success: (List<Long>, String?) -> Unit = { _, _ -> },
        failure: (Throwable) -> Unit = { }
    ){
        val novelBooks = mutableListOf<Book>()
        val voiceBooks = mutableListOf<Book>()
        books.forEach {
            // Type 2 marks a voice book, matching the comment below.
            if(it.bookType == 2){
                voiceBooks.add(it)
            }else{
                novelBooks.add(it)
            }
        }
        // Voice books are not stored in the local database
        if(novelBooks.isEmpty()){
            // Returning here calls neither success nor failure, so a list holding only voice books
            // leaves both callbacks uncalled.
            return
        }
        ReadShelfRepository.addBookToDatabase(novelBooks,success,failure)
    }

    fun addBookToServer(
        books: List<Book>,
        success: (List<Long>, String?) -> Unit = { _, _ -> },
        failure: (Throwable) -> Unit = { }
    ) {
        val idList = mutableListOf<Long>()
        val recordList = mutableListOf<BookRequestInfo>()
        var novelID2 = false
        var voiceID2 = false
        for (book in books) {
            // toLong throws on a non-numeric id, synchronously and before any request is sent.
            idList.add(book.id.toLong())
            val bookRequest = BookRequestInfo()
             bookRequest.bookId = book.id.toLong()
             bookRequest.type = book.bookType
            if (bookRequest.type != 2) {
                novelID2 = true
            } else {
                voiceID2 = true
            }
            recordList.add(bookRequest)
        }
        val bookParam = BookParam()
        val shelfParam =  BookShelfParam()
        shelfParam.recordList = recordList
        bookParam.bookShelfParam = shelfParam
        NovelHelper.apiService.addBookshelfV2(bookParam)
            .map(ResponseFunction())
            .subscribe({
                // Success receives the ids in input order and a null message.
                success(idList, null)
            }, {
                failure(it)
            })
    }

    private fun deleteBooksFromDatabaseV2(
        books: List<Book>,
        success: (Int) -> Unit = { },
        failure: (Throwable) -> Unit = { }
    ) {
        val novelBooks = mutableListOf<Book>()
        val voiceBooks = mutableListOf<Book>()
        books.forEach {
            if(it.bookType == 2){
                voiceBooks.add(it)
            }else{
                novelBooks.add(it)
            }
        }
        // Voice books are not stored in the local database
        if(novelBooks.isEmpty()){
            return
        }
        ReadShelfRepository.deleteBooksFromDatabase(novelBooks,success,failure)
    }

    private fun deleteBooksFromServer(
        books: List<Book>,
        success: (Int) -> Unit = { },
        failure: (Throwable) -> Unit = { }
    ) {
        val recordList = mutableListOf<BookRequestInfo>()
        var novelID2 = false
        var voiceID2 = false
        val localBooks = mutableListOf<Book>()

        for (book in books) {

            // Local books are deleted from the database, and the rest are sent to the server in
            // one request.
            if (book.isLocal) {
                localBooks.add(book)
            } else {
                val bookRequest = BookRequestInfo()
                bookRequest.bookId = book.id.toLong()
                bookRequest.type = book.bookType
                if (bookRequest.type != 2) {
                    novelID2 = true
                } else {
                    voiceID2 = true
                }
                recordList.add(bookRequest)
            }
        }
        // A ready-made empty result stands in for a side with nothing to delete, so zip below
        // still gets an item from both streams.
        val toServer: Observable<JsonObject> = if (recordList.isEmpty()) {
            Observable.just(JsonObject())
        } else {
            val bookParam = BookParam()
            val shelfParam =  BookShelfParam()
            shelfParam.recordList = recordList
            bookParam.bookShelfParam = shelfParam
            NovelHelper.apiService.deleteBookshelfV2(bookParam).map(ResponseFunction())
        }
        val toLocal: Observable<JsonObject> = if (localBooks.isEmpty()) {
            Observable.just(JsonObject())
        } else {
            ReadShelfRepository
                .deleteBooksFromDatabase(localBooks)
                .flatMapObservable {
                    Observable.just(JsonObject())
                }
        }
        // zip waits for both deletions. An error in either reports failure. Success reports the
        // requested count, not a confirmed one: with 3 books, 1 of them local, the server gets 2
        // records, the database deletes 1, and success gets 3.
        Observable.zip(toServer, toLocal, BiFunction<JsonObject, JsonObject, JsonObject> { serverResult, _ ->
            serverResult
        })
            .subscribe(
                {
                    success(books.size)
                },
                {
                    failure(it)
                }
            )
    }

    /**
     * Delivered on the main thread through the registration in init; the handler currently does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: AccountChangeEvent) {

    }
}
