/*
 * OkHttp interceptor that gzips each outgoing request body and adds a Content-Encoding: gzip
 * header. The body is wrapped twice: gzip streams the compressed bytes with an unknown length,
 * then forceContentLength runs that stream once into a buffer, so the final body reports an exact
 * Content-Length.
 */
package com.kwai.kop.utils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // A request with no body passes through unchanged and gets no header.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest)
        }
        val encoded = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method(), forceContentLength(gzip(originalRequest.body()!!)))
            .build()
        return chain.proceed(encoded)
    }

    /**
     * Compression runs here, once, while the request is rebuilt; writeTo replays a snapshot of the
     * buffer, so each write sends the same bytes.
     */
    private fun forceContentLength(requestBody: RequestBody): RequestBody {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return object : RequestBody() {
            override fun contentLength(): Long {
                return buffer.size
            }

            override fun contentType(): MediaType? {
                return requestBody.contentType()
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                sink.write(buffer.snapshot())
            }
        }
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                return -1 // We don't know the compressed length in advance!
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                // Closing the gzip sink writes the gzip trailer, and the compressed stream is
                // incomplete without it.
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                gzipSink.close()
            }
        }
    }
}
