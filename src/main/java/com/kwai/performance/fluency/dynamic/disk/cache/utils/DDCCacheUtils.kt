/*
 * Shared helpers for the disk cache: a date string rebuilt only when the calendar day changes, a
 * per-mille random gate, prefix rewriting between the package-style prefixes and the real
 * directories from DDCSharedBridge, slash trimming for keys, and a file move that deletes on
 * failure. The path helpers only ever touch a leading prefix, so replacePathForDisk and
 * replacePathForShared reverse each other as long as those directories do not overlap.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.utils

import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.velbeno.utility.io.FileUtils
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Random

object DDCCacheUtils {
    val gson = Gson()

    private var _nowDay: String? = null
    private var _nowDayKey: Int = -1
    private val mRandom = Random()

    /**
     * The formatted date is cached and rebuilt whenever the calendar day changes, so a
     * long-running process reports the current day.
     */
    private val nowDay: String
        get() {
            val calendar = Calendar.getInstance()
            // Day-of-year is at most 366, so year * 1000 plus it gives each calendar day its own
            // key, and the starting -1 in _nowDayKey never matches one.
            val dayKey = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
            if (_nowDay == null || dayKey != _nowDayKey) {
                val year = calendar[Calendar.YEAR]
                // Calendar.MONTH counts from 0, so month index 0 becomes "01" after the +1 and the
                // two-digit padding.
                val month = String.format("%02d", calendar[Calendar.MONTH] + 1)
                val day = String.format("%02d", calendar[Calendar.DAY_OF_MONTH])
                _nowDay = "$year-$month-$day"
                _nowDayKey = dayKey
            }

            val value = _nowDay ?: "2025-05-20"

            return value
        }

    val formattedCurrentDate: String
        get() = nowDay

    /**
     * p is truncated to thousandths: 0.25 passes for 250 of the 1000 possible draws, 0.0009
     * becomes 0 and never passes, and 1 or more always passes.
     */
    fun probability(p: Double): Boolean {
        return mRandom.nextInt(1000) < (p * 1000).toInt()
    }

    /**
     * The second swap runs on the result of the first, so it can also match text the first
     * inserted; a new list in the same order is returned.
     */
    fun replaceAllPath(
        paths: List<String>, origin: String, replace: String, origin2: String,
        replace2: String,
    ): List<String> {
        val newPaths: MutableList<String> = ArrayList()
        for (path in paths) {
            val newPath = replacePath(replacePath(path, origin, replace), origin2, replace2)
            newPaths.add(newPath)
        }

        return newPaths
    }

    /**
     * The match is by characters, not path segments, and only the one leading occurrence is
     * replaced.
     */
    fun replacePath(path: String, origin: String, replace: String): String {
        if (path.startsWith(origin)) {
            return path.replaceRange(0, origin.length, replace).toString()
        }

        return path
    }

    /**
     * A path with neither package prefix falls through to the SD-card swap, which returns it
     * unchanged.
     */
    fun replacePathForDisk(path: String): String {
        return if (path.startsWith(DDCSharedBridge.INNER_PACKAGE)) {
            replacePath(path, DDCSharedBridge.INNER_PACKAGE, DDCSharedBridge.INNER_PATH)
        } else {
            replacePath(path, DDCSharedBridge.SDCARD_PACKAGE, DDCSharedBridge.SDCARD_PATH)
        }
    }

    fun replacePathForShared(path: String): String {
        return if (path.startsWith(DDCSharedBridge.INNER_PATH)) {
            replacePath(path, DDCSharedBridge.INNER_PATH, DDCSharedBridge.INNER_PACKAGE)
        } else {
            replacePath(path, DDCSharedBridge.SDCARD_PATH, DDCSharedBridge.SDCARD_PACKAGE)
        }
    }

    /**
     * Converts in either direction: a path under the gdata directory moves under the external
     * files directory, otherwise a path under the external files directory moves to gdata.
     */
    fun replaceStorageGdata(path: String): String {
        return if (path.startsWith(DDCSharedBridge.GDATA_PATH)) {
            replacePath(path, DDCSharedBridge.GDATA_PATH, DDCSharedBridge.SDCARD_PATH_FILES)
        } else {
            replacePath(path, DDCSharedBridge.SDCARD_PATH_FILES, DDCSharedBridge.GDATA_PATH)
        }
    }

    /**
     * Drops at most one slash at each end: "/a/" gives "a" and "//a" gives "/a". For "/" start 1
     * exceeds end 0, so "" is returned before substring could throw.
     */
    fun trimSlashes(key: String): String {
        val lastSlash = key.endsWith('/')
        val firstSlash = key.startsWith('/')
        if (!lastSlash && !firstSlash) {
            return key
        }

        val start = if (firstSlash) 1 else 0
        val end = if (lastSlash) key.length - 1 else key.length
        if (start > end) {
            return ""
        }

        return key.substring(start, end)
    }

    /**
     * 尝试将文件重命名 如果重命名失败，则删除文件
     *
     * @param srcFile        源文件 File
     * @param dstFile        目标文件 File
     * @param isKeyEmpty     key是否为空
     * @param moveIfSrcEmpty 如果源文件为空，是否默认返回true
     */
    fun tryRenameFile(
        srcFile: File,
        dstFile: File,
        isKeyEmpty: Boolean = false,
        moveIfSrcEmpty: Boolean,
    ): Boolean {
        // An empty key deletes the source without checking that it exists, and returns
        // deleteQuietly's result, or true if it throws.
        if (isKeyEmpty) {
            return try {
                FileUtils.deleteQuietly(srcFile)
            } catch (e: Exception) {
                true
            }
        }
        if (!srcFile.exists()) {
            return moveIfSrcEmpty
        }
        return try {
            val parentFile = dstFile.parentFile
            // If the parent directory cannot be created, the source is dropped and true is still
            // returned.
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                FileUtils.deleteQuietly(srcFile)
                true
            } else {
                // After a failed rename both files are removed and true is still returned, so
                // false only ever means an exception was thrown in this block.
                if (!srcFile.renameTo((dstFile))) {
                    FileUtils.deleteQuietly(dstFile)
                    FileUtils.deleteQuietly(srcFile)
                }
                true
            }
        } catch (e: Exception) {
            false
        }
    }
}
