/*
 * Turns a throwable into a one-line stack trace for logging. The trace is printed to a string, and
 * repeated lines are removed for StackOverflowError. Newlines and tabs then become '#'.
 */
package com.kuaishou.krn.utils

import com.google.common.collect.ImmutableSet
import com.kwai.logger.io.StringBuilderHolder
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

fun printStackTrace(throwable: Throwable): String {
  val simpleStacktrace = getThrowableStackTrace(throwable)
  return buildErrorForKeep(
    if (throwable is StackOverflowError)
      excludeDuplicateStackTrace(simpleStacktrace)
    else
      simpleStacktrace
  )
}

fun buildErrorForKeep(detail: String): String {
  val format = detail.replace("\n", "#").replace("\t", "#")
  // Text with no newline or tab gets "##" appended, so every result contains '#'.
  if (format.contains("#")) return format
  return "$format##"
}

private fun excludeDuplicateStackTrace(detail: String): String {
  // The set keeps the first occurrence of each line in order, so a frame repeated by deep
  // recursion appears once.
  val traceStrings = ImmutableSet.copyOf(detail.split("\n".toRegex()).toTypedArray()).asList()
  val builder = StringBuilderHolder.getLocal()
  traceStrings.forEach {
    builder.append(it).append("\n")
  }
  return builder.substring(0)
}

private fun getThrowableStackTrace(throwable: Throwable): String {
  return try {
    StringWriter().use { sw ->
      throwable.printStackTrace(PrintWriter(sw))
      return@use sw.toString()
    }
  } catch (e: IOException) {
    e.printStackTrace()
    throwable.toString()
  }
}
