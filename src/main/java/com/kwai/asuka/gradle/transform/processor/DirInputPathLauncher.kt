/*
 * Each path given to accept starts a coroutine in the shared scope that passes that file to
 * FileProcessor.handleFileChange as unchanged content, together with the directory input's root,
 * content types and scopes; each Job is added to the shared list so the caller can wait for all of
 * them.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.DirectoryInput
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import java.io.File
import java.nio.file.Path
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DirInputPathLauncher(private val processor: FileProcessor, private val scope: CoroutineScope,
                                    private val jobs: ArrayList<Job>,
                                    private val fromName: String, private val output: File,
                                    private val directoryInput: DirectoryInput) : Consumer<Path> {
    override fun accept(path: Path) {
        // The Job is added on the thread calling accept, not inside the coroutine.
        jobs.add(scope.launch {
            // Every path is reported as NOTCHANGED, whatever its real state.
            processor.handleFileChange(fromName, path.toFile(),
                    directoryInput.file, output, Status.NOTCHANGED,
                    directoryInput.contentTypes, directoryInput.scopes as Set<QualifiedContent.Scope>)
        })
    }
}
