/*
 * Adapts a TransformProcessorCallback into a TransformProcessor by wrapping it in an anonymous
 * TransformListener that forwards library, per-file and whole-transform events to the callback's
 * pre-named methods. The processor's name gets an "inner_pre_" prefix, while the two flags and the
 * empty list passed to the superclass are fixed here rather than supplied by callers.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.OutputTarget
import com.kwai.asuka.gradle.transform.actor.TransformListener
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.gradle.api.Project

internal class InnerPreTransformProcessor(
    name: String,
    project: Project,
    needProcessAllFile: Boolean,
    actor: TransformProcessorCallback
) : TransformProcessor(
    "inner_pre_$name",
    project,
    true,
    false,
    emptyList(),
    needProcessAllFile,
    object : TransformListener {
        /**
         * The output target is dropped here, so the callback only ever learns the library name.
         */
        override fun afterProcessLibrary(libraryName: String, outputTarget: OutputTarget?) {
            actor.afterPreProcessLibrary(libraryName)
        }

        override fun beforeProcessLibrary(libraryName: String) {
            actor.beforePreProcessLibrary(libraryName)
        }

        override fun processFile(
            inputFileEntity: FileEntity,
            input: InputStream?,
            output: OutputStream?,
            status: Status
        ): Boolean {
            // The output stream is never handed on, so the callback can only read each file's
            // input together with its change status.
            actor.preProcessFile(inputFileEntity, input, status)
            // Every file gets false from this listener, whatever the callback did with it.
            return false
        }

        @Throws(IOException::class)
        override fun afterTransform(transformInvocation: TransformInvocation) {
            actor.afterPreTransform(transformInvocation)
        }

        override fun beforeTransform(transformInvocation: TransformInvocation) {
            actor.beforePreTransform(transformInvocation)
        }
    }
)
