/*
 * Callback contract for a read-only pre-transform pass, with hooks before and after each library
 * and one call per file that receives a possibly null content stream and its change status. The
 * invocation-taking hooks fall back by default to the deprecated no-argument ones, which do
 * nothing, so implementers may override either form.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.FileEntity
import java.io.IOException
import java.io.InputStream

interface PreTransformActor {
    fun beforePreProcessLibrary(name: String)

    fun afterPreProcessLibrary(name: String)

    fun preProcessFile(inputFileEntity: FileEntity, input: InputStream?, status: Status)

    fun beforePreTransform(transformInvocation: TransformInvocation) {
        beforePreTransform()
    }

    @Deprecated("API Change", ReplaceWith("beforePreTransform(transformInvocation: TransformInvocation)"))
    fun beforePreTransform() {
    }

    @Deprecated("API Change", ReplaceWith("afterPreTransform(transformInvocation: TransformInvocation)"))
    fun afterPreTransform() {
    }

    @Throws(IOException::class)
    fun afterPreTransform(transformInvocation: TransformInvocation) {
        afterPreTransform()
    }
}
