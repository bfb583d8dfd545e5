/*
 * Tracks which storage root the dynamic disk cache uses (the external files directory or the
 * internal gdata directory) and keeps a per-day streak of that choice in shared preferences. Once
 * the streak reaches the configured expiredDays, it deletes the now-redundant copies under the
 * other root. setPathType folds each reported type into the in-memory currentPathType, then calls
 * updateConsecutiveDays, which persists the type, streak and date. cleanRedundantFiles reads that
 * persisted state through shouldCleanRedundantFiles and, only in the main process and in
 * background, passes the configured relative paths to cleanFilesWithStats, optionally reporting
 * the results. clearTrackingState removes all three keys, so the next update starts from an
 * uninitialized streak.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.trackger

import android.content.SharedPreferences
import android.util.Log
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.isForeground
import com.kwai.performance.monitor.base.isMainProcess
import com.velbeno.utility.io.FileUtils
import java.io.File

/**
 * 动态磁盘缓存文件路径跟踪器
 * 用于跟踪连续多天使用同一路径下的文件，并在达到阈值后清理冗余文件
 */
object DDCFilePathTracker {

    const val TAG = "DynamicFilePathTracker"
    /**
     * These three keys hold the whole persisted tracking state: they are written together by
     * updateConsecutiveDays, read by getTrackingState and shouldCleanRedundantFiles, and removed
     * together by clearTrackingState.
     */
    private const val SP_KEY_LAST_PATH_TYPE = "ddc_last_path_type"
    private const val SP_KEY_CONSECUTIVE_DAYS = "ddc_consecutive_days"
    private const val SP_KEY_LAST_RECORD_DATE = "ddc_last_record_date"

    /**
     * 当前文件路径类型（内存中跟踪）
     */
    @Volatile
    var currentPathType: Int = PathType.TYPE_UNINITIALIZED
        /**
         * Only setPathType writes this value, and it is never restored from preferences, so after
         * process start the first reported type sets it directly.
         */
        private set

    /**
     * A source-retention marker only; the constants are plain Ints. MIXED means both external and
     * internal types were reported during this process.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PathType {
        companion object {
            const val TYPE_UNINITIALIZED = 0
            const val TYPE_EXTERNAL = 1
            const val TYPE_INTERNAL_GDATA = 2
            const val TYPE_MIXED = 3
        }
    }

    /**
     * One cleanup run's result, built by cleanRedundantFiles and flattened into event parameters
     * by reportCleanupStats; the success log divides totalCleanedSize by 1024 and labels it KB.
     */
    data class CleanupStats(
        val pathType: Int,
        val totalCleanedSize: Long,
        val cleanedPaths: List<String>,
        val cleanedFileCount: Int,
        val cleanedDirCount: Int,
        val startTime: Long,
        val endTime: Long,
        val success: Boolean,
        val errorMessage: String?
    )

    /**
     * 计算目录中的文件数量和子目录数量
     */
    private fun calculateDirectoryContent(dir: File): Pair<Int, Int> {
        /**
         * A missing path or a plain file counts as empty rather than failing.
         */
        if (!dir.exists() || !dir.isDirectory) {
            return Pair(0, 0)
        }

        var fileCount = 0
        var dirCount = 0

        /**
         * Counts regular files and every nested subdirectory but not the root itself. A null
         * listFiles result is treated as empty. Example: a root holding a.txt and sub/b.txt yields
         * (2, 1).
         */
        fun countRecursively(directory: File) {
            directory.listFiles()?.forEach { file ->
                when {
                    file.isFile -> fileCount++
                    file.isDirectory -> {
                        dirCount++
                        countRecursively(file)
                    }
                }
            }
        }

        countRecursively(dir)
        return Pair(fileCount, dirCount)
    }

