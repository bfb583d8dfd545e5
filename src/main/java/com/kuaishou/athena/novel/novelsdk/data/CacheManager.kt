/*
 * Caches chapter text as files in the app cache directory, with one file per book id and chapter
 * number pair. Existence checks run on the caller's thread. Reads suspend on the IO dispatcher.
 * Saves return immediately and write a temp file that is then renamed to the final name.
 */
package com.kuaishou.athena.novel.novelsdk.data

import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.utils.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CacheManager {

  private const val TAG = "CacheManager"

  internal fun getCacheFileName(chapter: Pair<String, Long>): String {
    // For example, ("42", 7) gives book_42_chapter_7.txt; the check, read and save methods all
    // build paths from this name.
    return "book_${chapter.first}_chapter_${chapter.second}.txt"
  }

  fun hasChapterContentCache(chapter: Pair<String, Long>): Boolean {
    val context = ReaderClient.instance.context
    val cacheDir = context.cacheDir
    val cacheFile = File(cacheDir, getCacheFileName(chapter))
    // Only checks that the file exists, not what it contains.
    return cacheFile.exists()
  }

  suspend fun readChapterContentCache(chapter: Pair<String, Long>): String {
    return withContext(Dispatchers.IO) {
      try {
        val context = ReaderClient.instance.context
        val cacheDir = context.cacheDir
        val cacheFile = File(cacheDir, getCacheFileName(chapter))
        LogUtils.d(TAG, "reading ${cacheFile.absolutePath}")
        return@withContext cacheFile.readText()
      } catch (t: Throwable) {
      }
      // Any failure, including a missing file, returns an empty string, so a miss looks the same
      // as empty content.
      return@withContext ""
    }
  }

  fun saveChapterContentCache(chapter: Pair<String, Long>, content: String) {
    // The save runs asynchronously, so a read made right after this call may not see the new
    // content.
    MainScope().launch {
      withContext(Dispatchers.IO) {
        try {
          val context = ReaderClient.instance.context
          val cacheDir = context.cacheDir
          val cacheFile = File(cacheDir, getCacheFileName(chapter))
          // A unique temp file keeps readers from seeing a half-written chapter file.
          val tmpFile = File.createTempFile(getCacheFileName(chapter), ".tmp", cacheDir)
          tmpFile.writeText(content)
          // If the rename fails, the temp file is deleted and any earlier cache file is left
          // unchanged.
          if (!tmpFile.renameTo(cacheFile)) {
            tmpFile.delete()
          }
        } catch (e: Exception) {
          e.printStackTrace()
          LogUtils.e(TAG, "saveChapterContentCache error", e)
        }
      }
    }
  }
}
