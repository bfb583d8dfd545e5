/*
 * Wraps callback-based asynchronous file reads as a suspend function and adds a helper that makes
 * a path relative to a base prefix.
 */
package com.kwai.asuka.gradle.util

import java.nio.ByteBuffer
import java.nio.channels.AsynchronousFileChannel
import java.nio.channels.CompletionHandler
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun AsynchronousFileChannel.aRead(buf: ByteBuffer): Int {
  return suspendCoroutine { cont ->
    read(buf, 0, Unit, object  : CompletionHandler<Int, Unit> {
      override fun completed(bytesRead: Int, attachment: Unit) {
        cont.resume(bytesRead)
      }

      override fun failed(exception: Throwable, attachment: Unit) {
        cont.resumeWithException(exception)
      }

    })
  }
}

fun String.relativize(path: String): String {
  // Example: "/root".relativize("/root/a/b") gives "a/b"; a path lacking the prefix stays as is,
  // minus one leading slash.
  return path.removePrefix(this).removePrefix("/")
}
