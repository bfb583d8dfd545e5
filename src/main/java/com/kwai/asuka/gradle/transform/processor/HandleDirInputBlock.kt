/*
 * Runs one directory input of an Android transform through a FileProcessor and writes the results
 * to the directory that the output provider assigns to that input. The processor's actor is told
 * before the work starts and after it ends. In incremental mode, each file change becomes its own
 * coroutine in the caller's scope, and execute suspends until all of them finish. Otherwise the
 * whole directory goes to processDirectory in one call.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.DirectoryInput
import com.android.build.api.transform.Format
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.DirectoryOutputActor
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.z0_2

/**
 * Binds one processor, one invocation and one directory input; execute must be given a coroutine
 * scope, because the async jobs it starts there are awaited before it returns.
 */
private class HandleDirInputBlock(
    private val processor: FileProcessor,
    private val transformInvocation: TransformInvocation,
    private val directoryInput: DirectoryInput
) {
    @Suppress("BlockingMethodInNonBlockingContext", "UNCHECKED_CAST")
    suspend fun execute(scope: CoroutineScope) {
        // The location is fetched once, up front, because both branches and the final
        // afterProcessLibrary call use the same directory.
        val outputDir = transformInvocation.outputProvider.getContentLocation(
            directoryInput.name,
            directoryInput.contentTypes, directoryInput.scopes, Format.DIRECTORY
        )
        // This runs before any dispatch, so the actor sees the library start in both incremental
        // and full modes.
        processor.actor.beforeProcessLibrary(directoryInput.name)

        if (transformInvocation.isIncremental) {
            val libraryIdentity = directoryInput.name

            // This collects the jobs from the changed-file pass and from whichever follow-up
            // branch runs, so one awaitAll below covers them all.
            val tasks = ArrayList<Deferred<Unit>>()

            /// Dispatch changed files to consumer processor
            tasks +=
                directoryInput.changedFiles.map { (inputFile, status) ->
                    scope.async(z0_2.b()) {
                        processor.dispatchFileChange(
                            libraryIdentity,
                            inputFile, directoryInput.file, outputDir,
                            status, directoryInput.contentTypes,
                            directoryInput.scopes as Set<QualifiedContent.Scope>)
                    }
                }

            /// For unchanged files, do the same thing at the Status.NOTCHANGED status
            if (processor.incremental) {
                // These are the absolute paths of the reported changes, given to the walk's
                // filter; a depth of Int.MAX_VALUE lets the walk reach nested folders at any
                // level.
                val changedFilePaths = directoryInput.changedFiles.map { (inputFile) -> inputFile.absolutePath }
                Files.walk(directoryInput.file.toPath(), Int.MAX_VALUE)
                    .filter(UnlistedFileFilter(changedFilePaths))
                    .forEach(
                        DirInputConsumer(
                            this@HandleDirInputBlock,
                            scope, tasks, libraryIdentity, outputDir))
            } else {
                /// If some secondary files have changed, dispatch them to task processor
                /// which not contains in changed file list.
                if (processor.secondaryFiles.isNotEmpty()) {
                    val changedFilePaths = directoryInput.changedFiles.map { (inputFile) -> inputFile.absolutePath }
                    // Secondary entries are resolved against the input root, so "a/b.txt" under
                    // /in becomes /in/a/b.txt.
                    val secondaryFilePaths = processor.secondaryFiles.map {
                        File(directoryInput.file, it).absolutePath
                    }
                    // A path already in the changed list is skipped so it is dispatched only once,
                    // and a missing file is skipped too.
                    secondaryFilePaths
                        .filter { it !in changedFilePaths && File(it).exists() }
                        .forEach { secondaryFile ->
                            tasks += scope.async {
                                processor.dispatchFileChange(
                                    libraryIdentity,
                                    File(secondaryFile), directoryInput.file, outputDir,
                                    Status.NOTCHANGED, directoryInput.contentTypes,
                                    directoryInput.scopes as Set<QualifiedContent.Scope>)
                            }
                        }
                }
            }

            // If any task throws, awaitAll rethrows it, and afterProcessLibrary below is then not
            // reached.
            tasks.awaitAll()
        } else {
            // Full build: there are no per-file statuses, so the whole directory is processed in
            // one suspending call.
            processor.processDirectory(
                directoryInput.file,
                outputDir, directoryInput.contentTypes,
                directoryInput.scopes as Set<QualifiedContent.Scope>)
        }
        // The output actor is passed only when outputEnabled is set; otherwise the actor receives
        // null.
        processor.actor.afterProcessLibrary(
            directoryInput.name,
            if (processor.outputEnabled) DirectoryOutputActor(outputDir) else null)
    }
}
