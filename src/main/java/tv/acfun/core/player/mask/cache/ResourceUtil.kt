/*
 * Fetches, caches and loads danmaku mask resources. A VTT-style playlist is parsed into a
 * ResourceInfo whose lookup maps time ranges to PacketInfo entries carrying resolved packet URLs.
 * startDownload saves each packet to the CacheFiles path that loadResourceToMemory later reads.
 * loadResourceToMemory decodes that gzip packet into a frame list and a PacketBuffer stored in
 * MemoryCache. A packet must be downloaded before it is loaded, since loading returns without a
 * callback when the file is absent. needCDNReport and downloadTaskType are shared by every request
 * built here.
 */
package tv.acfun.core.player.mask.cache

import android.net.Uri
import android.os.HandlerThread
import com.velbeno.download.DownloadManager
import com.velbeno.download.DownloadTask
import com.velbeno.download.SimpleDownloadListener
import geometry.SizeF2
import model.FrameSlice
import model.PacketInfo
import model.ResourceInfo
import storage.CacheFiles
import storage.MemoryCache
import storage.PacketBuffer
import tv.acfun.core.player.mask.util.LogUtils
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

object ResourceUtil {

    private const val TAG = "ResourceUtil"

    /**
     * Read when each request is built in startDownload or downloadResource, so changing this flag
     * or downloadTaskType affects only requests started afterwards.
     */
    var needCDNReport = true
    var downloadTaskType = DownloadTask.DownloadTaskType.IMMEDIATE

    private const val MASK_BIZ_NAME = "streamapp_danmaku_mask"
    /**
     * 64 KiB, used as the gzip and buffered-stream buffer size and as the upper bound of each read
     * chunk in readFrameBytes.
     */
    private const val BUFFER_SIZE = 64 * 1024

    /**
     * Created and started on first access only; nothing in this object stops the thread.
     */
    val resourceThread: HandlerThread by lazy {
        HandlerThread("DanmakuMask:resource").apply {
            start()
        }
    }

    fun resolveUrl(baseUrl: String?, vttUrl: String): String {
        if (baseUrl == null) {
            return vttUrl
        }
        return try {
            val parsedUri = Uri.parse(vttUrl)
            if (parsedUri.isRelative) {
                if (vttUrl.startsWith('/')) {
                    baseUrl + vttUrl
                } else {
                    "$baseUrl/$vttUrl"
                }
            } else {
                vttUrl
            }
        } catch (th: Throwable) {
            vttUrl
        }
    }

    /**
     * Returns with no callback if the packet is already loaded or its file is missing; otherwise
     * onResult is called with true after caching or false after failure.
     */
    fun loadResourceToMemory(packetInfo: PacketInfo, onResult: (succeeded: Boolean, packetInfo: PacketInfo) -> Unit) {
        if (packetInfo.isLoaded()) {
            return
        }
        val fileKey = packetInfo.getFileKey()
        val packetId = packetInfo.getPacketId()
        val packetFile = CacheFiles.getPacketFile(fileKey, packetId)
        if (packetFile != null && packetFile.exists()) {
            val start = System.currentTimeMillis()
            try {
                // Reads a big-endian gzip layout: an int frame count, then per frame an int
                // offset, an int size and 8 skipped bytes, then all frame bodies back to back in
                // index order.
                val dataStream = DataInputStream(BufferedInputStream(GZIPInputStream(FileInputStream(packetFile), BUFFER_SIZE), BUFFER_SIZE))
                try {
                    dataStream.use { dis ->
                        val frameCount = dis.readInt()
                        if (frameCount < 0) {
                            throw IOException("Invalid frame count: $frameCount")
                        }
                        var lastFrame: FrameSlice? = null
                        val frames = ArrayList<FrameSlice>(10)
                        for (i in 0 until frameCount) {
                            val offset = dis.readInt()
                            val size = dis.readInt()
                            if (size < 0) {
                                throw IOException("Invalid frame size: $size")
                            }
                            dis.skipBytes(8)
                            val currentFrame = FrameSlice(i, offset, size, packetInfo)
                            // Chains each frame to its successor by id, so frames form a linked
                            // sequence in index order.
                            lastFrame?.setNextId(currentFrame.getId())
                            frames.add(currentFrame)
                            lastFrame = currentFrame
                        }
                        // The previous frame list is replaced only after the whole index has been
                        // read, so a bad count or size throws before the list is touched.
                        packetInfo.getFrames().clear()
                        packetInfo.getFrames().addAll(frames)
                        // The final frame's next id is set to the header's frame count plus one,
                        // not to the id of any frame in this packet.
                        lastFrame?.setNextId(packetInfo.getHeader().getFrameCount() + 1)
                        packetInfo.setFrameCount(frameCount)
                        val packetContent = PacketBuffer()
                        // Bodies are read sequentially using each frame's size; the stored offset
                        // plays no part in reading.
                        packetInfo.getFrames().forEach { frame ->
                            val bytes = readFrameBytes(dis, frame.getSize())
                            packetContent.append(bytes)
                        }
                        // Stored under the packet id before onResult reports success.
                        MemoryCache.put(packetInfo.getPacketId(), packetContent)
                        onResult(true, packetInfo)
                    }
                } catch (th: Throwable) {
                    // Errors while reading the packet are passed on; use has already closed the stream.
                    throw th
                }
            } catch (th: Throwable) {
                // Reached when opening or reading the file fails; the packet file is then deleted so a
                // later load does not retry the same file.
                LogUtils.e(TAG, "loadResourceToMemory failed", th)
                try {
                    // A failed delete is ignored, and onResult(false) is still called.
                    packetFile.delete()
                } catch (th1: Throwable) {
                }
                onResult(false, packetInfo)
            }
            // Logged after both success and failure, so the cost includes failed attempts.
            LogUtils.d(TAG, "loadResourceToMemory  zip to memory, packetId = ${packetInfo.getPacketId()}" +
                    ",cost = ${System.currentTimeMillis() - start}")
            return
        }
        LogUtils.d(TAG, "Decompress source file not found: ${packetInfo.getPacketId()}")
    }

