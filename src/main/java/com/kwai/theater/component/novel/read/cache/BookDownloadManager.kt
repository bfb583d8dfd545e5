/*
 * Downloads a whole book for offline reading. showDownloadDialog checks the network and a limit of
 * five recorded books, then startDownload adds the book to downloadingBooks and notifies
 * listeners. download asks the server for a CDN address: it retries while the server reports
 * pending and fails otherwise. With an address, startDownloadBook hands it to DownloadClient and
 * registers a StartDownloadBookSync with DownloadStatusManager. The book-id-keyed maps
 * downloadingBooks, bookInfos and bookSyncs are shared across these steps, and onDownloadFailed
 * clears the first two. Cache queries are forwarded to BookCacheFileUtil.
 */
package com.kwai.theater.component.novel.read.cache

import android.annotation.SuppressLint
import android.text.TextUtils

import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.cache.BookDownloadListener
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.reader_core.delegate.OnKSwitchDelegate
import com.kwai.theater.component.model.request.novel.BookDownloadParam
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.read.cache.model.BookDownloadInfo
import com.kwai.theater.component.novel.read.cache.model.BookInfo
import com.kwai.theater.component.novel.read.cache.model.DownloadRequestConfig
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.download.client.DownloadClient
import com.kwai.theater.framework.download.core.download.DownloadStatusManager
import com.kwai.theater.framework.download.core.download.DownloadSyncInterface
import com.kwai.theater.framework.download.utils.DownloadTask
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.kwai.theater.utility.Md5Util
import com.velbeno.utility.Log
import com.velbeno.utility.NetworkUtilsNoLock
import com.velbeno.utility.Utils

import io.reactivex.Observable

import kotlin.random.Random

object BookDownloadManager : BookCacheDelegate {
    private const val TAG = "BookDownloadManager"

    /**
     * Read once, on first access, from the switch delegate under this key; a default
     * DownloadRequestConfig is used when the delegate is absent or returns null.
     */
    private val downloadRequestConfig by lazy {
        (ReaderConfig.getDelegate(OnKSwitchDelegate::class.java)
            ?.getValue(
                "downloadBookRequestConfig",
                DownloadRequestConfig::class.java,
                DownloadRequestConfig()
            ) ?: DownloadRequestConfig())
            .also {
                Log.d(TAG, "downloadRequestConfig = $it")
            }
    }

    /**
     * register checks contains before adding, so a listener registered twice is still called once
     * per event.
     */
    internal val downloadListeners = mutableListOf<BookDownloadListener>()

    /**
     * Books with a download in flight, holding progress, requestCount, url and downloadId.
     * Presence here alone makes getBookDownloadStatus report 1.
     */
    internal val downloadingBooks = mutableMapOf<Long, BookDownloadInfo>()

    /**
     * Book and chapter list recorded by showDownloadDialog; its size is what the limit of five
     * concurrent books counts.
     */
    internal val bookInfos = mutableMapOf<Long, BookInfo>()

    /**
     * Latest sync registered per book, kept so a later startDownloadBook for the same book can
     * unregister the earlier one.
     */
    private val bookSyncs = mutableMapOf<Long, DownloadSyncInterface>()

    override fun registerBookDownloadListener(listener: BookDownloadListener) {
        if (downloadListeners.contains(listener)) {
            return
        }
        downloadListeners.add(listener)
    }

    override fun unregisterBookDownloadListener(listener: BookDownloadListener) {
        if (!downloadListeners.contains(listener)) {
            return
        }
        downloadListeners.remove(listener)
    }

    /**
     * 获取该小说之前下载进度
     */
    override fun getDownloadProgress(bookId: Long): Double {
        return if (downloadingBooks.containsKey(bookId)) {
            downloadingBooks[bookId]?.progress ?: 0.0
        } else {
            0.0
        }
    }

    /**
     * Status codes: 1 while the book is in downloadingBooks, 2 when the given chapter is cached on
     * disk, otherwise 0. An in-flight download wins even if the chapter is already cached.
     */
    override fun getBookDownloadStatus(bookId: Long, chapterId: Long?): Int {
        return if (downloadingBooks.containsKey(bookId)) {
            1
        } else if (hasChapterContentCache(bookId.toString(), chapterId)) {
            2
        } else {
            0
        }
    }

    override suspend fun readChapterContentCache(
        bookId: String?,
        chapterId: Long?
    ): String? {
        return BookCacheFileUtil.readChapterContentCache(bookId, chapterId)
    }

    override fun hasChapterContentCache(
        bookId: String?,
        chapterId: Long?
    ): Boolean {
        return BookCacheFileUtil.hasChapterContentCache(bookId, chapterId)
    }

