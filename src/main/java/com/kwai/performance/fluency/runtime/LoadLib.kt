package com.kwai.performance.fluency.runtime

import android.util.Log
import com.velbeno.utility.SafelyLibraryLoader
import java.io.File

object LoadLib {
    private const val TAG = "BlockerLib"
    private const val MAX_BLOCK_MS = 5000L


    /**
     * 加载 so，并在 native 层配置 blocker（时长上限为 MAX_BLOCK_MS）
     * @param lib so name
     * @param timeoutMs block 时长，必须大于 0
     * @param blockMarkerPath 一个标记文件
     * @return [Boolean] 加载库是否成功
     */
    @JvmStatic
    fun loadLib(lib: String, timeoutMs: Long, blockMarkerPath: File): Boolean {
        Log.d(TAG, "prepare load $lib ")
        // Rejected before the library is loaded, so nothing native is configured.
        if (timeoutMs <= 0) {
            Log.e(TAG, " illegal block duration which should be greater than 0")
            return false
        }
        var result = false
        try {
            result = SafelyLibraryLoader.loadLibrary(lib)
        } catch (e: Throwable) {
            result = false
        }
        // Durations over 5000 ms are clamped, e.g. 8000 becomes 5000.
        val limitDuration: Long = if (timeoutMs > MAX_BLOCK_MS) {
            MAX_BLOCK_MS.also {
                println("block seconds $timeoutMs")
            }
        } else {
            timeoutMs
        }

        val path = blockMarkerPath.absolutePath
        // Called only when loading succeeded; otherwise the native method is unbound.
        if (result) ensureConfigBlocker(path, limitDuration)
        // The marker file is created after configuring; failing to create it returns false even if
        // the load succeeded.
        if (!blockMarkerPath.exists()) {
            try {
                blockMarkerPath.createNewFile()
            } catch (e: Throwable) {
                return false
            }
        }
        return result
    }

    @JvmStatic
    private external fun ensureConfigBlocker(markerPath: String, limitDuration: Long)
}
