/*
 * Relays one book's download task into BookDownloadManager's shared downloadStates, pendingBooks
 * and listeners. Progress only moves forward. On success the archive is unzipped on a background
 * scheduler, the book is marked cached, and handleCompleted then runs on the main scheduler to
 * check the cache before announcing completion. Errors and cancellation both delete the file at
 * downloadFilePath; the remaining lifecycle callbacks are empty.
 */
package com.kwai.theater.component.novel.read.cache

import android.annotation.SuppressLint
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.base.async.AsyncSchedulers
import com.kwai.theater.framework.download.core.download.DownloadListener
import com.kwai.theater.framework.download.core.download.DownloadTask2
import com.velbeno.utility.Log
import io.reactivex.Observable

class BookDownloadManagerStartDownloadBookClosure(
    val taskTag: String,
    val bookId: Long,
    val book: Book,
    val pageName: String,
    val logElementParam: String,
    val downloadFilePath: String
) : DownloadListener {
    override fun getName(): String = ""

    override fun getTag(): String = taskTag

    override fun onWait(url: String?, task: DownloadTask2?) {

    }

    override fun onStart(url: String?, task: DownloadTask2?) {

    }

    override fun onResume(url: String?, task: DownloadTask2?) {

    }

    override fun onRetry(url: String?, backupUrl: String?, task: DownloadTask2?) {

    }

    override fun onRedirect(url: String?, location: String?, task: DownloadTask2?) {

    }

    override fun onProgress(url: String?, receivedSize: Int, currentSize: Int, totalSize: Int) {
        // A totalSize of 0 gives Infinity or NaN here rather than throwing; for example, 300 of
        // 1000 gives 0.3.
        val progress = currentSize.toDouble() / totalSize
        var finalProgress = progress
        // 防止进度回退
        val lastProgress = BookDownloadManager.downloadStates[bookId]?.progress ?: 0.0
        // Written as a negated comparison so that NaN also falls back to the last value; with a
        // last value of 0.5, a new 0.3 is reported as 0.5.
        if (!(finalProgress > lastProgress)) {
            finalProgress = lastProgress
        }

        // Only an existing state entry is updated, but listeners are notified even when there is
        // none.
        BookDownloadManager.downloadStates[bookId]?.apply { this.progress = finalProgress }
        BookDownloadManager.listeners.forEach { it.onProgress(bookId, finalProgress) }
    }

    override fun onStop(url: String?, task: DownloadTask2?) {

    }

    override fun onPause(url: String?, task: DownloadTask2?) {

    }

    @SuppressLint("CheckResult")
    override fun onSuccess(url: String?, filePath: String?, task: DownloadTask2?) {
        // A missing path is handled as a failure with code 0, so it goes through the same cleanup
        // as a failed download.
        if (filePath == null) {
            onError(url, 0, "", null)
            return
        }

        // Listeners see 1.0 before unzipping starts; it is reported again in handleCompleted.
        BookDownloadManager.downloadStates[bookId]?.apply { progress = 1.0 }
        BookDownloadManager.listeners.forEach { it.onProgress(bookId, 1.0) }

        Observable
            .create<String> { emitter ->
                Log.d("BookDownloadManager", "startDownloadBook completed bookId=$bookId")
                // Runs on the background scheduler.
                BookCacheFileUtil.unzipEncryptedFile(bookId, filePath)

                // Mutates the shared Book before the menu delegate is told about it.
                book.apply { this.hasCache = true }
                ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onAddDownloadBook(
                    book = book
                )
                // A throw in this block never reaches handleCompleted; it goes to the error
                // consumer instead.
                emitter.onNext(filePath)
                emitter.onComplete()
            }
            .subscribeOn(AsyncSchedulers.background)
            .observeOn(AsyncSchedulers.main)
            .subscribe(
                { handleCompleted(book, it, pageName, logElementParam) },
                { onError(url, 0, "", null) }
            )
    }

    override fun onException(url: String?, exception: Throwable?, task: DownloadTask2?) {

    }

    override fun onError(url: String?, code: Int, message: String?, task: DownloadTask2?) {
        BookDownloadManager.handleDownloadErrorFor(bookId, "")
        BookCacheFileUtil.deleteFileAsync(downloadFilePath)
    }

    override fun onCancel(url: String?, task: DownloadTask2?) {
        Log.d("BookDownloadManager", "startDownloadBook canceled bookId=$bookId")
        // State is cleared before listeners receive onCanceled.
        BookDownloadManager.downloadStates.remove(bookId)
        BookDownloadManager.pendingBooks.remove(bookId)
        BookDownloadManager.listeners.forEach { it.onCanceled(bookId) }
        BookCacheFileUtil.deleteFileAsync(downloadFilePath)
    }

    fun handleCompleted(
        book: Book,
        filePath: String,
        pageName: String,
        logElementParam: String,
    ) {
        // Runs on the main scheduler and checks that unzipping produced a cache; if not, it takes
        // the error path, with taskTag passed as the url.
        if (!BookDownloadManager.hasBookCache(bookId.toString())) {
            onError(taskTag, 0, "", null)
            return
        }

        BookDownloadManager.downloadStates[bookId]?.apply { progress = 1.0 }
        BookDownloadManager.listeners.forEach { it.onProgress(bookId, 1.0) }
        // The state entry is removed only after onCompleted, so listeners can still read it during
        // that callback.
        BookDownloadManager.listeners.forEach { it.onCompleted(bookId) }
        BookDownloadManager.downloadStates.remove(bookId)
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(
            "下载成功，已缓存至最新章节",
        )
        ReaderLogHelper.logDownloadResult(
            book = book,
            pageName = pageName,
            elementName = logElementParam,
            success = true
        )
        ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.also { menuDelegate ->
            BookDownloadManager.pendingBooks[bookId]?.apply {
                menuDelegate.isInBookshelf(
                    book = this.book,
                    callback = BookDownloadManagerStartDownloadBookHandleCompletedClosure1x4x1x1(
                        bookId,
                        menuDelegate,
                        this,
                        book,
                        pageName,
                        logElementParam,
                    )
                )
            }
        }
        BookDownloadManager.pendingBooks.remove(bookId)
        // Deletes the downloaded archive path from onSuccess once its contents are cached.
        BookCacheFileUtil.deleteFileAsync(filePath)
    }
}