    override fun hasBookCache(bookId: String): Boolean {
        return BookCacheFileUtil.hasBookCache(bookId)
    }

    override fun hasDetailCache(bookId: String): Boolean {
        return BookCacheFileUtil.hasDetailCache(bookId)
    }

    override fun getDetailConfig(bookId: String): Observable<BookDetailResponse> {
        return BookCacheFileUtil.getDetailConfig(bookId)
    }

    override fun deleteBookCache(bookId: String) {
        return BookCacheFileUtil.deleteBookCache(bookId)
    }

    /**
     * 检查网络和同时下载数量后记录书籍信息并开始下载
     */
    override fun showDownloadDialog(
        activity: BaseKSFragmentActivity,
        bookId: Long,
        book: Book,
        bookContents: List<BookContent>,
        pageName: String,
        logElementParam: String
    ) {
        if (!NetworkUtilsNoLock.isNetworkConnected(ReaderClient.instance.context)) {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("网络已断开，请重试")
            return
        }
        // The limit counts bookInfos entries, including one for this bookId, so requesting an
        // already-recorded book while five are held is still refused.
        if (bookInfos.size >= 5) {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)
                ?.showToast("正在下载其他小说，请稍后重试")
            return
        }
        // Replaces any earlier entry for the same book with the current chapter list.
        bookInfos[bookId] = BookInfo(book, bookContents)
        Log.d(TAG, "showDownloadDialog bookId=$bookId, bookName=${book.name}")
        // The first request for a book passes an empty token.
        startDownload(book, "", pageName, logElementParam)
    }

    @SuppressLint("CheckResult")
    internal fun startDownload(
        book: Book,
        token: String,
        pageName: String,
        logElementParam: String
    ) {
        val bookId = book.bookId()
        // Only the first call for a book creates the entry and fires onStart. Pending retries
        // re-enter here and reuse it, while requestCount still grows on every call: the first call
        // gives 1, and two pending retries raise it to 3.
        if (!downloadingBooks.containsKey(bookId)) {
            downloadingBooks[bookId] = BookDownloadInfo(bookId = bookId, progress = 0.0)
            downloadListeners.forEach {
                it.onStart(bookId)
            }
        }
        downloadingBooks[bookId]?.apply {
            requestCount += 1
        }
        // With a detail cache present, the detail config is loaded first and download runs whether
        // that load succeeds or errors; the loaded value itself is ignored.
        if (ReaderConfig.getDelegate(BookCacheDelegate::class.java)
                ?.hasDetailCache(bookId.toString()) == true
        ) {
            ReaderConfig.getDelegate(BookCacheDelegate::class.java)
                ?.getDetailConfig(bookId.toString())
                ?.subscribe(
                    {
                        download(book, token, pageName = pageName, logElementParam = logElementParam)
                    },
                    {
                        download(book, token, pageName = pageName, logElementParam = logElementParam)
                    }
                )
        } else {
            download(book, token, pageName = pageName, logElementParam = logElementParam)
        }
    }

    /**
     * 开始下载
     */
    @SuppressLint("CheckResult")
    internal fun download(
        book: Book,
        token: String,
        chapterIdStart: Long = 0L,
        pageName: String,
        logElementParam: String
    ) {
        val bookId = book.bookId()
        Log.d(
            TAG,
            "download bookId=$bookId, token=$token, chapterIdStart=$chapterIdStart, requestCount=${downloadingBooks[bookId]?.requestCount}"
        )
        // chapterIdStart keeps its default of 0 on every call made here.
        val param = BookParam()
        val downloadParam = BookDownloadParam()
        downloadParam.bookId = bookId
        downloadParam.chapterIdStart = chapterIdStart
        param.bookDownloadParam = downloadParam
        NovelHelper.getApiService().downloadBook(param)
            .map(ResponseFunction())
            .subscribe(
                {
                    Log.d(TAG, "download bookId=$bookId, success, url=${it.cdnUrl}, code=${it.code}")
                    // Success with a non-blank cdnUrl goes on to doDownload. A blank URL, an
                    // exhausted pending state, a download limit or any other code fails with the
                    // server's tips.
                    if (it.isSuccess()) {
                        if (it.cdnUrl.isBlank()) {
                            onDownloadFailed(bookId, it.tips)
                        } else {
                            doDownload(book, it.cdnUrl, pageName, logElementParam)
                        }
                    } else if (it.isPending()) {
                        // If the entry was removed meanwhile, for example by onDownloadFailed, the
                        // pending response is dropped with no retry and no callback.
                        val downloadInfo = downloadingBooks[bookId] ?: return@subscribe
                        // Retries while requestCount is below retryTimes. With retryTimes 3,
                        // pending replies to requests 1 and 2 schedule retries and a pending reply
                        // to request 3 fails.
                        if (downloadInfo.requestCount < it.retryTimes && it.retryPeriodMs > 0) {
                            // 等待期间进度随机前进一点
                            val progress = downloadingBooks[bookId]?.progress?.let { current ->
                                Random.nextDouble(0.01) + current
                            } ?: Random.nextDouble(0.01)
                            // Each pending reply adds a random amount in [0, 0.01), so 0.30
                            // becomes somewhere below 0.31. Nothing here caps the value.
                            downloadingBooks[bookId]?.progress = progress
                            downloadListeners.forEach { listener ->
                                listener.onProgress(bookId, progress)
                            }
                            // The retry goes back through startDownload, so requestCount is
                            // incremented and the detail cache is checked again before the next
                            // request.
                            Utils.runOnUiThreadDelay({
                                startDownload(book, token, pageName, logElementParam)
                            }, it.retryPeriodMs)
                        } else {
                            onDownloadFailed(bookId, it.tips)
                        }
                    } else if (it.isDownloadLimit()) {
                        onDownloadFailed(bookId, it.tips)
                    } else {
                        onDownloadFailed(bookId, it.tips)
                    }
                },
                {
                    Log.e(TAG, "download bookId=$bookId, error", it)
                    // Network or mapping errors fail without server tips, so the generic toast is
                    // shown.
                    onDownloadFailed(bookId, null)
                }
            )
    }

    /**
     * 下载失败，清理状态并提示
     */
    internal fun onDownloadFailed(bookId: Long, tips: String?) {
        // Dropping both entries frees a slot under the limit of five and makes
        // getBookDownloadStatus fall back to the chapter-cache check.
        downloadingBooks.remove(bookId)
        bookInfos.remove(bookId)
        downloadListeners.forEach {
            it.onError(bookId)
        }
        // Null or empty tips fall back to the generic failure message.
        if (!TextUtils.isEmpty(tips) && tips != null) {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(tips)
        } else {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("下载失败，请重试")
        }
    }

    /**
     * 开始下载
     */
    internal fun doDownload(book: Book, url: String, pageName: String, logElementParam: String) {
        Log.d(TAG, "doDownload bookId=${book.bookId()}, url=$url")
        val downloadId = startDownloadBook(book, url, pageName, logElementParam)
        // If the book's entry is gone, the url and id are not stored. The stored downloadId is the
        // Int hash returned below, not the MD5 string.
        downloadingBooks[book.bookId()]?.apply {
            this.url = url
            this.downloadId = downloadId
        }
    }

    /**
     * 下载小说
     */
    private fun startDownloadBook(
        book: Book,
        url: String,
        pageName: String,
        logElementParam: String
    ): Int {
        val bookId = book.bookId()
        // The MD5 of the URL is the DownloadClient and sync id, so the same URL always maps to the
        // same download id.
        val downloadId = Md5Util.md5(url)
        val downloadRequest = DownloadTask.DownloadRequest(url)
        // Files go to the reader's tmp directory under a name built from the book id, so every
        // attempt for a book writes to the same path.
        downloadRequest.setDestinationDir(ReaderClient.instance.initParams.tmpDir.absolutePath)
        downloadRequest.setDestinationFileName(BookCacheFileUtil.makeDownloadFileName(bookId.toString()))
        val downloadPath = downloadRequest.getDownloadPath()
        DownloadClient.startDownload(
            ServiceProvider.getContext(),
            downloadId,
            downloadRequest
        )
        Log.d(TAG, "startDownloadBook bookId=$bookId, url=$url, fileName=${downloadRequest.getDestinationFileName()}")
        // A book's sync from an earlier try (failed or cancelled, perhaps at the same URL) is
        // unregistered, so a retry's events are heard once.
        DownloadStatusManager.getInstance().register(
            StartDownloadBookSync(
                downloadId,
                bookId,
                book,
                pageName,
                logElementParam,
                downloadPath
            ).also { bookSyncs.put(bookId, it)?.let(DownloadStatusManager.getInstance()::unregister) }
        )
        // Only the string's hashCode goes back to the caller; the full MD5 string is what
        // DownloadClient and the sync use.
        return downloadId.hashCode()
    }

    /**
     * Only the listeners are cleared; the download maps and registered syncs keep their state.
     */
    override fun destroy() {
        downloadListeners.clear()
    }
}
