/*
 * Hides where transform output goes: callers give a relative path and an OutputJob that writes the
 * bytes.
 */
package com.kwai.asuka.gradle.transform.actor

import java.io.IOException
import java.io.OutputStream

interface FileHandler {
    interface OutputJob {
        fun write(stream: OutputStream)
    }

    fun deleteFile(relativeFilePath: String): Boolean

    @Throws(IOException::class)
    fun makeFile(fileRelativePath: String, outputJob: OutputJob)

}