    /**
     * 清理指定路径类型的文件
     * @param pathTypeToClean 要清理的路径类型（对方路径）
     * @param pathsToClean 要清理的路径列表
     * @return 清理结果统计
     */
    private fun cleanFilesForPathTypeWithStats(
        @PathType pathTypeToClean: Int,
        pathsToClean: List<String>
    ): Triple<Long, List<String>, Pair<Int, Int>> {
        // The first argument is the root that gets deleted; the second is only checked for a
        // non-empty counterpart. EXTERNAL deletes under SDCARD_PATH_FILES only where GDATA_PATH
        // holds the same directory with content, and INTERNAL_GDATA is the reverse.
        return when (pathTypeToClean) {
            PathType.TYPE_EXTERNAL -> {
                Log.i(TAG, "Cleaning external storage files")
                cleanFilesWithStats(
                    pathsToClean,
                    DDCSharedBridge.SDCARD_PATH_FILES,  // 从外部存储中清理
                    DDCSharedBridge.GDATA_PATH  // 检查内部存储是否有文件
                )
            }

            PathType.TYPE_INTERNAL_GDATA -> {
                Log.i(TAG, "Cleaning internal storage files")
                cleanFilesWithStats(
                    pathsToClean,
                    DDCSharedBridge.GDATA_PATH,  // 从内部存储中清理
                    DDCSharedBridge.SDCARD_PATH_FILES  // 检查外部存储是否有文件
                )
            }

            else -> {
                // UNINITIALIZED or MIXED deletes nothing and returns zero totals.
                Log.w(TAG, "Invalid path type to clean: $pathTypeToClean")
                Triple(0L, emptyList(), Pair(0, 0))
            }
        }
    }

    /**
     * Each entry in pathsToClean is resolved relative to both roots. The source directory is
     * removed only when both sides are directories and the target side has at least one entry, so
     * a cached directory survives unless its counterpart still has data.
     */
    private fun cleanFilesWithStats(
        pathsToClean: List<String>,
        sourcePath: String,
        targetPath: String
    ): Triple<Long, List<String>, Pair<Int, Int>> {
        var totalCleanedSize = 0L
        var totalCleanedFiles = 0
        var totalCleanedDirs = 0
        val cleanedPaths = mutableListOf<String>()

        for (path in pathsToClean) {
            val sourceFile = File(sourcePath, path)
            val targetFile = File(targetPath, path)

            if (sourceFile.exists() &&
                targetFile.exists() &&
                sourceFile.isDirectory &&
                targetFile.isDirectory
            ) {
                // 对方路径下为空目录时不清理
                if (!targetFile.list().isNullOrEmpty()) {
                    // Size and counts are measured before deletion because they cannot be measured
                    // afterwards. They are added to the totals only if safeDeleteFile reports
                    // success, so a failed or partial delete contributes nothing.
                    val fileSize = FileUtils.sizeOf(sourceFile)
                    val (fileCount, dirCount) = calculateDirectoryContent(sourceFile)

                    if (FileUtils.safeDeleteFile(sourceFile)) {
                        totalCleanedSize += fileSize
                        totalCleanedFiles += fileCount
                        // Example: a source directory containing sub/ with two files gives
                        // dirCount 1 and fileCount 2, so the totals grow by 2 directories and 2
                        // files.
                        totalCleanedDirs += (dirCount + 1)  // +1 因为包括目录本身
                        cleanedPaths.add(path)

                        Log.d(TAG, "Cleaned path: $path, size: ${fileSize / 1024}KB, " +
                                "files: $fileCount, dirs: ${dirCount + 1}")
                    }
                }
            } else {
                // This branch logs only missing or non-directory pairs. A pair whose target
                // directory is empty is skipped silently.
                Log.d(TAG, "Skip source file: ${sourceFile.absolutePath}, " +
                        "target counterpart not found or source not exists")
            }
        }

        return Triple(
            totalCleanedSize,
            cleanedPaths,
            Pair(totalCleanedFiles, totalCleanedDirs)
        )
    }

