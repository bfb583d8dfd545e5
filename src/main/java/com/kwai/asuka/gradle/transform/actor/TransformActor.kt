/*
 * Defines one transform run: hooks around the whole run and around each library, plus a per-file
 * step that gets nullable streams and a status.
 */
package com.kwai.asuka.gradle.transform.actor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.ReplaceWith

/**
 * 代表着执行一次任务
 */
interface TransformActor {

    fun afterProcessLibrary(fileRelativePath: String, fileHandler: FileHandler?)

    fun beforeProcessLibrary(fileRelativePath: String)



    fun processFile(inputFileEntity: FileEntity, input: InputStream?, output: OutputStream?, status: Status): Boolean

    @Deprecated(message = "API Change", replaceWith = ReplaceWith("beforeTransform(transformInvocation: TransformInvocation)"))
    fun beforeTransform() {}

    /**
     * By default this forwards to the deprecated no-argument overload, so an implementation that
     * overrides only the old hook is still called.
     */
    fun beforeTransform(transformInvocation: TransformInvocation) {
        beforeTransform()
    }

    @Deprecated(message = "API Change", replaceWith = ReplaceWith("afterTransform(transformInvocation: TransformInvocation)"))
    fun afterTransform() {
    }

    /**
     * Likewise forwards to the deprecated afterTransform(), and may throw IOException.
     */
    @Throws(IOException::class)
    fun afterTransform(transformInvocation: TransformInvocation) {
        afterTransform()
    }
}
