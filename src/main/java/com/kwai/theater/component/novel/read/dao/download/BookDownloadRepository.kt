package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Splits books by bookType; only books whose type is not 2 are passed on to
 * ReadDownloadRepository.
 */
object BookDownloadRepository {
	private fun addBooksToDatabaseV2(
		list: List<Book>,
		success: (List<Long>, String?) -> Unit = { _, _ -> },
		failure: (Throwable) -> Unit = {}
	) {
		val list2 = mutableListOf<Book>()
		val list3 = mutableListOf<Book>()
		for (book in list) {
			if (book.bookType == 2) {
				list3.add(book)
			} else {
				list2.add(book)
			}
		}
		// If every book is type 2, neither success nor failure is ever invoked.
		if (list2.isNotEmpty()) {
			ReadDownloadRepository.addBookToDatabase(
				list2,
				success,
				failure
			)
		}
		if (list3.isNotEmpty()) {
			// books of type 2 are not added here
		}
	}

	private fun deleteBooksFromDatabaseV2(
		list: List<Book>,
		success: (Int) -> Unit = {},
		failure: (Throwable) -> Unit = {}
	) {
		val list2 = mutableListOf<Book>()
		val list3 = mutableListOf<Book>()
		for (book in list) {
			if (book.bookType == 2) {
				list3.add(book)
			} else {
				list2.add(book)
			}
		}
		// nothing is deleted while books of type 2 are in the list
		if (list2.isNotEmpty() && list3.isNotEmpty()) {
		} else if (list3.isNotEmpty()) {
		} else {
			// Deletion runs only when the list holds no type-2 books, so an empty list still
			// reaches this call.
			ReadDownloadRepository.deleteBooksFromDatabase(
				list2,
				success,
				failure
			)
		}
	}

	fun getLocalBooks(): Observable<BooksResponse> {
		return getAllLocalBooks()
			.map {
				// Keeps only books the cache delegate reports as cached; if no delegate is
				// registered, every book is dropped.
				BooksResponse().also { response ->
					response.books.addAll(it.books.filter { book ->
						ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.hasBookCache(
							book.id
						) == true
					})
				}
			}
			.flatMap { localResponse ->
				Observable.just(localResponse).map { serverResponse ->
					mergeBooksStatus(localResponse, serverResponse)
					localResponse
				}
			}
			.doOnNext { }
			.observeOn(AndroidSchedulers.mainThread())
	}

	fun getAllLocalBooks(): Observable<BooksResponse> {
		return ReadDownloadRepository.getBooksFromDatabase()
	}

	/**
	 * Copies the server-side update and status fields from response2 onto matching books in
	 * response1, mutating them in place.
	 */
	private fun mergeBooksStatus(response1: BooksResponse, response2: BooksResponse) {
		// Keyed by book id; if ids repeat, the later book wins.
		val hashMap = linkedMapOf<String, Book>()
		for (book in response2.books) {
			hashMap[book.id] = book
		}
		for (book2 in response1.books) {
			val book3 = hashMap[book2.id]
			// Books with no match in response2 keep their own status fields unchanged.
			if (book3 != null) {
				book2.lastUpdateChapterId = book3.lastUpdateChapterId
				book2.lastUpdateChapterName = book3.lastUpdateChapterName
				book2.lastUpdateTime = book3.lastUpdateTime
				book2.serialStatus = book3.serialStatus
				book2.moduleId = book3.moduleId
				book2.llsid = book3.llsid
				book2.status = book3.status
			}
		}
	}

	fun addBook(
		book: Book,
		success: (List<Long>, String?) -> Unit = { _, _ -> },
		failure: (Throwable) -> Unit = {}
	) {
		addBooksToDatabaseV2(
			listOf(book),
			success,
			failure
		)
	}

	fun deleteBooks(
		list: List<Book>,
		success: (Int) -> Unit = {},
		failure: (Throwable) -> Unit = {}
	) {
		deleteBooksFromDatabaseV2(
			list,
			success,
			failure
		)
	}
}
