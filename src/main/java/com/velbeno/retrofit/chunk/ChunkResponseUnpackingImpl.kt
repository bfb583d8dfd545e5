/*
 * Rebuilds HTTP chunked framing from buffers that arrive in arbitrary pieces and turns each
 * complete chunk into a deserialized response for an RxJava observer. Incoming bytes are appended
 * to one pending buffer, then a loop reads a hex length line, waits until the payload plus its
 * trailing CRLF is buffered, reads the payload and deserializes it. The length of a partly
 * received chunk is kept in chunkCacheLength, so the next buffer resumes the same chunk without
 * parsing the length again. A zero-length chunk ends the stream with onComplete. Any failure sets
 * a sticky flag that makes later buffers be ignored. setupChunkRxjava2Call must run first, or
 * chunks are consumed but never emitted.
 */
package com.velbeno.retrofit.chunk

import android.os.SystemClock

import com.google.gson.Gson
import com.kuaishou.aegon.okhttp.impl.CronetExceptionChunkedError
import com.velbeno.retrofit.RetrofitManager
import com.velbeno.retrofit.log.NetworkLog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

import mx.i_2

import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.ByteString

class ChunkResponseUnpackingImpl<T>(
    private val chunkEventManager: ChunkEventManager) {

    /**
     * Set by setupChunkRxjava2Call; while it is null, complete chunks are still consumed from the
     * buffer but are not deserialized or emitted.
     */
    private var responseType: Type? = null

    private var chunkObserver: ChunkInternalObserver<T>? = null

    /**
     * Holds bytes received but not yet consumed, across calls; a chunk may be split over many
     * incoming buffers.
     */
    private val noConsumedChunkBuffer: Buffer by lazy { Buffer() }

    //chunk内容长度
    private var chunkCacheLength = chunkLengthNotFound

    /**
     * Sticky failure flag: once set, all later buffers are dropped, because the pending data was
     * cleared and the framing position is lost.
     */
    private val isChunkThrownExc: AtomicBoolean by lazy { AtomicBoolean(false) }

    /**
     * 处理chunk数据
     */
    fun processChunkedData(
        request: Request,
        protocol: Protocol,
        mediaType: MediaType?,
        httpCode: Int,
        message: String,
        chunksData: Buffer
    ) {
        if (isChunkThrownExc.get()) {
            return
        }
        try {
            processChunkedDataWithExe(
                request, protocol, mediaType, httpCode, message, chunksData
            )
        } catch (exc: Throwable) {
            // The state is reset and the error is rethrown as CronetExceptionChunkedError built
            // from the message and cause of exc, not from exc itself.
            isChunkThrownExc.compareAndSet(false, true)
            //chunkEventModel收集工作
            chunkEventManager.apply {
                updateUnpackingErrorCode(exc)
                updateChunkEventToApiEvent()
            }
            resetChunkCacheLength()
            resetChunkCacheData()
            throw CronetExceptionChunkedError(exc.message, exc.cause)
        }
    }

    fun processChunkedDataWithExe(
        request: Request,
        protocol: Protocol,
        mediaType: MediaType?,
        httpCode: Int,
        message: String,
        chunksData: Buffer
    ) {
        NetworkLog.i(tag, "收到Buffer:" + System.currentTimeMillis() + "，bufferSize=" + chunksData.size())
        // writeAll moves the bytes, so chunksData is left empty after this call.
        noConsumedChunkBuffer.writeAll(chunksData)
        while (true) {
            // A negative value means no length has been read yet for the current chunk.
            var chunkLength = chunkCacheLength
            // 没有缓存的长度时，从buffer中读取下一个chunk的长度
            if (chunkLength < 0) {
                chunkLength = readChunkLength()
                if (chunkLength == -1L) {
                    return
                }
            }
            // 数据长度加上结尾"\r\n"的长度
            if (!isChunkReceivedCompleted(chunkLength + chunkSplitLength)) {
                chunkCacheLength = chunkLength
                //若未接收到完整数据，则返回并等待下一个buffer数据到来
                return
            }
            val chunkData = noConsumedChunkBuffer.readUtf8(chunkLength)
            //记录收集data内容end时间
            chunkEventManager.recordChunkDataRecvEndTime()
            //一个chunk的data结尾都会有"\r\n"这2个字节
            val split = noConsumedChunkBuffer.readUtf8(chunkSplitLength)
            if (isNotChunkSplitStr(split)) {
                throw ChunkLengthException("chunk.data not finish with \\r\\n")
            }
            //emit数据
            if (isChunkFinished(chunkLength)) {
                break
            }
            // Cleared before deserializing so a length that was already consumed is never reused
            // by the next iteration.
            resetChunkCacheLength()
            deserializeChunkedData(
                chunkLength, chunkData, request, protocol, mediaType, httpCode, message)
        }
        notifyChunkComplete()
    }

    private fun readChunkLength(): Long {
        // Finds the first CRLF in the buffer, which ends the length line.
        val chunkLengthPos = noConsumedChunkBuffer.indexOf(chunkSplitBs)
        // Nothing is consumed here, so the partial length line is read again once more bytes
        // arrive.
        if (chunkLengthPos == -1L) {
            //buffer中还未找到"\r\n"，说明数据未接收到完整的chunkLength
            return chunkLengthNotFound
        }
        //chunk的length格式为: 十六进制字符串
        val chunkLengthHexStr = noConsumedChunkBuffer.readUtf8(chunkLengthPos)
        if (chunkLengthHexStr.isEmpty()) {
            throw ChunkLengthException("chunk.length is empty")
        }
        val chunkLength = try {
            // Parsed as base 16, so "1a" gives 26 bytes.
            chunkLengthHexStr.toLong(16)
        } catch (exc: Exception) {
            throw ChunkLengthFormatException("chunk.length is not hex", exc.cause)
        }
        //记录chunk接收间隔结束时间
        chunkEventManager.recordChunkRecvIntervalEndTime()
        //记录chunk data开始接收时间
        chunkEventManager.recordChunkDataRecvStartTime()
        //校验chunkLength
        val split = noConsumedChunkBuffer.readUtf8(chunkSplitLength)
        if (isNotChunkSplitStr(split)) {
            throw ChunkLengthException("chunk.length not finish with \\r\\n")
        }
        return chunkLength
    }

    private fun resetChunkCacheLength() {
        chunkCacheLength = chunkLengthNotFound
    }

    private fun resetChunkCacheData() {
        noConsumedChunkBuffer.clear()
    }

    /**
     * 是否收到完整的chunk数据
     */
    private fun isChunkReceivedCompleted(chunkLengthLength: Long): Boolean {
        // The argument already includes the two CRLF bytes.
        return chunkLengthLength <= noConsumedChunkBuffer.size()
    }

    private fun isNotChunkSplitStr(split: String): Boolean {
        return chunkSplitStr != split
    }

    private fun isChunkFinished(chunkLength: Long): Boolean {
        return chunkLength == 0L
    }

    /**
     * 单个chunk数据反序列化与返回
     */
    private fun deserializeChunkedData(
        chunkLength: Long,
        chunkData: String,
        request: Request,
        protocol: Protocol?,
        mediaType: MediaType?,
        httpCode: Int,
        httpMessage: String
    ) {
        val type = responseType ?: return
        // A separate Response is built for each chunk, with the chunk text as its body; a null
        // protocol falls back to HTTP/1.1.
        val response = Response.Builder()
            .request(request)
            .protocol(protocol ?: Protocol.HTTP_1_1)
            .code(httpCode)
            .message(httpMessage)
            .body(ResponseBody.create(mediaType, chunkData))
            .build()
        // The measured time covers both Gson parsing and wrapping the result.
        val unpackingStartTime = SystemClock.elapsedRealtime()
        //反序列化
        val gsonFromJson = GSON.fromJson<T>(chunkData, type)
        // Only the app's own Response model receives the raw response and the event model.
        if (gsonFromJson is com.velbeno.retrofit.model.Response<*>) {
            gsonFromJson.setRawResponse(response)
            gsonFromJson.chunkEventLogModel = chunkEventManager.chunkEventModel
        }
        val retrofitResponse = i_2.h(gsonFromJson, response)
        val unpackingCostTime = SystemClock.elapsedRealtime() - unpackingStartTime
        chunkEventManager.recordChunkEventWhenNext(chunkLength, unpackingCostTime)
        //发送反序列化的数据
        chunkObserver?.onNext(retrofitResponse)
        // Starts the gap that readChunkLength ends when the next length line is parsed.
        chunkEventManager.recordChunkRecvIntervalStartTime()
    }

    //chunk传输正常完成
    private fun notifyChunkComplete() {
        //收集一个完整的Chunk事件
        chunkEventManager.updateChunkEventToApiEvent()
        // Clears any bytes left after the terminator so no stale state remains.
        resetChunkCacheLength()
        resetChunkCacheData()
        chunkObserver?.onComplete()
    }

    fun setupChunkRxjava2Call(
            observer: Observer<in i_2<T>>, disposable: Disposable, responseType: Type) {
        this.responseType = responseType
        this.chunkObserver = ChunkInternalObserver(observer, disposable)
    }

    companion object {
        val tag = ChunkEventManager.tag
        const val chunkSplitStr = "\r\n"
        val chunkSplitBs: ByteString = ByteString.encodeUtf8(chunkSplitStr)
        val chunkSplitLength = chunkSplitBs.size().toLong()
        /**
         * -1, the sentinel shared by readChunkLength and chunkCacheLength.
         */
        const val chunkLengthNotFound = -0x1L
        /**
         * Fetched once, when the companion object is initialized, from RetrofitManager.
         */
        val GSON: Gson = RetrofitManager.getInstance().chunkResponseDeserializer()
    }
}
