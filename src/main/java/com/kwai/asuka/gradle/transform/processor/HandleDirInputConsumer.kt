/*
 * Turns each path visited by a directory walk into an asynchronous job that hands the file to the
 * shared processor as unchanged. Each job is added to a job list that the caller owns and must
 * await.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.io.File
import java.nio.file.Path
import java.util.ArrayList
import java.util.function.Consumer

class HandleDirInputConsumer constructor(private val coroutine: HandleDirInputCoroutine,
                                         private val scope: CoroutineScope,
                                         private val jobs: ArrayList<Deferred<Unit>>,
                                         private val fromName: String,
                                         private val output: File) : Consumer<Path> {

    override fun accept(p: Path) {
        // async without a dispatcher runs on the given scope's context. The Deferred is only
        // recorded here, so any failure surfaces when the caller awaits the list.
        jobs.add(scope.async{
            coroutine.processor.handleFile(fromName, p.toFile(),
                    coroutine.directoryInput.file, output, Status.NOTCHANGED,
                    coroutine.directoryInput.contentTypes,
                    coroutine.directoryInput.scopes as Set<QualifiedContent.Scope>)
        })
    }
}
