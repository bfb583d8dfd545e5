/*
 * Deletes leftover bundle install directories for each platform in two phases: a throttled scan
 * records candidate directories as string sets in shared preferences, and a later call to
 * tryToClean deletes what the previous scan recorded. Empty bundleId directories are handled on
 * the calling thread. Unbind version directories are deleted and then rescanned in one task on the
 * IO scheduler. Since cleanup runs before the scan, paths found by a scan are only deleted on the
 * next call. Each phase can be switched off through its own ExpConfig flag.
 */
package com.kwai.kxb.storage.clean

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.KxbSharedPreferences
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.utils.KxbSchedulers
import com.velbeno.utility.io.FileUtils
import java.io.File

object UnbindCleaner {

    // 缓存上次检测时间的key后缀
    private const val LAST_SCAN_TIMESTAMP_SUFFIX = "_unbind_last_scan_time"
    // 缓存待删除解绑文件的key后缀
    private const val UNBIND_DIR_CLEAN_SUFFIX = "_unbind_dirs_to_clean_v2"
    // 缓存待删除的空的bundleId目录的key后缀
    private const val EMPTY_BUNDLE_ID_DIR_CLEAN_SUFFIX = "_empty_bundle_id_dirs_to_clean"

    private fun getUnbindDirCleanKey(platformType: PlatformType) =
        "${platformType.name}${UNBIND_DIR_CLEAN_SUFFIX}"

    private fun getEmptyBundleIdDirCleanKey(platformType: PlatformType) =
        "${platformType.name}${EMPTY_BUNDLE_ID_DIR_CLEAN_SUFFIX}"

    private fun getLastScanTimestampKey(platformType: PlatformType) =
        "${platformType.name}${LAST_SCAN_TIMESTAMP_SUFFIX}"

    fun tryToClean(platformType: PlatformType, bundleEntities: List<BundleEntity>) {
        cleanEmptyBundleIdDirs(platformType)

        // Deleting first and scanning afterwards keeps a scan's results from being acted on in the
        // same pass. The timestamp is only stored after the scan finishes, so a scan that throws
        // is retried on the next call.
        KxbSchedulers.IO.scheduleDirect {
            cleanUnbindDirs(platformType)

            if (canScan(platformType)) {
                scanPendingCleanDirs(platformType, bundleEntities)
                setScanTimestamp(platformType)
            }
        }
    }

    /**
     * 距上次scan超过ExpConfig.unbindCleanInterval才再执行scan
     */
    private fun canScan(platformType: PlatformType): Boolean {
        val lastScanTimestampKey = getLastScanTimestampKey(platformType)
        val lastScanTimestamp = KxbSharedPreferences.kxbCommonSharedPreferences.getLong(lastScanTimestampKey, 0)
        // Zero is the default from getLong, which means no scan was ever stored, so the first call
        // always scans. Otherwise, with a last scan at 1000 and a current time of 5000, the
        // difference of 4000 ms is compared against the interval.
        if (lastScanTimestamp == 0L) {
            return true
        }
        return System.currentTimeMillis() - lastScanTimestamp >= ExpConfig.getUnbindCleanInterval()
    }

    private fun cleanEmptyBundleIdDirs(platformType: PlatformType) {
        if (!ExpConfig.isEmptyBundleIdDirCleanEnabled()) {
            return
        }
        val emptyBundleIdDirCleanKey = getEmptyBundleIdDirCleanKey(platformType)
        val toCleanDirs: Set<String>? =
            KxbSharedPreferences.kxbCommonSharedPreferences.getStringSet(
                emptyBundleIdDirCleanKey,
                emptySet()
            )
        toCleanDirs?.forEach {
            // Emptiness is checked again because a version may have been installed since the scan.
            // A listing of null, as for a directory that no longer exists, also counts as empty.
            if (File(it).listFiles().isNullOrEmpty()) {
                kxbLog.i("[$platformType]", "clean empty bundleId dir: $it")
                FileUtils.deleteQuietly(File(it))
            }
        }
        // The recorded set is consumed once. Directories that were skipped are dropped and must be
        // found again by a later scan.
        KxbSharedPreferences.kxbCommonSharedPreferences.edit()
            .remove(emptyBundleIdDirCleanKey)
            .apply()
    }

    private fun cleanUnbindDirs(platformType: PlatformType) {
        // 1. 检查有没有缓存待删除目录，有的话删除掉
        if (!ExpConfig.isUnbindCleanEnabled()) {
            return
        }
        val unbindDirCleanKey = getUnbindDirCleanKey(platformType)
        val toCleanDirs: Set<String>? = KxbSharedPreferences.kxbCommonSharedPreferences.getStringSet(
            unbindDirCleanKey,
            emptySet()
        )
        // Unlike empty bundleId directories, these paths are deleted without a second check.
        toCleanDirs?.forEach {
            kxbLog.i("[$platformType]", "clean unbind dir: $it")
            FileUtils.deleteQuietly(File(it))
        }
        KxbSharedPreferences.kxbCommonSharedPreferences.edit()
            .remove(unbindDirCleanKey)
            .apply()
    }

