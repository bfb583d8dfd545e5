/*
 * Connects chunked HTTP delivery to an RxJava observer. It places a ChunkedResponseCallback in a
 * Request's tag map, so every chunk batch that reaches the callback goes to a
 * ChunkResponseUnpackingImpl. That unpacker shares one ChunkEventManager with this adapter. The
 * two setup methods supply the metrics sink and the observer that the unpacker reports to.
 */
package com.velbeno.retrofit.chunk

import com.kuaishou.aegon.okhttp.ChunkedResponseCallback
import com.velbeno.retrofit.rxjava2.IChunkResponseDelegate
import com.velbeno.utility.reflect.JavaCalls
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.util.LinkedHashMap
import okhttp3.Request
import okhttp3.internal.Util
import zz.a_2
import zz.i_2

class ChunkResponseAdapter<T : Any> : IChunkResponseDelegate<T> {

    private val requestTags = "tags"
    private val chunkEventManager = ChunkEventManager()
    private val chunkResponseUnboxImpl = ChunkResponseUnpackingImpl<T>(chunkEventManager)

    private val chunkedResponseCallback = ChunkedResponseCallback { request, protocol, mediaType, code, message, chunksData ->
        chunkResponseUnboxImpl.processChunkedData(
            request,
            protocol,
            mediaType,
            code,
            message,
            chunksData
        )
    }

    fun addChunkCallbackByTags(request: Request) {

        // Reads the request's private tag map by reflection. It is copied into a mutable
        // LinkedHashMap because the field is then replaced with an immutable map. Any earlier
        // ChunkedResponseCallback entry is overwritten.
        var tags: Map<Class<*>, Any>? = JavaCalls.getField<Map<Class<*>, Any>>(request, requestTags)
        val requestTags: MutableMap<Any, Any> = if (tags != null && tags.isNotEmpty()) {
            LinkedHashMap<Any, Any>(tags)
        } else {
            LinkedHashMap()
        }
        requestTags[ChunkedResponseCallback::class.java] = chunkedResponseCallback
        JavaCalls.setField(request, this.requestTags, Util.immutableMap(requestTags))
    }

    /**
     * A call that does not implement IChunkEventLog passes null, which turns off metric reporting.
     */
    fun setupChunkEventCallback(call: a_2<T>?) {
        val chunkLog = call as? IChunkEventLog
        chunkEventManager.setupChunkEventCallback(chunkLog)
    }

    override fun setupChunkRxjava2Call(
        observer: Observer<in i_2<T>>,
        disposable: Disposable,
        responseType: Type
    ) {
        chunkResponseUnboxImpl.setupChunkRxjava2Call(observer, disposable, responseType)
    }
}