    /**
     * Loops because read may return fewer bytes than asked. For size 100000 the buffer holds 65536
     * bytes, so two reads of 65536 and 34464 are typical. Size 0 returns an empty array without
     * reading, and an early end of stream throws EOFException.
     */
    private fun readFrameBytes(input: DataInputStream, size: Int): ByteArray {
        val out = ByteArrayOutputStream(minOf(size, BUFFER_SIZE))
        val buffer = ByteArray(minOf(size, BUFFER_SIZE))
        var remaining = size
        while (remaining > 0) {
            val read = input.read(buffer, 0, minOf(remaining, buffer.size))
            if (read < 0) {
                throw EOFException("Unexpected end of packet data")
            }
            out.write(buffer, 0, read)
            remaining -= read
        }
        return out.toByteArray()
    }

    /**
     * Returns null when either the directory or the packet file cannot be obtained; otherwise
     * returns what DownloadManager.start returns. The file name matches CacheFiles.getPacketFile
     * for the same key and id, which is where loadResourceToMemory looks.
     */
    fun startDownload(packetInfo: PacketInfo, onComplete: () -> Unit): Int? {
        val fileKey = packetInfo.getFileKey()
        val dir = CacheFiles.getDirectory(fileKey) ?: return null
        val packetFile = CacheFiles.getPacketFile(fileKey, packetInfo.getPacketId()) ?: return null

        val request = DownloadTask.DownloadRequest(packetInfo.getUrl()).apply {
            setDestinationDir(dir.absolutePath)
            setDestinationFileName(packetFile.name)
            setDownloadTaskType(this@ResourceUtil.downloadTaskType)
            setNeedCDNReport(this@ResourceUtil.needCDNReport)
            setBizInfo("tv.streamapp.android:danmaku-mask", MASK_BIZ_NAME, null)
        }
        val listener = CompleteListener(packetInfo, onComplete)
        DownloadManager.reportUsage(MASK_BIZ_NAME, null)
        return DownloadManager.getInstance().start(request, listener)
    }

    /**
     * Returns without calling onResult when the directory or resource file is unavailable.
     */
    fun downloadResource(videoId: String, url: String, onResult: (Boolean, File) -> Unit) {
        val directory = CacheFiles.getDirectory(videoId) ?: return
        val resourceFile = CacheFiles.getResourceFile(videoId) ?: return

        val request = DownloadTask.DownloadRequest(url).apply {
            setDestinationDir(directory.absolutePath)
            setDestinationFileName(resourceFile.name)
            setDownloadTaskType(this@ResourceUtil.downloadTaskType)
            setNeedCDNReport(this@ResourceUtil.needCDNReport)
            setBizInfo("tv.streamapp.android:danmaku-mask", MASK_BIZ_NAME, null)
        }
        val listener = FileDownloadListener(onResult, resourceFile)
        DownloadManager.reportUsage(MASK_BIZ_NAME, null)
        DownloadManager.getInstance().start(request, listener)
    }