    /**
     * 上报清理统计信息
     */
    private fun reportCleanupStats(stats: CleanupStats) {
        val params = hashMapOf<String, Any>()

        params["path_type"] = stats.pathType
        params["total_cleaned_size"] = stats.totalCleanedSize
        params["cleaned_paths"] = stats.cleanedPaths
        params["cleaned_file_count"] = stats.cleanedFileCount
        params["cleaned_dir_count"] = stats.cleanedDirCount
        params["duration_ms"] = stats.endTime - stats.startTime
        params["start_time"] = stats.startTime
        params["end_time"] = stats.endTime
        params["success"] = stats.success

        if (stats.errorMessage != null) {
            params["error_message"] = stats.errorMessage
        }

        // 添加额外信息
        params["app_foreground"] = isForeground(MonitorManager.getApplication())
        // The config and tracking values are read at report time, not at cleanup time; the streak
        // is unchanged by cleanup itself.
        params["expired_days_config"] =
            DDCSwitchConfigManager.getFilePathTrackerConfig().expiredDays

        // 获取跟踪状态
        val (lastPathType, consecutiveDays) = getTrackingState()
        params["last_path_type"] = lastPathType
        params["consecutive_days"] = consecutiveDays

        Log.i(TAG, "Cleanup stats: $params")
        // Sent through MonitorLogger under a fixed event name; the parameter keys above form the
        // event's schema.
        MonitorLogger.addEvent("AndroidDDCFilePathTrackerCleanUpStats", params)
    }

    /**
     * 检查是否需要清理文件（基于连续天数）
     * @return 是否需要清理，以及需要清理的路径类型
     */
    private fun shouldCleanRedundantFiles(): Pair<Boolean, Int> {
        val expiredDays = DDCSwitchConfigManager.getFilePathTrackerConfig().expiredDays
        // A value of zero or below disables cleanup entirely, whatever the streak.
        if (expiredDays <= 0) {
            Log.d(TAG, "ExpiredDays not configured or invalid: $expiredDays")
            return Pair(false, PathType.TYPE_UNINITIALIZED)
        }

        val prefs = DDCSharedBridge.PREFERENCES
        val lastPathType = prefs.getInt(SP_KEY_LAST_PATH_TYPE, PathType.TYPE_UNINITIALIZED)
        val consecutiveDays = prefs.getInt(SP_KEY_CONSECUTIVE_DAYS, 0)

        Log.d(TAG, "Current tracking state: " +
                "lastPathType=$lastPathType, " +
                "consecutiveDays=$consecutiveDays, " +
                "expiredDays=$expiredDays")

        // 检查条件1：连续使用同一路径的天数 >= expiredDays
        // 检查条件2：不是混合路径或未初始化路径
        val shouldClean = consecutiveDays >= expiredDays &&
                lastPathType != PathType.TYPE_UNINITIALIZED &&
                lastPathType != PathType.TYPE_MIXED

        // Example with expiredDays = 3: three recorded EXTERNAL days pass, two do not, and a MIXED
        // or UNINITIALIZED last type never passes.
        if (!shouldClean) {
            Log.d(TAG, "Cleanup conditions not met: " +
                    "consecutiveDays=$consecutiveDays < expiredDays=$expiredDays " +
                    "or invalid pathType=$lastPathType")
            return Pair(false, PathType.TYPE_UNINITIALIZED)
        }

        // 确定要清理的路径类型
        return when (lastPathType) {
            // The type to clean is the opposite of the one used consecutively.
            PathType.TYPE_EXTERNAL -> {
                Log.i(TAG, "Consecutive EXTERNAL usage for $consecutiveDays days " +
                        "(>= $expiredDays), should clean INTERNAL")
                Pair(true, PathType.TYPE_INTERNAL_GDATA)
            }

            PathType.TYPE_INTERNAL_GDATA -> {
                Log.i(TAG, "Consecutive INTERNAL usage for $consecutiveDays days " +
                        "(>= $expiredDays), should clean EXTERNAL")
                Pair(true, PathType.TYPE_EXTERNAL)
            }

            else -> {
                Log.d(TAG, "Invalid path type for cleanup: $lastPathType")
                Pair(false, PathType.TYPE_UNINITIALIZED)
            }
        }
    }

