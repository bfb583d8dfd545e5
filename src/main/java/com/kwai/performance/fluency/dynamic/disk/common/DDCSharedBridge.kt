/*
 * Resolves and caches the directories the disk cache works with: a per-process cache root under
 * the app cache directory, the app's internal data directory, its external-storage package
 * directory and a private "gdata" directory, plus a shared preferences file. Each path getter
 * fills its backing field on first use and returns the cached string after that. INNER_PATH and
 * SDCARD_PATH fall back to a path built from the package name when the platform gives no
 * directory. DDCCacheUtils pairs these paths with the two package-style prefixes to rewrite paths.
 */
package com.kwai.performance.fluency.dynamic.disk.common

import android.content.SharedPreferences
import com.kuaishou.gifshow.files.getExternalFilesDirQuietly
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.getProcessName
import com.velbeno.utility.GlobalConfig
import java.io.File

object DDCSharedBridge {
    private const val DDC = "dynamic-disk-cache"

    /**
     * Opened as soon as the object is first initialised, not on demand.
     */
    val PREFERENCES: SharedPreferences =
        MonitorManager.getSharedPreferences("Performance_Default")

    private var _cacheRootDir: String? = null
    private var _innerPath: String? = null
    private var _sdCardPath: String? = null
    private var _gdataPath: String? = null

    const val INNER_PACKAGE: String = "/innerPackage"
    const val SDCARD_PACKAGE: String = "/sdCardPackage"
    /**
     * Computed eagerly at object initialisation through the SDCARD_PATH getter, which works
     * because _sdCardPath is declared above and already holds null by then.
     */
    val SDCARD_PATH_FILES: String = "$SDCARD_PATH${File.separator}files"

    /**
     * 缓存内容存放的路径
     */
    val CACHE_ROOT_DIR: String
        get() {
            if (_cacheRootDir == null) {
                val application = MonitorManager.getApplication()
                // Ends with a separator, so callers can append a file name directly.
                _cacheRootDir = application.cacheDir.absolutePath + File.separator + DDC +
                        File.separator + getProcessName() + File.separator
            }

            return _cacheRootDir!!
        }

    val INNER_PATH: String
        get() {
            if (_innerPath == null) {
                // _innerPath = /data/data/com.xx
                _innerPath =
                    MonitorManager.getApplication().filesDir.parentFile?.absolutePath
                        ?: ("/data/user/0/" + MonitorManager.getApplication().packageName)
            }

            return _innerPath!!
        }

    val SDCARD_PATH: String
        get() {
            if (_sdCardPath == null) {
                // _sdCardPath = Android/data/com.xx
                _sdCardPath =
                    MonitorManager.getApplication().getExternalFilesDirQuietly("")
                        ?.parentFile?.absolutePath
                        ?: ("/storage/emulated/0/Android/data/" + MonitorManager.getApplication()
                            .packageName)
            }

            return _sdCardPath!!
        }

    val GDATA_PATH: String
        get() {
            if (_gdataPath == null) {
                _gdataPath = GlobalConfig.CONTEXT.getDir("gdata", 0).absolutePath
            }

            return _gdataPath ?: GlobalConfig.CONTEXT.getDir("gdata", 0).absolutePath
        }
}
