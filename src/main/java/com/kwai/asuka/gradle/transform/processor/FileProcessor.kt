/*
 * Runs each file of an Android transform's directory input through a TransformActor and, when
 * makeOutput is set, mirrors the result into the output directory given by the transform's output
 * provider. handleDirInput is the entry point. A full build walks the whole tree through handleDir
 * as ADDED. An incremental build sends each changed file through handleFile and, if
 * needProcessAllFile is set, also feeds untouched regular files as NOTCHANGED. Each path ends in
 * handleFileStream, which lets the actor write the output or else copies the input unchanged, and
 * every file job runs on the IO dispatcher, so actor calls can overlap.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.DirectoryInput
import com.android.build.api.transform.Format
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.Logger
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.TransformActor
import com.kwai.asuka.gradle.util.relativize
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import okio.source
import org.gradle.api.Project

/**
 * makeOutput decides whether any output file or folder is created, copied or deleted, and
 * needProcessAllFile widens incremental runs to files that did not change.
 */
class FileProcessor(
    private val name: String,
    private val project: Project,
    private val makeOutput: Boolean,
    private val secondaryFiles: Collection<String>,
    private val needProcessAllFile: Boolean, private val actor: TransformActor
) {


    /**
     * Keeps the file's place relative to inputDir, so inputDir /in and inputFile /in/com/A.class
     * give outputDir/com/A.class.
     */
    private fun getOutPutPath(inputFile: File, inputDir: File, outputDir: File): File {
        val file = inputFile.toRelativeString(inputDir)
        return File(outputDir, file)
    }

    /**
     * deleteRecursively also clears a whole output subtree when the removed entry was a directory.
     */
    private fun deleteOutputFile(file: File, inputDir: File, outputDir: File) {
        val outputFile = getOutPutPath(file, inputDir, outputDir)
        if (outputFile.exists()) {
            outputFile.deleteRecursively()
        }
    }

    /**
     * Builds the entity handed to the actor and opens an output stream only when makeOutput is
     * set. If the actor reports that it did not handle the file, the input is copied as is.
     */
    private fun handleFileStream(
        file: File, status: Status, outputFile: File, contentTypes: Set<QualifiedContent.ContentType>,
        scopes: Set<QualifiedContent.Scope>, inputPath: String
    ) {
        val relativePath = relativize(inputPath, file.absolutePath)
        val fileEntry = FileEntity(
            relativePath, inputPath, inputPath,
            false, contentTypes, scopes
        )
        // Parent folders are made here because file jobs run concurrently, so a file can be
        // reached before the job for its folder has created it.
        val fileOut = if (makeOutput) {
            if (!outputFile.parentFile.exists()) {
                outputFile.parentFile.mkdirs()
            }
            FileOutputStream(outputFile)
        } else {
            null
        }
        // With makeOutput off, fileOut is null, but use still runs the block and the actor gets a
        // null output stream.
        fileOut.use {
            FileInputStream(file).use { input ->
                // Copy the file unchanged when the actor did not write the output itself
                if (!actor.processFile(fileEntry, input, fileOut, status)) {
                    if (makeOutput) {
                        val bufferedInputSource = input.source().buffer()
                        val bufferedOutSink = fileOut!!.sink().buffer()
                        bufferedOutSink.writeAll(bufferedInputSource)
                        // Closing the sink also closes fileOut; the later close of fileOut is then a
                        // repeat close.
                        bufferedOutSink.close()
                        bufferedInputSource.close()
                    }
                }
            }
        }
        // This check runs after both streams are closed, so an actor that marks the entry deleted
        // drops the output that was just written or copied.
        if (makeOutput && fileEntry.isMarkDeleted) {
            outputFile.deleteRecursively()
        }
    }


    private fun handleFile(
        inputPath: String, file: File, inputDir: File, outputDir: File, inputStatus: Status,
        contentTypes: Set<QualifiedContent.ContentType>, scopes: Set<QualifiedContent.Scope>
    ) {
        val outFile = getOutPutPath(file, inputDir, outputDir)
        // A file that is gone from disk is reported to the actor as REMOVED, with null streams,
        // whatever status the build gave it.
        if (!file.exists()) {
            if (makeOutput) {
                deleteOutputFile(file, inputDir, outputDir)
            }
            val fileEntity = FileEntity(
                relativize(inputDir.absolutePath, file.absolutePath),
                inputPath, inputDir.absolutePath, false, contentTypes, scopes
            )
            actor.processFile(fileEntity, null, null, Status.REMOVED)
            return
        }
        when (inputStatus) {
            Status.ADDED, Status.CHANGED -> {
                // A newly added folder only needs its output folder; there is nothing to stream.
                if (file.isDirectory && inputStatus == Status.ADDED) {
                    if (makeOutput) {
                        outFile.mkdirs()
                    }
                } else {
                    handleFileStream(
                        file,
                        inputStatus,
                        outFile,
                        contentTypes,
                        scopes,
                        inputDir.absolutePath
                    )
                }
            }
            // Reached only when the build reports the file as removed while it still exists on
            // disk. The output is deleted and the actor is told with null streams.
            Status.REMOVED -> {
                if (makeOutput) {
                    deleteOutputFile(file, inputDir, outputDir)
                }
                val fileEntity = FileEntity(
                    relativize(inputDir.absolutePath, file.absolutePath),
                    inputPath, inputDir.absolutePath, false, contentTypes, scopes
                )
                actor.processFile(fileEntity, null, null, Status.REMOVED)
            }
            // NOTCHANGED files come from the needProcessAllFile walk and are streamed again so the
            // actor sees them and the output is rewritten.
            Status.NOTCHANGED -> {
                handleFileStream(
                    file,
                    inputStatus,
                    outFile,
                    contentTypes,
                    scopes,
                    inputDir.absolutePath
                )
            }
            else -> Unit
        }
    }

    /**
     * Files.walk yields inputDir itself first, so the output root is created as a folder as well.
     * coroutineScope returns only after every launched job has finished.
     */
    suspend fun handleDir(
        inputDir: File, outputDir: File, contentTypes: Set<QualifiedContent.ContentType>,
        scopes: Set<QualifiedContent.Scope>
    ) {
        coroutineScope {
            Files.walk(Paths.get(inputDir.absolutePath)).map { path -> path.toFile() }.forEach {
                launch(Dispatchers.IO) {
                    val outFile = getOutPutPath(it, inputDir, outputDir)
                    if (it.exists()) {
                        if (it.isDirectory) {
                            if (makeOutput) {
                                outFile.mkdirs()
                            }
                        } else {
                            handleFileStream(
                                it,
                                Status.ADDED,
                                outFile,
                                contentTypes,
                                scopes,
                                inputDir.absolutePath
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The coroutineScope waits for every launched file job, so the logged cost covers all work on
     * this input.
     */
    suspend fun handleDirInput(transformInvocation: TransformInvocation, directoryInput: DirectoryInput) {
        val start = System.currentTimeMillis()
        coroutineScope {
            val inputDir = directoryInput.file
            val outputDir = transformInvocation.outputProvider.getContentLocation(
                directoryInput.name, directoryInput.contentTypes, directoryInput.scopes, Format.DIRECTORY
            )
            @Suppress("UNCHECKED_CAST")
            val scopes = directoryInput.scopes as Set<QualifiedContent.Scope>
            if (transformInvocation.isIncremental) {
                // These absolute paths keep the full walk below from handling a changed file a
                // second time as NOTCHANGED.
                val changedFiles = directoryInput.changedFiles.keys.map { it.absolutePath }
                directoryInput.changedFiles.forEach { (file, status) ->
                    launch(Dispatchers.IO) {
                        handleFile(
                            inputDir.absolutePath, file, inputDir, outputDir, status,
                            directoryInput.contentTypes, scopes
                        )
                    }
                }
                // The predicate drops folders, so only regular files that are not in the changed
                // set are fed in as NOTCHANGED.
                if (needProcessAllFile) {
                    Files.walk(Paths.get(inputDir.absolutePath))
                        .filter(UnchangedFilePredicate(changedFiles))
                        .forEach {
                            val file = it.toFile()
                            launch(Dispatchers.IO) {
                                handleFile(
                                    inputDir.absolutePath, file, inputDir, outputDir, Status.NOTCHANGED,
                                    directoryInput.contentTypes, scopes
                                )
                            }
                        }
                }
            } else {
                handleDir(inputDir, outputDir, directoryInput.contentTypes, scopes)
            }
        }
        val end = System.currentTimeMillis()
        Logger.d("handle dir ${directoryInput.name} ${directoryInput.file.absolutePath} cost ${end - start}")
    }
}
