/*
 * Routes single-book additions and batch deletions to ReadDownloadRepository after splitting books
 * by bookType, and exposes stored books as Observables. Adding and deleting both split the list
 * into type-2 books and all others. Only the others reach the database calls, and the success and
 * failure callbacks are passed through unchanged. getLocalBooks reads all stored books, keeps
 * those the BookCacheDelegate reports as cached, and delivers the result on the Android main
 * thread.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object BookDownloadRepository {
	private fun addBooksToDatabaseV2(
		list: List<Book>,
		success: (List<Long>, String?) -> Unit = { _, _ -> },
		failure: (Throwable) -> Unit = {}
	) {
		val novelBooks = mutableListOf<Book>()
		val voiceBooks = mutableListOf<Book>()
		for (book in list) {
			// bookType 2 goes to voiceBooks; any other value, such as 0 or 1, goes to novelBooks.
			if (book.bookType == 2) {
				voiceBooks.add(book)
			} else {
				novelBooks.add(book)
			}
		}
		// When the list holds only type-2 books, no database call is made, so neither success nor
		// failure is invoked.
		if (novelBooks.isNotEmpty()) {
			ReadDownloadRepository.addBookToDatabase(
				novelBooks,
				success,
				failure
			)
		}
		if (voiceBooks.isNotEmpty()) {
			// books of type 2 are not added here
		}
	}

	private fun deleteBooksFromDatabaseV2(
		list: List<Book>,
		success: (Int) -> Unit = {},
		failure: (Throwable) -> Unit = {}
	) {
		val novelBooks = mutableListOf<Book>()
		val voiceBooks = mutableListOf<Book>()
		for (book in list) {
			if (book.bookType == 2) {
				voiceBooks.add(book)
			} else {
				novelBooks.add(book)
			}
		}
		// nothing is deleted while books of type 2 are in the list
		if (novelBooks.isNotEmpty() && voiceBooks.isNotEmpty()) {
		} else if (voiceBooks.isNotEmpty()) {
		} else {
			// This branch runs only when voiceBooks is empty, so an empty input list still reaches
			// deleteBooksFromDatabase with an empty list.
			ReadDownloadRepository.deleteBooksFromDatabase(
				novelBooks,
				success,
				failure
			)
		}
	}

	fun getLocalBooks(): Observable<BooksResponse> {
		return getAllLocalBooks()
			.map {
				// With no BookCacheDelegate registered, the safe call yields null and the
				// comparison with true fails, so every book is dropped.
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
	 * Copies the server-side update and status fields from serverResponse onto matching books in
	 * localResponse, mutating them in place.
	 */
	private fun mergeBooksStatus(localResponse: BooksResponse, serverResponse: BooksResponse) {
		// Keyed by id; if serverResponse repeats an id, the later book overwrites the earlier one.
		val serverMap = linkedMapOf<String, Book>()
		for (book in serverResponse.books) {
			serverMap[book.id] = book
		}
		for (book in localResponse.books) {
			val serverBook = serverMap[book.id]
			// Books with no match in serverResponse keep their own status fields unchanged.
			if (serverBook != null) {
				book.lastUpdateChapterId = serverBook.lastUpdateChapterId
				book.lastUpdateChapterName = serverBook.lastUpdateChapterName
				book.lastUpdateTime = serverBook.lastUpdateTime
				book.serialStatus = serverBook.serialStatus
				book.moduleId = serverBook.moduleId
				book.llsid = serverBook.llsid
				book.status = serverBook.status
			}
		}
	}

	/**
	 * Wraps the single book in a one-element list; a type-2 book is accepted without either
	 * callback firing.
	 */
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
