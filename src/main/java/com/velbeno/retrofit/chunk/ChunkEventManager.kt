/*
 * Measures timing, size and result data for each received chunk of a chunked response, and
 * collects it in one lazily created ChunkEventLogModel. Callers mark when a chunk's data read
 * starts and ends, and when the gap before the next chunk starts and ends.
 * recordChunkEventWhenNext then adds the latest durations, body size and deserialize count to the
 * model. Durations come from SystemClock.elapsedRealtime, while log lines print wall-clock time.
 * The model is handed to the optional IChunkEventLog only when updateChunkEventToApiEvent runs.
 */
package com.velbeno.retrofit.chunk

import android.os.SystemClock
import com.velbeno.retrofit.log.NetworkLog
import com.velbeno.retrofit.model.ChunkEventLogModel

class ChunkEventManager {

    /**
     * Keeping the Lazy delegate in its own field lets the public chunkEventModel property be
     * created on first use.
     */
    private val chunkEventModelDelegate = lazy { ChunkEventLogModel() }
    private var chunkRecvIntervalStartTime = 0L
    private var chunkRecvIntervalCost = 0L
    private var chunkRecvCost = 0L
    private var chunkRecvStartTime = 0L
    private var chunkEventLog: IChunkEventLog? = null
    val chunkEventModel by chunkEventModelDelegate

    companion object {
        private const val tagName = "ChunkEventManager"
        val tag: String
                get() {
                    return tagName
                }

    }

    /**
     * Stores the time elapsed since recordChunkDataRecvStartTime; the value is kept until the next
     * end call and is read by recordChunkEventWhenNext.
     */
    fun recordChunkDataRecvEndTime() {
        this.chunkRecvCost =
            SystemClock.elapsedRealtime() - chunkRecvStartTime
        NetworkLog.i(tag, "chunk.data读取完成，记录chunk.data结束时间戳：${System.currentTimeMillis()}," +
                "chunk.data读取耗时：$chunkRecvCost")
    }

    fun recordChunkDataRecvStartTime() {
        this.chunkRecvStartTime = SystemClock.elapsedRealtime()
        NetworkLog.i(tag, "chunk.length读取完成，记录chunk.data开始接受时间戳：${System.currentTimeMillis()}")
    }

    /**
     * Each call counts one chunk and adds its values to the model's lists or totals, using the
     * most recently recorded receive and interval costs.
     */
    fun recordChunkEventWhenNext(bodySize: Long, deserializeTimes: Long) {
        val currentTime = SystemClock.elapsedRealtime()
        chunkEventModel.updateNum(1)
        chunkEventModel.updateBodySizeList(bodySize)
        // With no callback, or a request start time of 0, the total cost is recorded as -1. For
        // example, a start time of 1000 and a current time of 1500 record 500.
        if (chunkEventLog?.getRequestStartTime() ?: 0L == 0L) {
            chunkEventModel.updateTotalCost(-1)
        } else {
            chunkEventModel.updateTotalCost(currentTime -
                    (chunkEventLog?.getRequestStartTime() ?: 0L))
        }
        chunkEventModel.updateRecvCost(chunkRecvCost)
        chunkEventModel.updateRecvIntervalCost(chunkRecvIntervalCost)
        chunkEventModel.updateDeserializeTimes(deserializeTimes)
        NetworkLog.i(tag, "onNext(chunk.data)完成：${System.currentTimeMillis()}")
    }


    /**
     * Before any interval start has been recorded, the start is still 0, so the first chunk's
     * interval is 0. After that it is the time since the last recordChunkRecvIntervalStartTime.
     */
    fun recordChunkRecvIntervalEndTime() {
        this.chunkRecvIntervalCost = if (chunkRecvIntervalStartTime != 0L) {
            SystemClock.elapsedRealtime() - chunkRecvIntervalStartTime
        } else {
            0
        }
        NetworkLog.i(tag, "chunk.length读取完成，记录当前chunk间隔时间戳：${System.currentTimeMillis()}," +
                "chunk时间间隔：" + chunkRecvIntervalCost)
    }

    fun recordChunkRecvIntervalStartTime() {
        this.chunkRecvIntervalStartTime = SystemClock.elapsedRealtime()
        NetworkLog.i(tag, "chunk.data回调完成，记录下一个chunk间隔时间戳："
                + "${System.currentTimeMillis()}")
    }

    /**
     * Passing null clears the sink, and updateChunkEventToApiEvent then does nothing.
     */
    fun setupChunkEventCallback(chunkEventLog: IChunkEventLog? = null) {
        this.chunkEventLog = chunkEventLog
    }

    fun updateChunkEventToApiEvent() {
        chunkEventLog?.setChunkEventToApiEvent(chunkEventModel)
    }

    /**
     * Any throwable other than the two chunk-length exceptions is recorded as CHUNK_ERROR_OTHER.
     */
    fun updateUnpackingErrorCode(throwable: Throwable) {
        if (throwable is ChunkLengthFormatException) {
            chunkEventModel.updateUnpackingErrorCode(ChunkErrorCode.CHUNK_ERROR_LENGTH_FORMAT)
        } else if(throwable is ChunkLengthException) {
            chunkEventModel.updateUnpackingErrorCode(ChunkErrorCode.CHUNK_ERROR_LENGTH_ILLEGAL)
        } else {
            chunkEventModel.updateUnpackingErrorCode(ChunkErrorCode.CHUNK_ERROR_OTHER)
        }
    }
}
