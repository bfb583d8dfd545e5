/*
 * Runs a command line, reads its standard output as text, and closes streams, printing rather than
 * throwing on close errors.
 */
package com.kwai.asuka.gradle.util

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream

fun String.execute(): Process {
  return Runtime.getRuntime().exec(this)
}

fun OutputStream.closeSafely() {
  try {
    close()
  } catch (e: Throwable) {
    e.printStackTrace()
  }
}

fun InputStream.closeSafely() {
  try {
    close()
  } catch (e: Throwable) {
    e.printStackTrace()
  }
}

fun Process.text(): String {
  // readText blocks until the process closes stdout; stderr is closed unread and never part of the
  // result.
  val result: String = BufferedReader(InputStreamReader(inputStream)).readText()
  inputStream.closeSafely()
  errorStream.closeSafely()
  outputStream.close()
  return result
}
