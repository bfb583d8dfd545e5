/*
 * Wraps a PreTransformActor in a TransformProcessor set up for a pass that writes nothing: the
 * name gets an "inner_pre_" prefix, ASM data is on, there is no output jar, and there are no
 * classes to modify. Each TransformActor callback passes straight through to the matching
 * pre-transform hook, and the output stream and FileHandler are dropped.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.FileHandler
import com.kwai.asuka.gradle.transform.actor.TransformActor
import org.gradle.api.Project
import java.io.InputStream
import java.io.OutputStream

class PreTransformProcessor(
    name: String,
    project: Project,
    //是否处理所有文件
    needProcessAllFile:Boolean = false,
    actor: PreTransformActor,
) : TransformProcessor(
    name = "inner_pre_$name",
    project = project,
    addAsmData = true,
    hasOutputJar = false,
    modifyClasses = emptyList(),
    needProcessAllFile = needProcessAllFile,
    actor = object : TransformActor {
        override fun beforeProcessLibrary(name: String) {
            actor.beforePreProcessLibrary(name)
        }

        /**
         * The handler is ignored because the pre-transform hook takes only the library name.
         */
        override fun afterProcessLibrary(name: String, handler: FileHandler?) {
            actor.afterPreProcessLibrary(name)
        }

        override fun processFile(
            inputFileEntity: FileEntity, input: InputStream?,
            output: OutputStream?,
            status: Status
        ): Boolean {
            actor.preProcessFile(inputFileEntity, input, status)
            // Returns false for every file and never touches output.
            return false
        }

        override fun beforeTransform(transformInvocation: TransformInvocation) {
            // Calls the invocation overload, whose default falls back to the deprecated
            // no-argument hook.
            actor.beforePreTransform(transformInvocation)
        }

        override fun afterTransform(transformInvocation: TransformInvocation) {
            actor.afterPreTransform(transformInvocation)
        }
    }
)
