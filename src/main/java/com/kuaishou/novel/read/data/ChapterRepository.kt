/*
 * Fetches a chapter's text from two local caches and then from the network, keyed by a pair of
 * book id and chapter id. getChapterContent checks CacheManager first, then the BookCacheDelegate
 * from ReaderConfig. It calls the server only when both have no text or blank text. The server
 * path turns an Rx observable into a suspending call, stores the result in CacheManager so the
 * next read hits the first cache, and publishes to EVENT_BOOK_SOLD_OUT on one error code.
 * saveChapterContent writes content that is already fetched into that same cache.
 */
package com.kuaishou.novel.read.data

import com.kuaishou.athena.novel.novelsdk.data.CacheManager
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kuaishou.novel.read.network.ReaderNetworkDelegate
import io.reactivex.subjects.PublishSubject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object ChapterRepository {
    private const val TAG = "ChapterRepository"

    /**
     * As a PublishSubject it replays nothing, so only observers already subscribed when true is
     * emitted receive it.
     */
    val EVENT_BOOK_SOLD_OUT: PublishSubject<Boolean> by lazy {
        PublishSubject.create()
    }

    suspend fun getChapterContent(chapterInfo: Pair<String, Long>): String? {
        if (CacheManager.hasChapterContentCache(chapterInfo)) {
            val imageContent = CacheManager.readChapterContentCache(chapterInfo)
            // A cache entry that exists but is blank counts as a miss and falls through to the
            // delegate cache.
            if (!imageContent.isBlank()) {
                LogUtils.d(
                    TAG,
                    "getChapterContent cache exist, bookId=${chapterInfo.first}, chapterId=${chapterInfo.second}"
                )
                return imageContent
            }
        }
        val cacheDelegate = ReaderConfig.getDelegate(BookCacheDelegate::class.java)
        // Comparing with true makes a missing delegate count the same as no cached chapter.
        if (cacheDelegate?.hasChapterContentCache(chapterInfo.first, chapterInfo.second) == true) {
            val imageContent =
                ReaderConfig.getDelegate(BookCacheDelegate::class.java)?.readChapterContentCache(
                    chapterInfo.first,
                    chapterInfo.second
                )
            if (!imageContent.isNullOrBlank()) {
                LogUtils.d(
                    TAG,
                    "getChapterContent book cache exist, bookId=${chapterInfo.first}, chapterId=${chapterInfo.second}"
                )
                return imageContent
            }
        }
        return getChapterContentFromServer(chapterInfo)
    }

    private suspend fun getChapterContentFromServer(chapterInfo: Pair<String, Long>): String {
        LogUtils.d(
            TAG,
            "getChapterContentFromServer, bookId=${chapterInfo.first}, chapterId=${chapterInfo.second}"
        )
        return suspendCancellableCoroutine { continuation ->
            val observable = ReaderConfig.getDelegate(
                ReaderNetworkDelegate::class.java
            )?.getBookChapterContent(
                chapterInfo.first?.toLong() ?: 0L,
                chapterInfo.second ?: 0L
            )
            observable?.subscribe({
                // Null content is cached and returned as an empty string, which the blank checks
                // above treat as a miss on later reads.
                CacheManager.saveChapterContentCache(chapterInfo, it.content ?: "")
                continuation.resume(it.content ?: "")
            }, {
                val errorCode = ReaderDelegateManager.readerBridge.getKwaiErrorCode(it)
                // Only error code 101 publishes the sold-out event, and every error is still
                // passed on to the suspended caller.
                if (errorCode == 101) {
                    EVENT_BOOK_SOLD_OUT.onNext(true)
                }
                LogUtils.d(TAG, "getChapterContentFromServer error")
                it.printStackTrace()
                continuation.resumeWithException(it)
            })
        }
    }

    /**
     * The Long book id is turned into a string to match the pair key read by getChapterContent,
     * and a null chapterId is stored under 0.
     */
    fun saveChapterContent(id: Long, chapter: BookChapterContent) {
        CacheManager.saveChapterContentCache(
            id.toString() to (chapter.chapterId ?: 0L),
            chapter.content ?: ""
        )
    }
}
