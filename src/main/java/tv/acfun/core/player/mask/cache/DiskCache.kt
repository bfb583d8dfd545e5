/*
 * Maps video and packet ids to files under one cache root in the app's cache directory, with one
 * subdirectory per hashed video id and one file per hashed packet id. init must run first; until
 * then cacheRoot is null and every lookup returns null. clearOldFiles keeps only the most recently
 * modified entries, and touchVideoDir refreshes a video's time so it is kept.
 */
package tv.acfun.core.player.mask.cache

import android.content.Context
import java.io.File
import tv.acfun.core.player.mask.DebugConfig
import tv.acfun.core.player.mask.util.MD5

object DiskCache {

    private var cacheRoot: File? = null

    private var initialized = false

    fun hashVideoId(videoId: String) = MD5.md5(videoId)

    fun hashPacketId(packetId: String) = MD5.md5(packetId)

    fun getPacketFile(videoId: String, packetId: String): File? {
        return getVideoDir(videoId)?.let {
            File(it, hashPacketId(packetId))
        }
    }

    fun getVideoDir(videoId: String): File? {
        val cacheDir = cacheRoot ?: return null
        val videoDir = File(cacheDir, hashVideoId(videoId))
        // Creates the directory on first use; an exception here yields null.
        return runCatching {
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }
            videoDir
        }.getOrNull()
    }

    fun touchVideoDir(videoId: String) {
        getVideoDir(videoId)?.setLastModified(System.currentTimeMillis())
    }

    fun getVttFile(videoId: String): File? {
        return getVideoDir(videoId)?.let {
            File(it, "vtt")
        }
    }

    @Synchronized
    fun init(context: Context) {
        // Repeat calls keep the first root.
        if (initialized) {
            return
        }
        val appContext = context.applicationContext
        val cacheRoot = File(appContext.cacheDir, "DanmakuMaskGZ")
        runCatching {
            if (!cacheRoot.exists()) {
                cacheRoot.mkdirs()
            }
        }
        this.cacheRoot = cacheRoot
        initialized = true
    }

    fun clearOldFiles() {
        if (!initialized) {
            return
        }
        val root = cacheRoot ?: return
        // Sorts entries newest first and deletes all past the first maxCacheFiles; with a limit of
        // 2 and five directories, the three oldest go.
        root.listFiles()?.sortedByDescending { it.lastModified() }?.drop(DebugConfig.maxCacheFiles())?.forEach { file ->
           runCatching { file.deleteRecursively() }
        }
    }
}
