/*
 * Runs one Android build transform pass: it clears earlier outputs on non-incremental builds and
 * calls the actor's before hook. It then sends each directory input to a FileProcessor, and each
 * jar input plus any extra jar paths to a JarProcessor. Last, it calls the actor's after hook and
 * logs the elapsed time. Both processors are built once from the same constructor settings and
 * share the same actor.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.Logger
import com.kwai.asuka.gradle.transform.actor.TransformActor
import kotlinx.coroutines.runBlocking
import org.gradle.api.Project
import yv.d1_2
import yv.e
import java.io.File

class TransformProcessor(
    private val name: String,
    private val project: Project,
    private val enableJarIncremental: Boolean,
    private val makeOutput: Boolean,
    private val secondaryFiles: Collection<String>,
    private val needProcessAllFile: Boolean,
    private val actor: TransformActor
) {

    /**
     * Only the jar processor receives enableJarIncremental; the file processor is built without
     * it.
     */
    private val mJarProcessor = JarProcessor(
        name,
        project,
        enableJarIncremental,
        makeOutput,
        secondaryFiles,
        needProcessAllFile,
        actor
    )

    private val mFileProcessor = FileProcessor(
        name,
        project,
        makeOutput,
        secondaryFiles,
        needProcessAllFile,
        actor
    )

    fun transform(transformInvocation: TransformInvocation) {
        // Delegates with no extra jars, so only the invocation's own inputs are handled.
        transform(transformInvocation, null)
    }

    fun transform(transformInvocation: TransformInvocation, additionalJars: List<String>?) {
        val start = System.currentTimeMillis()

        // On a full build, everything is deleted first so no stale outputs from earlier runs
        // remain.
        if (!transformInvocation.isIncremental) {
            transformInvocation.outputProvider.deleteAll()
        }

        actor.beforeTransform(transformInvocation)

        // runBlocking holds the calling thread until the block and its child coroutines finish, so
        // afterTransform runs only after that.
        runBlocking {
            transformInvocation.inputs
                .forEach { transformInput ->
                    transformInput.directoryInputs.forEach { directoryInput ->
                        e(d1_2.c()) {
                            mFileProcessor.handleDirInput(transformInvocation, directoryInput)
                        }
                    }
                    transformInput.jarInputs.forEach { jarInput ->
                        e(d1_2.c()) {
                            mJarProcessor.handleJarInput(transformInvocation, jarInput)
                        }
                    }
                }
            if (additionalJars != null) {
                for (jarFile in additionalJars) {
                    // Each extra path is wrapped so it goes through the same jar handling as the
                    // invocation's real jar inputs.
                    val jarInput = AdditionalJarInput(File(jarFile))

                    e(d1_2.c()) {
                        mJarProcessor.handleJarInput(transformInvocation, jarInput)
                    }
                }
            }
        }

        actor.afterTransform(transformInvocation)

        val end = System.currentTimeMillis()
        Logger.i("transform $name cost ${end - start}")
    }
}