    /**
     * Splits on "-" or "..", so "0-5000" gives 0 until 5000 and "10..20" gives 10 until 20. Parts
     * beyond the second are ignored, "5-5" gives an empty range, and "-5-10" splits into "", "5",
     * "10" and returns null.
     */
    internal fun parseTimeRange(timeRangeStr: String): IntRange? {
        val splits = timeRangeStr.split("-", "..")
        if (splits.size < 2) {
            return null
        }
        val start = splits[0].toIntOrNull() ?: return null
        val endExclusive = splits[1].toIntOrNull() ?: return null
        return start until endExclusive
    }

    /**
     * Returns null for any parsing exception; the reader is closed by use either way.
     */
    internal fun parseResourceInfo(videoId: String, vttSteam: InputStream, vttUrl: String?): ResourceInfo? {
        val baseUrl = buildBaseUrl(vttUrl)
        val reader = BufferedReader(InputStreamReader(vttSteam))
        return reader.use { br ->
            try {
                // Pairs each line with the one after it, so a TIME-RANGE tag takes its packet URL
                // from the next line. A tag on the last line never appears as the first element
                // and is ignored.
                val pairSequence = br.lineSequence().zipWithNext { line1, line2 ->
                    line1 to line2
                }
                val head = mutableMapOf<String, Any?>()
                val lookup = mutableMapOf<IntRange, PacketInfo>()

                pairSequence.forEach { (line0, line1) ->
                    if (line0.startsWith("#")) {
                        // Only the text between the first and second colon is taken as the value.
                        // A tag without a colon makes splits[1] throw, which aborts the whole
                        // parse to null.
                        val splits = line0.substring(1).split(":")

                        when (splits[0]) {
                            "VERSION" -> head["version"] = splits[1].toIntOrNull()
                            "MASK-SUM" -> head["frameCount"] = splits[1].toIntOrNull()
                            "MASKS-DURATION" -> head["packageDuration"] = splits[1].toLongOrNull()
                            "COMPRESSED" -> head["compressed"] = (splits[1] == "1")
                            "MASK-RESOLUTION" -> head["resolution"] = parseResolution(splits[1])
                            "TIME-RANGE" -> {
                                val timeRange = parseTimeRange(splits[1])
                                if (timeRange != null) {
                                    val url = resolveUrl(baseUrl, line1)
                                    // A repeated time range overwrites the earlier entry.
                                    lookup[timeRange] = PacketInfo(videoId, url, timeRange)
                                }
                            }
                        }
                    }
                }
                ResourceInfo(videoId, head, lookup)
            } catch (th: Throwable) {
                null
            }
        }
    }

    /**
     * Accepts 'x', 'X' or '*' as separator: "1280x720" gives SizeF2(1280f, 720f). Extra parts are
     * ignored, and a non-numeric part gives null.
     */
    internal fun parseResolution(resStr: String): SizeF2? {
        val splits = resStr.split('x', 'X', '*')
        if (splits.size < 2) {
            return null
        }
        val width = splits[0].toFloatOrNull() ?: return null
        val height = splits[1].toFloatOrNull() ?: return null
        return SizeF2(width, height)
    }

    internal fun buildBaseUrl(vttUrl: String?): String {
        return try {
            if (vttUrl != null) {
                val parsedUri = Uri.parse(vttUrl)
                val builder = StringBuilder()
                builder.append(parsedUri.scheme)
                builder.append(':')
                builder.append('/')
                builder.append('/')
                builder.append(parsedUri.host)
                parsedUri.pathSegments.dropLast(1).forEach {
                    builder.append('/')
                    builder.append(it)
                }
                builder.toString()
            } else {
                EMPTY
            }
        } catch (th: Throwable) {
            EMPTY
        }
    }

    private const val EMPTY = ""

    /**
     * Handed to DownloadManager.start by startDownload together with the packet and its completion
     * callback.
     */
    class CompleteListener(private val packetInfo: PacketInfo, private val onComplete: () -> Unit) : SimpleDownloadListener() {


    }

    /**
     * Handed to DownloadManager.start by downloadResource together with its result callback and
     * the target resource file.
     */
    class FileDownloadListener(private val onResult: (Boolean, File) -> Unit, private val file: File) : SimpleDownloadListener() {


    }
}