    private fun setScanTimestamp(platformType: PlatformType) {
        // 3. 更新检测时间
        val lastScanTimestampKey = getLastScanTimestampKey(platformType)
        KxbSharedPreferences.kxbCommonSharedPreferences.edit()
            .putLong(lastScanTimestampKey, System.currentTimeMillis()).apply()
    }

    private fun scanPendingCleanDirs(platformType: PlatformType, bundlesInDB: List<BundleEntity>) {
        // IO操作，不要放在主线程运行
        // 遍历文件夹，和DB里的安装目录比对，看哪些已经可以清理掉了，记录到SP里
        val installRootDir = KxbDir.getInstallRootDir(platformType)
        if (!installRootDir.exists()) {
            return
        }
        // The direct children of the install root are bundleId directories. Their children are the
        // version directories.
        val versionDirs = installRootDir.listFiles()?.toList().orEmpty()
        // 4. 寻找已经没有version目录的bundleId目录记录到SP
        val bundleIdDirsToClean = mutableSetOf<String>()
        // 5. 寻找需要清理的解绑版本目录，记录到SP
        val unbindDirsToClean = mutableSetOf<String>()
        versionDirs.forEach { bundleIdDir ->
            val files = bundleIdDir.listFiles()?.toList()
            // A null listing, such as for a plain file or an I/O error, is treated the same as an
            // empty directory.
            if (files.isNullOrEmpty()) {
                if (ExpConfig.isEmptyBundleIdDirCleanEnabled()) {
                    bundleIdDirsToClean.add(bundleIdDir.absolutePath)
                    kxbLog.i("[$platformType]", "find empty bundleId dir: $bundleIdDir")
                }
                return@forEach
            }

            // This set covers every entity in the list, not just the current bundleId, and each
            // entity must have a non-null installDirPath.
            val bundleIdVersionDirs = bundlesInDB.map { it.installDirPath!! }.toSet()

            files.forEach { versionDir ->
                if (isUnbindDir(versionDir, bundleIdVersionDirs)) {
                    unbindDirsToClean.add(versionDir.absolutePath)
                    kxbLog.i("[$platformType]", "find unbind dir: $versionDir")
                }
            }
        }
        if (ExpConfig.isEmptyBundleIdDirCleanEnabled()) {
            // 记录到SP
            val emptyBundleIdDirCleanKey = getEmptyBundleIdDirCleanKey(platformType)
            KxbSharedPreferences.kxbCommonSharedPreferences.edit()
                .putStringSet(emptyBundleIdDirCleanKey, bundleIdDirsToClean)
                .apply()
        }

        // 记录到SP
        val unbindDirCleanKey = getUnbindDirCleanKey(platformType)
        // This overwrites any earlier set, even with an empty one.
        KxbSharedPreferences.kxbCommonSharedPreferences.edit()
            .putStringSet(unbindDirCleanKey, unbindDirsToClean)
            .apply()
    }

    /**
     * 比对文件夹实际lastModified和DB里的installDirPath，看是否为解绑版本
     */
    private fun isUnbindDir(dir: File, bundleIdVersionDirs: Set<String>): Boolean {
        val lastModified = dir.lastModified()
        // File.lastModified returns 0 when the time cannot be read, so such directories are kept.
        if (lastModified == 0L) {
            kxbLog.i("lastModified get 0, ignore: $dir")
            return false
        }
        // Directories touched after KxbManager.initTime may have been installed during this
        // session, so they are never treated as unbound.
        if (lastModified > KxbManager.initTime) {
            kxbLog.i("lastModified after kxb init, ignore: $dir")
            return false
        }
        val dirPath = dir.absolutePath
        // With the package com.example.app, the path /data/user/0/com.example.app/files/b1/v2
        // becomes /files/b1/v2. A DB path of /data/user/0/com.example.app/files/b1/v2/main then
        // matches through the separator check.
        val relativePath = getRelativePath(dirPath)
        // 把路径在DB里搜索一下，如果找到了，说明是仍然有效的目录
        return !bundleIdVersionDirs.any {
            // A version dir counts as live if any DB install path ends with the part of its path
            // after the package name, or contains that part followed by a path separator.
            it.endsWith(relativePath) || it.contains(relativePath + File.separator)
        }
    }

    private fun getRelativePath(dirPath: String): String {
        // 取包名之后的部分作为相对路径，找不到包名时返回原路径
        val packageName = KxbManager.context.packageName
        // The cut is made at the first occurrence of the package name. Paths from different roots
        // with the same tail can therefore match each other.
        val indexToCut = dirPath.indexOf(packageName)
        if (indexToCut == -1) {
            return dirPath
        }
        return dirPath.substring(indexToCut + packageName.length)
    }
}
