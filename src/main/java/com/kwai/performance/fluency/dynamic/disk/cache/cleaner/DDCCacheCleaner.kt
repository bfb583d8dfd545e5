/*
 * Deletes cache files older than a configured number of days under configured root directories, at
 * most once per trigger interval and only while the app is in the background. cleanCache reads the
 * config and compares the interval against a stored timestamp. It then walks each rule with
 * deleteMatchedFilesBFS, which either deletes matching expired files itself or hands matching
 * directories to the recursive cleanDirectory. The timestamp is saved only after every rule has
 * run.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.cleaner

import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.fluency.dynamic.disk.preload.common.Util
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.isForeground
import com.velbeno.utility.KLogger
import com.velbeno.utility.TextUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object DDCCacheCleaner {
    private const val TAG = "DDCCacheCleaner"
    private const val DDC_CACHE_CLEANER_LAST_TRIGGER_TIME = "ddcCacheCleanerLastTriggerTime"

    // 路径前缀到过期天数的映射缓存，key为路径前缀
    private val pathConfigCache = ConcurrentHashMap<String, Int>()

    /**
     * 构建路径前缀到过期天数的映射
     */
    private fun buildPathConfigMapping(config: DDCCacheCleanConfig) {
        // Clearing first makes the map reflect only this config. If two rules share a root, the
        // later rule's days win.
        pathConfigCache.clear()

        for (pathConfig in config.pathConfigs) {
            val rootPath = DDCCacheUtils.replacePathForDisk(pathConfig.rootPath)
            pathConfigCache[rootPath] = pathConfig.expiredDays
        }
    }

    /**
     * 根据文件路径获取匹配的过期天数
     */
    private fun getExpiredDaysForPath(filePath: String, rootPath: String): Int {
        // 找到最长匹配的路径前缀
        var longestMatchPath: String? = null

        for ((pathPrefix, _) in pathConfigCache) {
            if (isValidPathMatch(filePath, pathPrefix)) {
                // Longest prefix wins: with prefixes /a and /a/b, the file /a/b/c takes the days
                // of /a/b.
                if (pathPrefix.length > (longestMatchPath?.length ?: 0)) {
                    longestMatchPath = pathPrefix
                }
            }
        }

        // 如果找到匹配的路径，返回对应的过期天数
        return if (longestMatchPath != null) {
            val expiredDays = pathConfigCache[longestMatchPath] ?: 0
            // A matched prefix whose days are zero or less still falls back to the global default.
            if (expiredDays > 0) expiredDays else getDefaultExpiredDays()
        } else {
            getDefaultExpiredDays()
        }
    }

    /**
     * 检查文件路径是否匹配路径前缀
     */
    private fun isValidPathMatch(filePath: String, pathPrefix: String): Boolean {
        if (!filePath.startsWith(pathPrefix)) {
            return false
        }

        // 确保匹配的是完整的路径段，而不是部分匹配
        if (filePath == pathPrefix) {
            return true
        }

        // 检查路径前缀之后的字符是否为路径分隔符
        val nextCharIndex = pathPrefix.length
        // Segment check: the prefix /data/cache matches /data/cache/x but not /data/cache2,
        // because '2' is not a separator.
        if (nextCharIndex < filePath.length) {
            val nextChar = filePath[nextCharIndex]
            return nextChar == File.separatorChar || nextChar == '/'
        }

        return true
    }

    private fun getRootPathsFromConfig(config: DDCCacheCleanConfig): Set<String> {
        return config.pathConfigs.map { pathConfig ->
            DDCCacheUtils.replacePathForDisk(pathConfig.rootPath)
        }.toSet()
    }

    /**
     * 获取默认过期天数
     */
    private fun getDefaultExpiredDays(): Int {
        return try {
            val config = DDCSwitchConfigManager.getCacheCleanConfig()
            if (config.defaultExpiredDays > 0) {
                config.defaultExpiredDays
            } else {
                // Int.MAX_VALUE days is about 1.9e17 ms, so no file is ever old enough to expire.
                Int.MAX_VALUE
            }
        } catch (e: Exception) {
            Int.MAX_VALUE // 默认不清理
        }
    }

    /**
     * 判断文件是否过期
     */
    private fun isFileExpired(file: File, expiredDays: Int, currentTime: Long): Boolean {
        if (expiredDays <= 0) return false

        // The 24L makes the product a Long, so 7 days gives 604,800,000 ms with no Int overflow.
        val expiredTimeMillis = expiredDays * 24L * 60 * 60 * 1000
        val fileModifiedTime = file.lastModified()
        // The comparison is strictly greater, so a file exactly at the limit is kept. A file that
        // no longer exists reports a modified time of 0 and therefore counts as expired.
        return currentTime - fileModifiedTime > expiredTimeMillis
    }

    /**
     * 递归删除目录中的过期文件
     */
    private fun cleanDirectory(directory: File, expiredDays: Int, currentTime: Long) {
        val files = directory.listFiles()
        if (files == null || files.isEmpty()) {
            return
        }

        for (file in files) {
            // Checked before each entry, so a move to the foreground stops the walk mid-directory.
            // The return leaves only this level, and each caller's loop checks again at its next
            // entry.
            if (MonitorManager.getApplication().isForeground()) {
                return
            }

            if (file.isDirectory) {
                // Subdirectories are recursed into but never deleted themselves, so emptied
                // directories remain.
                cleanDirectory(file, expiredDays, currentTime)
            } else {
                if (isFileExpired(file, expiredDays, currentTime)) {
                    try {
                        // Ordinary failure shows in delete's return value, which is not checked;
                        // the catch handles only thrown exceptions.
                        file.delete()
                    } catch (e: Exception) {
                        KLogger.w(TAG, "Failed to delete file: ${file.absolutePath}", e)
                    }
                }
            }
        }
    }

    /**
     * 广度优先搜索删除文件
     */
    private fun deleteMatchedFilesBFS(pathConfig: DDCCacheCleanConfig.DDCCacheCleanPathConfig, defaultExpiredDays: Int, currentTime: Long) {
        var rootPath = DDCCacheUtils.replacePathForDisk(pathConfig.rootPath)

        val rootDir = File(rootPath)
        if (!rootDir.exists() || !rootDir.isDirectory) {
            return
        }

        // This uses the raw config default rather than getDefaultExpiredDays, so a default of zero
        // or less leaves these files in place.
        val expiredDays = if (pathConfig.expiredDays > 0) pathConfig.expiredDays else defaultExpiredDays

        // Example: rootPath /r with itemPath /sub/x gives the pattern /r/sub/x. An empty itemPath
        // makes the pattern the root itself.
        val startsWithItemPath = rootPath + if (pathConfig.itemPath.isEmpty()) "" else File.separator + pathConfig.itemPath.trimStart('/')
        val isHaveBlackPath = !TextUtils.isEmpty(pathConfig.blankPathRegex)

        val queue = ArrayDeque<File>()
        queue.add(rootDir)

        while (!queue.isEmpty()) {
            val currentDir = queue.removeFirst()

            // Directory mode: the first matching directory on each branch is cleaned recursively,
            // and the queue does not descend into it further.
            if (pathConfig.isDir) {
                // 按目录清理，当前目录匹配时清理该目录下的过期文件
                if (Util.isMatch(startsWithItemPath, currentDir.absolutePath)) {
                    if (!isBlackPath(isHaveBlackPath, pathConfig.blankPathRegex, currentDir.absolutePath)) {
                        cleanDirectory(currentDir, expiredDays, currentTime)
                    }
                    // This continue runs even when the directory is blacklisted, so a blacklisted
                    // matching directory and its whole subtree are skipped.
                    continue
                }

                // 未匹配时只继续遍历子目录
                val subFiles = currentDir.listFiles() ?: continue
                for (file in subFiles) {
                    if (file.isDirectory) {
                        queue.add(file)
                    }
                }
                continue
            }

            // A directory that cannot be listed is dropped. In file mode, a blacklisted directory
            // stops descent into its entire subtree.
            val files = currentDir.listFiles() ?: continue
            if (isBlackPath(isHaveBlackPath, pathConfig.blankPathRegex, currentDir.absolutePath)) {
                continue
            }

            for (file in files) {
                // Each entry is tested as well, so a blacklisted file or subdirectory is skipped
                // even inside an allowed directory.
                if (isBlackPath(isHaveBlackPath, pathConfig.blankPathRegex, file.absolutePath)) {
                    continue
                }

                // Only files are matched against the pattern. Directories are always queued, so
                // deeper matches are still found.
                if (file.isFile && Util.isMatch(startsWithItemPath, file.absolutePath)) {
                    if (isFileExpired(file, expiredDays, currentTime)) {
                        file.delete()
                    }
                } else if (file.isDirectory) {
                    queue.add(file)
                }
            }
        }
    }

    /**
     * With no regex configured, nothing counts as blacklisted and Util.isMatch is not called.
     */
    private fun isBlackPath(isHaveBlackPath: Boolean, blackPath: String, path: String): Boolean {
        if (isHaveBlackPath) {
            return Util.isMatch(blackPath, path)
        }
        return false
    }

    /**
     * 清理过期文件的主方法
     */
    fun cleanCache() {
        val config = DDCSwitchConfigManager.getCacheCleanConfig()

        if (Util.IS_TEST_PACKAGE) {
            KLogger.i(TAG, "[cleanCache] clean cache config: ${Gson().toJson(config)}")
        }

        if (!config.enable) {
            KLogger.d(TAG, "Cache clean is disabled")
            return
        }

        val currentTime = System.currentTimeMillis()
        // The default of 0 means the very first run always passes the interval check.
        val lastTriggerTime = DDCSharedBridge.PREFERENCES.getLong(DDC_CACHE_CLEANER_LAST_TRIGGER_TIME, 0)
        // Interval is in seconds; it is converted to ms with Long arithmetic, so large intervals
        // do not overflow.
        if (currentTime - lastTriggerTime < config.triggerIntervalTime * 1000L) {
            return
        }

        try {
            for (pathConfig in config.pathConfigs) {
                // Checked only between rules here and inside cleanDirectory, so a file-mode rule
                // already running finishes even in the foreground. Returning here skips saving the
                // timestamp, so the next call retries every rule.
                if (MonitorManager.getApplication().isForeground()) {
                    KLogger.i(TAG, "[cleanCache] cache clean stop because is foreground, cost time: ${System.currentTimeMillis() - currentTime} ms")
                    return
                }
                deleteMatchedFilesBFS(pathConfig, config.defaultExpiredDays, currentTime)
            }

            // Reached only after every rule has run; apply writes the timestamp asynchronously.
            DDCSharedBridge.PREFERENCES.edit().putLong(DDC_CACHE_CLEANER_LAST_TRIGGER_TIME, currentTime).apply()
            KLogger.i(TAG, "[cleanCache] cache clean completed, cost time: ${System.currentTimeMillis() - currentTime} ms")
        } catch (e: Exception) {
            // An exception aborts the remaining rules and leaves the timestamp unchanged, so the
            // next call runs the full clean again.
            KLogger.e(TAG, "Error during cache cleaning", e)
        }
    }
}
