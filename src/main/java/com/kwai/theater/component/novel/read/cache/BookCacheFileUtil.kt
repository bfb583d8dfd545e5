/*
 * Keeps an on-disk cache of book content, keyed by book id. An encrypted zip is extracted into a
 * folder named book_cache_<id> under the reader's resource directory. That folder then holds
 * detail_<id>.json and one book_<id>_chapter_<chapterId>.txt file per chapter. Extraction has to
 * happen before the has, read and getDetailConfig calls can find anything. Each path is rebuilt
 * from the id on every call, so nothing is held in memory, and deletion runs later on the shared
 * async thread pool.
 */
package com.kwai.theater.component.novel.read.cache

import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.utils.GSON
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Md5Util
import com.kwai.theater.utility.threads.GlobalThreadPools
import com.velbeno.utility.io.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile

object BookCacheFileUtil {
    private const val TAG = "BookCacheFileUtil"

    private const val BOOK_CACHE_PREFIX = "book_cache_"

    /**
     * Needs more than one entry in the extracted folder, so a folder holding only, say, the detail
     * JSON reports false. Any exception from the file checks is swallowed and also gives false.
     */
    fun hasBookCache(bookId: String): Boolean {
        val unzipFolder = makeUnzipFileFolder(bookId)
        runCatching {
            if (unzipFolder.exists() && unzipFolder.isDirectory) {
                val fileNum = unzipFolder.listFiles()?.size ?: 0
                return fileNum > 1
            }
        }
        return false
    }

    /**
     * Deletion is only queued, so a hasBookCache call made right after may still see the folder.
     */
    fun deleteBookCache(bookId: String) {
        deleteZipFile(makeUnzipFileFolder(bookId).path)
    }

    fun hasDetailCache(bookId: String): Boolean {
        val detailConfigFile = makeDetailConfigFile(bookId)
        return detailConfigFile.isFile && detailConfigFile.exists()
    }

    /**
     * Parses the detail JSON on the async pool and delivers it on the main thread. A missing or
     * malformed file is only printed and leaves response null, which RxJava 2's fromCallable
     * reports to the subscriber as an error.
     */
    fun getDetailConfig(bookId: String): Observable<BookDetailResponse> {
        return Observable.fromCallable<BookDetailResponse> {
            val detailConfigFile = makeDetailConfigFile(bookId)
            var response: BookDetailResponse? = null
            runCatching {
                response = GSON.fromJson(
                    detailConfigFile.readText(),
                    BookDetailResponse::class.java
                )
            }.onFailure {
                it.printStackTrace()
            }
            response
        }.subscribeOn(Schedulers.from(GlobalThreadPools.forAsyncSchedule()))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Null ids count as no cache, which matches the empty string readChapterContentCache returns
     * for them.
     */
    fun hasChapterContentCache(bookId: String?, chapterId: Long?): Boolean {
        if (bookId == null || chapterId == null) {
            return false
        }
        val chapterContentFile = makeChapterCacheFile(bookId, chapterId)
        return chapterContentFile.isFile && chapterContentFile.exists()
    }

    /**
     * Does the blocking read on the IO dispatcher. Null ids give an empty string, but a missing
     * file makes readText throw to the caller, so this pairs with hasChapterContentCache.
     */
    suspend fun readChapterContentCache(bookId: String?, chapterId: Long?): String {
        return withContext(Dispatchers.IO) {
            if (bookId == null || chapterId == null) {
                ""
            } else {
                val chapterContentFile = makeChapterCacheFile(bookId, chapterId)
                chapterContentFile.readText()
            }
        }
    }

    /**
     * Extracts into the folder that the readers look in, keyed by the album id's decimal text, so
     * album 42 lands in book_cache_42. The password is Md5Util's digest of that same text.
     */
    fun unzipEncryptFile(albumId: Long, zipFilePath: String) {
        val pwd = Md5Util.getMd5Digest(albumId.toString())
        val zipFile = File(zipFilePath)

        LogUtils.d(TAG, "unzipEncryptFile zipFilePath=${zipFile.absolutePath}")

        val unzipFolder = makeUnzipFileFolder(albumId.toString())
        LogUtils.d(TAG, "unzipEncryptFile unzipFile=${unzipFolder.absolutePath}")

        runCatching {
            ZipFile(zipFile, pwd.toCharArray()).extractAll(unzipFolder.absolutePath)
        }.onSuccess {
            // Wrapped on its own so a listing error is not thrown from the success path.
            runCatching {
                LogUtils.d(TAG, "unzipEncryptFile success, listFilesSize=${unzipFolder.listFiles()?.size}")
            }
        }.onFailure {
            LogUtils.e(TAG, "unzipEncryptFile fail", it)
            runCatching {
                LogUtils.d(TAG, "unzipEncryptFile fail, listFilesSize=${unzipFolder.listFiles()?.size}")
            }
            // Removes a partly extracted folder so hasBookCache cannot count it as a cache; the
            // zip itself is left in place.
            FileUtils.deleteQuietly(unzipFolder)
        }
    }

    /**
     * Every cache path starts here, and resourceDir comes from ReaderClient's init params, so
     * ReaderClient must be initialised first.
     */
    private fun makeUnzipFileFolder(bookId: String): File {
        val baseDir = ReaderClient.instance.initParams.resourceDir
        return File(baseDir, "$BOOK_CACHE_PREFIX$bookId")
    }

    private fun showUnzipFailedToast() {
        AppToastUtil.showToast(
            ServiceProvider.getContext(),
            "DEBUG：解压失败"
        )
    }

    private fun makeDetailConfigFile(bookId: String): File {
        return File(makeUnzipFileFolder(bookId), "detail_$bookId.json")
    }

    private fun makeChapterCacheFile(bookId: String, chapterId: Long): File {
        return File(makeUnzipFileFolder(bookId), makeChapterCacheFileName(bookId, chapterId))
    }

    /**
     * The millis suffix gives repeated downloads of one book distinct names, such as
     * book_cache_7_<millis>.
     */
    fun makeDownloadFileName(bookId: String): String {
        return BOOK_CACHE_PREFIX + bookId + "_" + System.currentTimeMillis()
    }

    private fun makeChapterCacheFileName(bookId: String, chapterId: Long): String {
        return "book_${bookId}_chapter_$chapterId.txt"
    }

    /**
     * Runs asynchronously and deletes a file or a whole folder quietly, so a missing target raises
     * no error.
     */
    fun deleteZipFile(targetFilePath: String) {
        GlobalThreadPools.forAsyncSchedule().execute {
            LogUtils.d(TAG, "deleteZipFile targetFilePath=$targetFilePath")
            FileUtils.deleteQuietly(File(targetFilePath))
        }
    }

}
