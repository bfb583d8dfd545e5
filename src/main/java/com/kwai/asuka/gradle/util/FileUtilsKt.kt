/*
 * Suspends a coroutine on an AsynchronousFileChannel read until its completion handler resumes it
 * with the byte count or the failure, and strips a base-path prefix from paths.
 */
package com.kwai.asuka.gradle.util

import java.nio.ByteBuffer
import java.nio.channels.AsynchronousFileChannel
import java.nio.channels.CompletionHandler
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun AsynchronousFileChannel.aRead(buf: ByteBuffer) = suspendCoroutine<Int> { cont ->
    read(buf, 0L, Unit, object : CompletionHandler<Int, Unit> {
        override fun completed(result: Int, attachment: Unit) {
            cont.resume(result)
        }

        override fun failed(exc: Throwable, attachment: Unit) {
            cont.resumeWithException(exc)
        }
    })
}

/**
 * For example, "/a/b".relativize("/a/b/c.txt") gives "c.txt"; a path without that prefix loses
 * only a leading slash.
 */
fun String.relativize(path: String) = path.removePrefix(this).removePrefix("/")
