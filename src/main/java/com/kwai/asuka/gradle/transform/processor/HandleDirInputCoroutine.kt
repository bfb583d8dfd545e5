/*
 * Processes one directory input of an Android transform, either file by file from the incremental
 * change set or as a whole directory. Incremental runs start one coroutine per changed file and
 * may add jobs for untouched files, then await all of them. The actor's beforeProcessLibrary and
 * afterProcessLibrary calls bracket the work in both modes.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.DirectoryInput
import com.android.build.api.transform.Format
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.transform.actor.DirFileHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.io.File
import java.nio.file.Files
import java.util.ArrayList

class HandleDirInputCoroutine(val processor: FileProcessor,
                              private val transformInvocation: TransformInvocation,
                              val directoryInput: DirectoryInput ) {

    internal suspend fun invoke(scope: CoroutineScope) = scope.run {
        // The output location is derived from the input's name, content types and scopes in
        // directory format, so every file of this input is written under the same dest.
        val dest = transformInvocation.outputProvider.getContentLocation(directoryInput.name,
                directoryInput.contentTypes,
                directoryInput.scopes,
                Format.DIRECTORY)
        processor.actor.let { actor ->
            actor.beforeProcessLibrary(directoryInput.name)
            if (transformInvocation.isIncremental) {
                val fromName = directoryInput.name
                val jobs = ArrayList<Deferred<Unit>>()
                // Each changed file keeps its reported Status and runs on the IO dispatcher.
                jobs.addAll(directoryInput.changedFiles.map { entry ->
                    async(Dispatchers.IO) {
                        processor.handleFile(fromName, entry.key, directoryInput.file,
                                dest, entry.value, directoryInput.contentTypes,
                                directoryInput.scopes as Set<QualifiedContent.Scope>)
                    }
                })
                // Files that were not reported as changed are still processed, as unchanged
                if (processor.needProcessAllFile) {
                    val changedFiles = directoryInput.changedFiles.keys.map { it.absolutePath }
                    // Walks the entire input tree. The filter receives the absolute paths of the
                    // changed files, which were already queued above.
                    Files.walk(directoryInput.file.toPath()).filter(HandleDirInputFilter(changedFiles))
                            .forEach(HandleDirInputConsumer(this@HandleDirInputCoroutine,
                            this, jobs, fromName, dest))
                } else if (processor.secondaryFiles.isNotEmpty()) {
                    val changedFiles = directoryInput.changedFiles.keys.map { it.absolutePath }
                    // secondaryFiles holds paths relative to the input root, so an entry
                    // "a/B.class" becomes File(root, "a/B.class"). An entry is skipped if it is
                    // already among the changed files or no longer exists, and is otherwise
                    // handled as NOTCHANGED.
                    processor.secondaryFiles.map {
                        File(directoryInput.file, it).absolutePath
                    }.filter { path ->
                        !changedFiles.contains(path) && File(path).exists()
                    }.forEach { path ->
                        jobs.add(async {
                            processor.handleFile(fromName, File(path), directoryInput.file,
                                    dest, Status.NOTCHANGED, directoryInput.contentTypes,
                                    directoryInput.scopes as Set<QualifiedContent.Scope>)
                        })
                    }
                }
                // Every job, including those added by the walk consumer, must finish before
                // afterProcessLibrary runs.
                jobs.awaitAll()
            } else {
                processor.handleDir(directoryInput.file, dest, directoryInput.contentTypes,
                        directoryInput.scopes as Set<QualifiedContent.Scope>)
            }
            // A DirFileHandler over dest is passed only when the processor makes output; otherwise
            // the actor receives null.
            actor.afterProcessLibrary(directoryInput.name,
                    if (processor.makeOutput) DirFileHandler(dest) else null)
        }
    }
}
