/*
 * Follows one book's zip download and keeps BookDownloadManager's shared state for that bookId in
 * step: the downloadingBooks progress entry, the bookInfos entry and the downloadListeners
 * broadcast. Progress updates only ever raise the stored value. A finished download is unzipped on
 * the ASYNC scheduler, marked as cached and registered with the read-menu delegate.
 * handleCompleted then runs on the MAIN scheduler: it checks the cache, announces completion,
 * shows a toast, logs the result and may offer to add the book to the shelf. Cancel, failure and
 * completion each end by deleting a zip file.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.framework.download.core.download.DownloadSyncInterface
import com.kwai.theater.framework.download.core.download.ReportRecorder
import com.velbeno.utility.Log

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * downloadFilePath is the zip path that is deleted on cancel or failure. logElementParam is
 * non-null here, although the callbacks it feeds also accept null.
 */
class StartDownloadBookSync(
    private val downloadId: String,
    private val bookId: Long,
    private val book: Book,
    private val pageName: String,
    private val logElementParam: String,
    private val downloadFilePath: String
) : DownloadSyncInterface {
    /**
     * Removes the book from both manager maps, so a later download for the same bookId starts with
     * no leftover progress or info. It then tells listeners and deletes the partial zip.
     */
    override fun onDownloadCanceled(id: String?, recorder: ReportRecorder?): Unit {
        if (PatchProxy.applyVoidTwoRefs(
                id,
                recorder,
                this,
                StartDownloadBookSync::class.java,
                "5"
            )
        ) return
        Log.d(
            "BookDownloadManager",
            "startDownloadBook canceled bookId=$bookId"
        )
        BookDownloadManager.downloadingBooks.remove(bookId)
        BookDownloadManager.bookInfos.remove(bookId)
        BookDownloadManager.downloadListeners.forEach { it.onCanceled(bookId) }
        BookCacheFileUtil.deleteZipFile(downloadFilePath)
    }

    override fun onDownloadFailed(
        id: String?,
        errorCode: Int,
        message: String?,
        recorder: ReportRecorder?
    ): Unit {
        if (PatchProxy.isSupport(StartDownloadBookSync::class.java) && PatchProxy.applyVoidFourRefs(
                id,
                errorCode,
                message,
                recorder,
                this,
                StartDownloadBookSync::class.java,
                "4"
            )
        ) return
        // Cleanup for the failed book is left to BookDownloadManager.onDownloadFailed, which gets
        // the bookId and an empty string; errorCode and message are not passed on.
        BookDownloadManager.onDownloadFailed(bookId, "")
        BookCacheFileUtil.deleteZipFile(downloadFilePath)
    }

    override fun onDownloadFinished(id: String?, filePath: String?, recorder: ReportRecorder?) {
        if (PatchProxy.applyVoidThreeRefs(
                id,
                filePath,
                recorder,
                this,
                StartDownloadBookSync::class.java,
                "2"
            )
        ) return
        // A missing path is handled as a failure with code 0, so the failure cleanup and the zip
        // deletion still happen.
        if (filePath == null) {
            onDownloadFailed(id, 0, "", null)
            return
        }
        // Progress is pinned to 1.0 before unzipping, so listeners show a full bar while
        // extraction runs.
        BookDownloadManager.downloadingBooks[bookId]?.progress = 1.0
        BookDownloadManager.downloadListeners.forEach { listener -> listener.onProgress(bookId, 1.0) }
        // A local copy of bookId, captured by the background lambda below.
        val l: Long = bookId
        // Unzip on a background thread, then finish on the main thread
        val disposable = Observable.create<String> { emitter ->
            if (PatchProxy.isSupport2(
                    StartDownloadBookSync::class.java,
                    "6"
                ) && PatchProxy.applyVoidFourRefsWithListener(
                    l, filePath, book, emitter, null, StartDownloadBookSync::class.java, "6"
                )
            ) return@create
            Log.d(
                "BookDownloadManager",
                "startDownloadBook completed bookId=$l"
            )
            // The unzip runs on the ASYNC thread. hasCache is set after it and before the delegate
            // is told, so the read menu already sees the book as cached.
            BookCacheFileUtil.unzipEncryptFile(l, filePath)
            book.hasCache = true
            val delegate: OnReadMenuDelegate? =
                ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)
            delegate?.onAddDownloadBook(book)
            // The emitted path reaches the MAIN-thread consumer below and is passed to
            // handleCompleted as the zip to delete.
            emitter.onNext(filePath)
            emitter.onComplete()
            PatchProxy.onMethodExit(StartDownloadBookSync::class.java, "6")
        }.subscribeOn(KwaiSchedulers.ASYNC)
            .observeOn(KwaiSchedulers.MAIN)
        disposable.subscribe(Consumer { it: String ->
            if (PatchProxy.isSupport2(
                    StartDownloadBookSync::class.java,
                    "7"
                ) && PatchProxy.applyVoid(
                    arrayOf(this, book, pageName, logElementParam, it),
                    null,
                    StartDownloadBookSync::class.java,
                    "7"
                )
            ) return@Consumer
            handleCompleted(book, it, pageName, logElementParam)
            PatchProxy.onMethodExit(StartDownloadBookSync::class.java, "7")
        })
    }

    override fun onDownloadPaused(id: String?, recorder: ReportRecorder?): Unit {}
    override fun onDownloadResumed(id: String?, recorder: ReportRecorder?): Unit {}
    override fun onDownloadStart(id: String?, recorder: ReportRecorder?): Unit {}
    override fun onInstallApkFail(id: String?, error: Throwable?, recorder: ReportRecorder?): Unit {}
    override fun onInstallApkFinish(id: String?, path: String?, recorder: ReportRecorder?): Unit {}
    override fun onInstallApkStart(id: String?, recorder: ReportRecorder?): Unit {}
    override fun onLowStorage(id: String?, recorder: ReportRecorder?): Unit {}
    override fun onProgressUpdate(
        id: String?,
        type: Int,
        downloaded: Int,
        total: Int
    ): Unit {
        if (PatchProxy.isSupport(StartDownloadBookSync::class.java) && PatchProxy.applyVoidFourRefs(
                id,
                type,
                downloaded,
                total,
                this,
                StartDownloadBookSync::class.java,
                "1"
            )
        ) return
        // With downloaded 30 and total 100 this gives 0.3.
        var progress: Double = downloaded.toDouble() / total
        // Progress never goes backwards
        val previousProgress: Double = BookDownloadManager.downloadingBooks[bookId]?.progress ?: 0.0
        // Written as a negated greater-than, so a NaN ratio (such as 0/0) also falls back to the
        // previous value. Example: a new value of 0.3 after a stored 0.5 stays at 0.5.
        if (!(progress > previousProgress)) progress = previousProgress
        BookDownloadManager.downloadingBooks[bookId]?.progress = progress
        BookDownloadManager.downloadListeners.forEach { listener -> listener.onProgress(bookId, progress) }
    }

    override fun onUnInstallApkFinish(
        id: String?,
        pkgName: String?,
        recorder: ReportRecorder?
    ): Unit {
    }

    /**
     * Returns the id given at construction, which is also the id reported if the cache check in
     * handleCompleted fails.
     */
    override fun getDownloadId(): String = downloadId

    /**
     * There is no app package to report for a book download, so this is empty.
     */
    override fun getPkgName(): String = ""

    /**
     * The order matters. The cache is checked first, then listeners get the final progress and
     * completion, then the downloadingBooks entry is removed, a toast is shown, success is logged
     * and the bookshelf check starts. The bookInfos entry and the zip are cleared last.
     */
    fun handleCompleted(book: Book, filePath: String, pageName: String, logElementParam: String) {
        if (PatchProxy.applyVoidFourRefs(
                book,
                filePath,
                pageName,
                logElementParam,
                this,
                StartDownloadBookSync::class.java,
                "3"
            )
        ) return
        // If no extracted cache is found for the book, the download counts as failed. This applies
        // even after a successful unzip call.
        if (!BookDownloadManager.hasBookCache(bookId.toString())) {
            onDownloadFailed(downloadId, 0, "", null)
            return
        }
        BookDownloadManager.downloadingBooks[bookId]?.progress = 1.0
        BookDownloadManager.downloadListeners.forEach { listener -> listener.onProgress(bookId, 1.0) }
        BookDownloadManager.downloadListeners.forEach { listener -> listener.onCompleted(bookId) }
        BookDownloadManager.downloadingBooks.remove(bookId)
        val delegate: OnAppDelegate? = ReaderConfig.getDelegate(OnAppDelegate::class.java)
        delegate?.showToast("下载成功，已缓存至最新章节")
        ReaderLogHelper.logDownloadResult(book, pageName, logElementParam, true)
        val readMenuDelegate: OnReadMenuDelegate? =
            ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)
        // The shelf query runs only when both a read-menu delegate and a stored book info exist.
        // InBookshelfCallback captures the info itself, so removing the map entry right after does
        // not affect it.
        readMenuDelegate?.let { delegate ->
            BookDownloadManager.bookInfos[bookId]?.let { info ->
                delegate.isInBookshelf(
                    info.book,
                    InBookshelfCallback(bookId, delegate, info, book, pageName, logElementParam)
                )
            }
        }
        BookDownloadManager.bookInfos.remove(bookId)
        BookCacheFileUtil.deleteZipFile(filePath)
    }
}
