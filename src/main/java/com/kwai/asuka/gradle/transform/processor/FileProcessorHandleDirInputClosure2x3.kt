/*
 * Launches one coroutine per visited path in the given scope, passing each file to the file
 * processor and adding its Job to the shared list passed in.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.nio.file.Path
import java.util.function.Consumer

internal class FileProcessorHandleDirInputClosure2x3(
    private val closure: FileProcessorHandleDirInputClosure2,
    private val scope: CoroutineScope,
    private val jobs: ArrayList<Job>,
    private val fromName: String,
    private val output: File,
) : Consumer<Path> {

    override fun accept(path: Path) {
        // accept does not wait for the Job, so it returns at once.
        jobs.add(scope.launch {
            // Every file is reported as NOTCHANGED, with the directory input's root, content types
            // and scopes.
            closure.fileProcessor.handleFile(
                fromName,
                path.toFile(),
                closure.directoryInput.file,
                output,
                Status.NOTCHANGED,
                closure.directoryInput.contentTypes,
                closure.directoryInput.scopes as Set<QualifiedContent.Scope>
            )
        })
    }
}
