/*
 * Runs a command string as a process and returns its standard output as text, then closes the
 * process streams; close failures on the two input streams are printed rather than thrown.
 */
package com.kwai.asuka.gradle.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import kotlin.io.readText

fun InputStream.closeSafely() {
    try {
        close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

@Throws(IOException::class)
fun String.execute(): Process {
    // Runtime.exec(String) splits the command on whitespace, so quoted arguments are not kept
    // together.
    return Runtime.getRuntime().exec(this)
}

@Throws(IOException::class)
fun Process.text(): String = BufferedReader(InputStreamReader(inputStream)).readText()
        .apply {
            inputStream.closeSafely()
            errorStream.closeSafely()
            // This close is called directly, so a failure here propagates to the caller, unlike
            // the other two.
            outputStream.close()
        }

fun OutputStream.closeSafely() {
    try {
        close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
