/*
 * Declares the hooks a pre-processing pass calls: a before/after pair around each library, one
 * call per input file with its stream and change status, and start/end notifications for the whole
 * transform. Each invocation-taking overload defaults to calling its deprecated no-argument form,
 * so implementations that override only the old form still get the events.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.FileEntity
import java.io.IOException
import java.io.InputStream

interface TransformProcessorCallback {

    /**
     * 在处理 Library Jar 包之前
     */
    fun beforePreProcessLibrary(libraryName: String)

    /**
     * 在预处理 Library Jar 包文件执行
     */
    fun afterPreProcessLibrary(libraryName: String)

    /**
     * 预编译处理文件
     */
    fun preProcessFile(inputFileEntity: FileEntity, input: InputStream?, status: Status)

    /**
     * Transform 预编译开始处理
     */
    @Deprecated("API Change", ReplaceWith("beforePreTransform(transformInvocation: TransformInvocation)"))
    fun beforePreTransform() {
    }

    /**
     * Transform 预编译开始处理
     */
    fun beforePreTransform(transformInvocation: TransformInvocation) {
        // An implementer that overrides this overload no longer reaches the deprecated no-argument
        // version unless it calls it itself.
        beforePreTransform()
    }

    /**
     * Transform 预编译结束
     */
    @Deprecated("API Change", ReplaceWith("afterPreTransform(transformInvocation: TransformInvocation)"))
    fun afterPreTransform() {
    }

    /**
     * Transform 预编译结束
     */
    @Throws(IOException::class)
    fun afterPreTransform(transformInvocation: TransformInvocation) {
        afterPreTransform()
    }
}
