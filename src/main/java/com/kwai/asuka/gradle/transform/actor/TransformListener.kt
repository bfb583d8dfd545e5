/*
 * Declares the callbacks a listener gets during an Android Gradle transform: hooks around the
 * whole run, a per-file hook with a Status, and per-library hooks. The invocation-taking hooks
 * default to calling the deprecated no-argument ones, so listeners that override only the old
 * hooks are still called.
 */
package com.kwai.asuka.gradle.transform.actor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface TransformListener {

    /**
     * An override that skips super never reaches the deprecated overload.
     */
    fun beforeTransform(transformInvocation: TransformInvocation) {
        beforeTransform()
    }

    @Throws(IOException::class)
    fun afterTransform(transformInvocation: TransformInvocation) {
        afterTransform()
    }


    @Deprecated(
        "API Change",
        ReplaceWith("beforeTransform(transformInvocation: TransformInvocation)")
    )
    fun beforeTransform() {
    }

    @Deprecated(
        "API Change",
        ReplaceWith("afterTransform(transformInvocation: TransformInvocation)")
    )
    fun afterTransform() {
    }

    /**
     * Abstract, so every implementation must define it; either stream may be null.
     */
    fun processFile(
        fileEntity: FileEntity,
        inputStream: InputStream?,
        outputStream: OutputStream?,
        status: Status,
    ): Boolean

    fun beforeProcessLibrary(libraryName: String)

    /**
     * The actor may be null, so check it before use.
     */
    fun afterProcessLibrary(libraryName: String, actor: ActorLibrary?)
}