    /**
     * 更新连续使用的天数
     */
    private fun updateConsecutiveDays(pathType: Int) {
        // Streak days are counted per distinct recorded date; no gap check exists, so days with no
        // call do not break the streak.
        val prefs = DDCSharedBridge.PREFERENCES
        val currentDate = DDCCacheUtils.formattedCurrentDate

        val lastDate = prefs.getString(SP_KEY_LAST_RECORD_DATE, "")
        val lastPathType = prefs.getInt(SP_KEY_LAST_PATH_TYPE, PathType.TYPE_UNINITIALIZED)

        // 如果今天已经记录过，不重复更新
        if (lastDate == currentDate &&
            pathType != PathType.TYPE_UNINITIALIZED &&
            pathType == lastPathType
        ) {
            // A repeat report with the same type on the same date returns early, so the streak
            // grows at most once per date.
            Log.d(TAG, "Already recorded for today ($currentDate), skipping consecutive days update")
            return
        }

        val lastDays = prefs.getInt(SP_KEY_CONSECUTIVE_DAYS, 0)

        // Example: stored EXTERNAL with 2 days from an earlier date. EXTERNAL today gives 3,
        // INTERNAL_GDATA today gives 1, and MIXED gives 0.
        val newDays = when {
            // 混合路径类型时，重置连续天数
            pathType == PathType.TYPE_MIXED -> {
                Log.d(TAG, "Mixed path type detected, resetting consecutive days")
                0
            }

            // 相同路径类型，连续天数+1
            pathType == lastPathType && pathType != PathType.TYPE_UNINITIALIZED -> {
                val newDays = lastDays + 1
                Log.d(TAG, "Same path type ($pathType), consecutive days: $newDays")
                newDays
            }

            // 路径类型变化（从外部变到内部或反之），重置为1天
            pathType != lastPathType && pathType != PathType.TYPE_UNINITIALIZED -> {
                Log.d(TAG, "Path type changed from $lastPathType to $pathType, " +
                        "resetting to day 1")
                1
            }

            // 未初始化状态，保持0天
            else -> {
                // The type, the streak of 0 and today's date are still written, so stored state
                // moves back to uninitialized.
                Log.d(TAG, "Uninitialized path type, keeping consecutive days at 0")
                0
            }
        }

        // 更新SharedPreferences
        prefs.edit()
            .putInt(SP_KEY_LAST_PATH_TYPE, pathType)
            .putInt(SP_KEY_CONSECUTIVE_DAYS, newDays)
            .putString(SP_KEY_LAST_RECORD_DATE, currentDate)
            .apply()

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so an
        // immediate getTrackingState already sees the new values.
        Log.i(TAG, "Updated path tracking: type=$pathType, " +
                "consecutiveDays=$newDays, date=$currentDate")
    }

    /**
     * 清理冗余文件
     * @return 清理操作是否成功执行
     */
    fun cleanRedundantFiles(): Boolean {
        // 检查是否在主进程
        if (!isMainProcess()) {
            // Cleanup runs only in the main process, and each gate returns false without touching
            // the tracking state.
            return false
        }

        // 检查配置是否启用
        if (!DDCSwitchConfigManager.getFilePathTrackerConfig().enable) {
            return false
        }

        // 检查是否需要清理
        val (shouldClean, pathTypeToClean) = shouldCleanRedundantFiles()
        if (!shouldClean) {
            return false
        }

        // 检查应用前后台状态
        if (isForeground(MonitorManager.getApplication())) {
            // This gate is checked after shouldCleanRedundantFiles, so a foreground call is simply
            // retried on a later call while the streak still holds.
            Log.d(TAG, "App is in foreground, skipping cleanup")
            return false
        }

        val cleanPaths = DDCSwitchConfigManager.getFilePathTrackerConfig().paths
        // With no configured paths there is nothing to delete and nothing is reported.
        if (cleanPaths.isEmpty()) {
            Log.w(TAG, "No paths configured for cleanup")
            return false
        }

        // 开始统计
        val startTime = System.currentTimeMillis()
        var totalCleanedSize = 0L
        val cleanedPaths = mutableListOf<String>()
        var cleanedFileCount = 0
        var cleanedDirCount = 0
        var errorMessage: String? = null
        val success: Boolean

        // Totals are assigned only after the call returns, so a Throwable discards partial results
        // even if some directories were already deleted; the run is then reported with zeros and
        // the error message.
        try {
            // 执行清理
            val (size, paths, fileDirCounts) = cleanFilesForPathTypeWithStats(
                pathTypeToClean,
                cleanPaths
            )
            totalCleanedSize = size
            cleanedPaths.addAll(paths)
            cleanedFileCount = fileDirCounts.first
            cleanedDirCount = fileDirCounts.second
            success = true
        } catch (e: Throwable) {
            Log.e(TAG, "Error during cleanup: $e")
            errorMessage = e.message
            cleanedDirCount = 0
            success = false
        }

        val endTime = System.currentTimeMillis()

        // 上报统计
        if (DDCCacheUtils.probability(DDCSwitchConfigManager.getFilePathTrackerConfig().cleanReportFactor)) {
            // Reporting is sampled through DDCCacheUtils.probability with cleanReportFactor, and a
            // failed run is reported the same way.
            val stats = CleanupStats(
                pathType = pathTypeToClean,
                totalCleanedSize = totalCleanedSize,
                cleanedPaths = cleanedPaths,
                cleanedFileCount = cleanedFileCount,
                cleanedDirCount = cleanedDirCount,
                startTime = startTime,
                endTime = endTime,
                success = success,
                errorMessage = errorMessage
            )
            reportCleanupStats(stats)
        }

        // The tracking state is not reset after cleaning, so later calls clean again while the
        // streak holds; already-deleted sources are skipped because they no longer exist.
        if (success) {
            Log.i(
                TAG,
                "Cleanup completed, cleaned $cleanedFileCount files, " +
                        "$cleanedDirCount directories, total size: ${totalCleanedSize / 1024}KB"
            )
        }
        // true means the run completed without throwing, even when nothing matched or was deleted.
        return success
    }

