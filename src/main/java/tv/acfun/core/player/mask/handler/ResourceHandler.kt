/*
 * Runs mask-resource work on one Looper thread. It parses a VTT mask resource, taken from inline
 * text or a downloaded file, into a MaskResourceInfo tied to one video id. It then answers each
 * frame request by finding the packet and frame that cover a playback time, reading that frame
 * through ResourceManager and passing the filled MaskTask back through frameCallback. Callers use
 * requestPrepare, requestFrame and reset, which post MSG_PREPARE, MSG_LOAD_FRAME and MSG_RESET for
 * handleMessage to run in queue order. loadingFrames records frames already read, so no frame is
 * read twice, and later packets are parsed ahead after each successful read.
 */
package tv.acfun.core.player.mask.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import debug.MaskDebug

import maskdata.MaskPacket
import maskdata.MaskResourceInfo
import maskdata.MaskResult
import maskdata.MaskTask
import maskdata.PendingMask
import maskdata.VttContent

import tracker.PacketTracker

import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.cache.ResourceManager
import tv.acfun.core.player.mask.cache.ResourceUtil
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.util.LogUtils

/**
 * The constructor parameters are copied into the private fields in the init block at the end of
 * the class.
 */
class ResourceHandler(appContext: Context, looper: Looper, manager: KSDanmakuMaskManager,  frameCallback:(MaskTask)->Unit) :
    Handler(looper) {

    private val frameCallback:(MaskTask)->Unit
    private val appContext: Context
    private var resourceInfo: MaskResourceInfo? = null
    private val manager: KSDanmakuMaskManager
    /**
     * Built on first use, with this handler passed in. Any access to it, including from
     * clearResource, creates it.
     */
    val resourceManager:ResourceManager by lazy {
        ResourceManager(appContext, this, manager)
    }

    /**
     * Video id of the loaded resource. loadFrame drops tasks for any other id, and it is null
     * again after clearResource.
     */
    private var resourceKey: String? = null
    /**
     * Keyed by PendingMask.key. It is exposed through getLoadingFrames, and this class removes an
     * entry only when a frame read fails.
     */
    private val loadingFrames //正在加载的mask
            : ConcurrentHashMap<String, PendingMask> = ConcurrentHashMap()

    fun downloadVttFile(vtt: VttContent, retryTimes: Int) {
        val vttUrl = vtt.vttUrl
        if (vttUrl != null) {
            ResourceUtil.downloadVtt(
                vtt.videoId, vttUrl
            ) { success, cacheFile ->
                if (!success || cacheFile == null || !cacheFile.exists()) {
                    LogUtils.e(TAG) {
                        "download vtt url failed,videoId = " + vtt.videoId + ",url = " + vttUrl
                    }
                    // prepareMaskResource starts at 0, so attempts 0 and 1 each retry on failure
                    // and attempt 2 stops: at most three downloads.
                    if (retryTimes <= 1) {
                        downloadVttFile(vtt, retryTimes + 1)
                    }
                } else {
                    // A successful download is parsed the same way as inline content.
                    loadResource(vtt.videoId, FileInputStream(cacheFile), vttUrl)
                }
            }
        } else {
            LogUtils.e(TAG) {
                "vtt url is empty , videoId = " + vtt.videoId
            }
        }
    }

    fun getLoadingFrames(): ConcurrentHashMap<String, PendingMask> {
        return loadingFrames
    }

    /**
     * 加载当前时间对应的mask帧
     *
     * @param task
     */
    fun requestFrame(task: MaskTask) {
        //在ResourceHandler线程中加载frame
        obtainMessage(MSG_LOAD_FRAME, task).sendToTarget()
    }

    /**
     * An obj of the wrong type is silently dropped for PREPARE and LOAD_FRAME.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_RESET -> {
                clearResource()
            }
            MSG_PREPARE -> {
                val vtt = msg.obj as? VttContent
                if (vtt != null) {
                    prepareMaskResource(vtt)
                }
            }
            MSG_LOAD_FRAME ->
                if (msg.obj is MaskTask) loadFrame(msg.obj as MaskTask)
        }
    }

    /**
     * 当前线程：ResourceHandler
     *
     * @param task
     */
    fun loadFrame(task: MaskTask) {
        LogUtils.d(TAG) { "Load Frame start, time = " + task.time }
        val time = task.time

        //不是正在播放的视频
        if (resourceKey != task.videoId) {
            // A stale task returns here without frameCallback being invoked.
            return
        }
        val resourceInfo = resourceInfo
        // packets is searched in entry order, and the first key whose range contains the time is
        // used.
        if (resourceInfo != null) { //vtt数据已加载
            //1 找到当前帧的mask数据
            val packetInfo = resourceInfo.packets.entries
                .asSequence()
                .find { (key) -> key.contains(time) }
                ?.value
            if (packetInfo != null) { //当前帧找到相应的packet
                //将数据解析
                resourceManager.parsePacket(packetInfo, true)

                val pendingFrame = packetInfo.frames
                    .asSequence()
                    .find { it.contains(time) }
                if (pendingFrame != null) { //找到待显示的mask
                    // An invalid task returns after the packet is parsed but before anything is
                    // marked as loading, and no callback is made.
                    if (!manager.isTaskValid(task)) {
                        LogUtils.d(TAG) { "task is not valid" }
                        return
                    }
                    //判断当前 用于显示的 mask 是否在 loading
                    val loadingFrame = loadingFrames[pendingFrame.key]
                    // A frame already in loadingFrames is not read twice; unless the task is already
                    // at that frame's startTime, it is re-run there, marked as a retry, and this call returns.
                    if (loadingFrame != null) {
                        LogUtils.d(TAG) { "frame is already loading" }
                        if (task.time != loadingFrame.startTime) {
                            val retryTask = MaskTask(task.videoId, loadingFrame.startTime, true)
                            loadFrame(retryTask)
                        }
                        return
                    }
                    //将mask 添加到 loading 中
                    loadingFrames.put(pendingFrame.key, pendingFrame)
                    // The frame is marked as loading before the read, and the mark stays after a
                    // successful read.
                    val frameContent = resourceManager.readFrame(pendingFrame)
                    if (frameContent != null) { //读取到了 mask 数据
                        // The result carries the task's own time, startTime and requestId, so the
                        // consumer can match it to its request.
                        val result = MaskResult(task.videoId, ResultCode.SUCCESS, task.time, task.startTime, task.requestId)
                        result.setContent(frameContent)
                        result.setFrameIndex(pendingFrame.index)
                        // Measured from the task's creation time: for example, a task started at
                        // 1000 ms and finished at 1040 ms gives an elapsed time of 40.
                        task.elapsed = System.currentTimeMillis() - task.startTime
                        LogUtils.d(TAG) { "Got content to load frame at $time" }
                        task.pendingMask = pendingFrame
                        task.result = result
                        frameCallback.invoke(task)
                        // Packets are parsed ahead only after the callback, so the current frame
                        // is delivered first.
                        preloadPackets(packetInfo)
                    } else {
                        LogUtils.d(TAG) { "load frameContent failed" }
                        // The loading mark is dropped so that a later request can try this frame
                        // again. The task is returned with no result.
                        loadingFrames.remove(pendingFrame.key)
                        frameCallback.invoke(task)
                    }
                } else {
                    LogUtils.d(TAG) { "Load Frame: cannot find current frame info at $time" }
                    // When no frame or packet matches, the task is still returned, with no result
                    // set.
                    frameCallback.invoke(task)
                }
            } else {
                LogUtils.d(TAG) { "Load Frame: cannot find current packet at $time" }
                frameCallback.invoke(task)
            }
        } else {
            // Unlike the branches above, this one makes no callback.
            LogUtils.d(TAG) { "Load Frame: No current resource info at $time" }
        }
    }

    /**
     * A null or invalid parse, or an exception, leaves the earlier resourceKey and resourceInfo in
     * place.
     */
    fun loadResource(videoId: String?, inputStream: InputStream, url: String?) {
        try {
            val resourceInfo = ResourceUtil.parseResource(videoId, inputStream, url)
            if (resourceInfo != null) {
                if (!resourceInfo.isValid) {
                    LogUtils.d(TAG) {
                        "Parsed mask resource info invalid: " + resourceInfo
                    }
                    return
                }
                //设置 resourceInfo
                resourceKey = videoId
                this.resourceInfo = resourceInfo
                LogUtils.d(TAG) { "Resource parse success." }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, e) { "prepare resource failed." }
        }
    }

    // 从给定的packet起，依次预加载后续的packet
    fun preloadPackets(packetInfo: MaskPacket?) {
        var packetInfo: MaskPacket? = packetInfo
        // With preloadCount 2, the packet after the given one and the packet after that are
        // parsed. The loop stops early once findNextPacket returns null.
        for (i in 1..preloadCount) {
            if (packetInfo == null) {
                break
            }
            packetInfo = findNextPacket(packetInfo)
        }
    }

    fun prepareAllPackets() {
        resourceInfo?.let {
            val allPackets = it.packets
            if (!allPackets.isNullOrEmpty()) {
               // Every packet except the first one in map order is prepared with false, and each
               // key is added and committed to PacketTracker one at a time.
               allPackets.values.drop(1)
                   .forEach { packet ->
                       resourceManager.preparePacket(packet, false)
                       PacketTracker.let { tracker ->
                           tracker.add(packet.key)
                           tracker.commit()
                       }
                   }
            }
        }
    }

    /**
     * @param packetInfo 当前
     */
    private fun findNextPacket(packetInfo: MaskPacket): MaskPacket? {
        val info = resourceInfo
        if (info != null) {
            // The next packet is found at the time just past this packet's last frame: a last
            // frame at 4999 looks up 5000.
            val packet =
                info.findPacket(packetInfo.lastFrame.time + 1)
            if (packet != null) {
                resourceManager.parsePacket(packet, false)
                return packet
            }
        }
        return null
    }

    fun prepareMaskResource(vtt: VttContent) {
        LogUtils.d(TAG) { "Preparing mask resource: $vtt" }
        val content = vtt.content
        if (content != null) {
            loadResource(
                vtt.videoId,
                ByteArrayInputStream(content.toByteArray(Charsets.UTF_8)),
                vtt.vttUrl
            )
        } else {
            // When content is null, the VTT is downloaded and parsed in the download callback.
            downloadVttFile(vtt, 0)
        }
        // This runs right after the load call and uses whatever resourceInfo is set at that point.
        prepareAllPackets()
    }

    fun reset() {
        scheduleReset()
    }

    fun scheduleReset() {
        // All queued messages, including pending frame loads and prepares, are dropped first, so
        // the reset is the next message handled.
        removeCallbacksAndMessages(null)
        sendEmptyMessage(MSG_RESET)
    }

    fun clearResource() {
        // With the key cleared, loadFrame returns early for any task that has a non-null video id.
        resourceKey = null
        resourceInfo = null
        resourceManager.clear()
    }

    //在ResourceHandler线程中准备资源
    fun requestPrepare(vttContent: VttContent) {
        obtainMessage(MSG_PREPARE, vttContent).sendToTarget()
    }

    companion object {
        private const val TAG = "ResourceHandler"
        private const val MSG_RESET = 0
        private const val MSG_PREPARE = 1
        private const val MSG_LOAD_FRAME = 2
        /**
         * The number of packets parsed ahead is 1 on a device level below 2, and 2 otherwise.
         */
        private val preloadCount = if (MaskDebug.deviceLevel() < 2) 1 else 2
    }

    init {
        this.appContext = appContext
        this.manager = manager
        this.frameCallback = frameCallback
    }
}
