/*
 * Gets mask packets ready so their frames can be read. loadResource stops if the packet is already
 * marked cached. Otherwise it decompresses a file already on disk, or starts a download that is
 * limited per key. Either path may record a playback speed once decompression succeeds. readFrame
 * reads frame bytes from the memory cache by packet key, and release cancels the download ids
 * still held in taskIds.
 */
package tv.acfun.core.player.mask.cache

import android.content.Context
import android.os.Handler
import com.velbeno.download.DownloadManager
import mask.data.MaskFrameInfo
import mask.data.MaskPacketInfo
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.util.LogUtils

internal class ResourceManager(
    context: Context,
    private val resourceHandler: Handler,
    private val maskManager: KSDanmakuMaskManager
) {

    companion object {
        /**
         * Minimum gap in milliseconds between download attempts for the same packet key.
         */
        private const val RESOURCE_DOWNLOAD_INTERVAL: Long = 4000
    }

    private val taskIds: MutableMap<String, Int> = LinkedHashMap()
    private val nextLoadTimes: MutableMap<String, Long> = LinkedHashMap()

    init {
        ResourceDiskCache.init(context)
    }

    fun readFrame(frameInfo: MaskFrameInfo): ByteArray? {
        return ResourceMemoryCache.get(frameInfo.packetInfo.key)
            ?.readFrame(frameInfo.frameIndex)
    }

    private fun reportSpeed(packetInfo: MaskPacketInfo) {
        // The speed is set only once; any positive stored value skips this.
        if (maskManager.getSpeed() > 0) {
            return
        }
        if (packetInfo.index < 10) {
            return
        }
        // Needs index of at least 10; e.g. range 0..20000 at index 10 gives 2000.0.
        val speed =
            (packetInfo.packetTimeRange.end - packetInfo.packetTimeRange.start) / packetInfo.index.toDouble()
        maskManager.setSpeed(speed)
    }

    fun loadResource(packetInfo: MaskPacketInfo, memoryCache: Boolean = false) {
        if (packetInfo.isCached) {
            if (memoryCache) {
                ResourceMemoryCache.get(packetInfo.key)
            }
            return
        }
        val packetFile = ResourceDiskCache.getFile(packetInfo.videoId, packetInfo.key)
        if (packetFile != null && packetFile.exists()) {
            if (!packetInfo.isCached) {
                LogUtils.d("ResourceManager", "${packetInfo.key} is in disk  cache")
                ResourceUtil.decompress(packetInfo) { success, info ->
                    if (success) {
                        reportSpeed(info)
                    }
                }
            }
            return
        }
        // A key never tried defaults to 0, so it downloads at once; an attempt at t=1000 blocks
        // retries until t=5000.
        val loadTime = nextLoadTimes[packetInfo.key] ?: 0L
        if (loadTime <= System.currentTimeMillis()) {
            // Set before the download starts, so a repeat call within the interval does nothing.
            nextLoadTimes[packetInfo.key] = System.currentTimeMillis() + RESOURCE_DOWNLOAD_INTERVAL
            val taskId = ResourceUtil.download(packetInfo) {
                // The callback is posted to resourceHandler, so the taskIds change and
                // decompression run on that handler's thread.
                resourceHandler.post {
                    taskIds.remove(packetInfo.key)
                    ResourceUtil.decompress(packetInfo) { success, info ->
                        if (success) {
                            reportSpeed(info)
                        } else {
                            LogUtils.e("ResourceManager", "Error when decompress resource ${info.key}")
                        }
                    }
                }
            }
            // A null id is not stored, so release cannot cancel that download.
            if (taskId != null) {
                taskIds[packetInfo.key] = taskId
            }
        }
    }

    fun release() {
        cancelTasks()
    }

    private fun cancelTasks() {
        ResourceDiskCache.clear()
        taskIds.values.forEach { id ->
            DownloadManager.getInstance().cancel(id)
        }
        taskIds.clear()
    }

}