    /**
     * 清除跟踪状态
     */
    fun clearTrackingState() {
        // Only persisted state is removed; currentPathType in memory keeps its value.
        DDCSharedBridge.PREFERENCES.edit()
            .remove(SP_KEY_LAST_PATH_TYPE)
            .remove(SP_KEY_CONSECUTIVE_DAYS)
            .remove(SP_KEY_LAST_RECORD_DATE)
            .apply()

        Log.i(TAG, "Path tracking state cleared")
    }

    /**
     * 获取当前跟踪状态
     */
    fun getTrackingState(): Pair<Int, Int> {
        // Defaults to (UNINITIALIZED, 0) when nothing has been recorded or after
        // clearTrackingState.
        val prefs = DDCSharedBridge.PREFERENCES
        val pathType = prefs.getInt(SP_KEY_LAST_PATH_TYPE, PathType.TYPE_UNINITIALIZED)
        val consecutiveDays = prefs.getInt(SP_KEY_CONSECUTIVE_DAYS, 0)
        return Pair(pathType, consecutiveDays)
    }

    /**
     * 设置文件路径类型
     * @param pathType 新的路径类型
     */
    fun setPathType(pathType: Int) {
        // 检查是否已初始化Monitor
        if (!MonitorManager.isInitialized()) {
            // Before the monitor is initialized, the call is dropped entirely and currentPathType
            // is not updated.
            return
        }

        // 检查配置是否启用
        if (!DDCSwitchConfigManager.getFilePathTrackerConfig().enable) {
            return
        }

        // 更新当前路径类型
        val newPathType = when (pathType) {
            // Once MIXED, the value stays MIXED for the rest of the process, since no branch
            // leaves it. Example: INTERNAL_GDATA followed by EXTERNAL gives MIXED, which resets
            // the stored streak to 0.
            PathType.TYPE_EXTERNAL -> {
                when (currentPathType) {
                    PathType.TYPE_INTERNAL_GDATA, PathType.TYPE_MIXED -> PathType.TYPE_MIXED
                    else -> PathType.TYPE_EXTERNAL
                }
            }

            PathType.TYPE_INTERNAL_GDATA -> {
                when (currentPathType) {
                    PathType.TYPE_EXTERNAL, PathType.TYPE_MIXED -> PathType.TYPE_MIXED
                    else -> PathType.TYPE_INTERNAL_GDATA
                }
            }

            else -> currentPathType
        }

        currentPathType = newPathType
        // Called on every accepted report, even when the type is unchanged. An unknown input keeps
        // the current type and still records it, while the same-date guard prevents double
        // counting.
        updateConsecutiveDays(currentPathType)
    }
}
