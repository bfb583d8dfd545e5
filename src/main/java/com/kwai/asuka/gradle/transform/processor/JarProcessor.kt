/*
 * Runs every entry of one input jar through a TransformActor and, when makeOutput is set, writes
 * the results to a new output jar. handleJarInput works out the output location and the jar's
 * status, then calls handleJar. handleJar moves any previous output aside as a ".bak" jar and
 * loads per-jar input and output records when the build is incremental. It then starts one async
 * handleJarEntry job per entry and writes the results in order. Afterwards it reports removed
 * entries, calls afterProcessLibrary, closes the jars, deletes the backup and saves the records,
 * so beforeProcessLibrary always precedes every per-entry actor call.
 */
package com.kwai.asuka.gradle.transform.processor

import com.android.build.api.transform.Format
import com.android.build.api.transform.JarInput
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.kwai.asuka.gradle.Logger
import com.kwai.asuka.gradle.getBuildIntermediatesDir
import com.kwai.asuka.gradle.transform.JarFileDiffer
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.JarFileHandler
import com.kwai.asuka.gradle.transform.actor.TransformActor
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.gradle.api.Project
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry

/**
 * secondaryFiles holds exact entry names that go to the actor even when unchanged, and
 * needProcessAllFile sends every entry there. When makeOutput is false no jar is written, but the
 * actor still sees each entry.
 */
class JarProcessor(private val name: String,
        private val project: Project,
        private val enableJarIncremental: Boolean,
        private val makeOutput: Boolean,
        private val secondaryFiles: Collection<String>,
        private val needProcessAllFile: Boolean,
        private val actor: TransformActor) {

    /**
     * Builds the path asuka/<name>/<variantName>/<jarName> under the project's intermediates
     * directory and creates it if missing; it holds that jar's input-info.json and
     * output-info.json.
     */
    private fun getJarConfigDir(variantName: String, jarName: String): File {
        // When PatchProxy returns anything other than the PatchProxyResult class object, that
        // value is returned instead of running the body below.
        val patch = PatchProxy.applyTwoRefs(variantName, jarName, this, JarProcessor::class.java, "3")
        if (patch != PatchProxyResult::class.java) {
            return patch as File
        }
        val configFolder = File(project.getBuildIntermediatesDir(), "asuka")
        val dir = File(File(File(configFolder, this.name), variantName), jarName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }


    /**
     * 处理jar包中的class文件，返回null表示这个文件不需要输出到结果jar包
     */
    internal fun handleJarEntry(
        jarName: String,
        jarFile: JarFile,
        entry: JarEntry,
        jarInputFileDiffer: JarFileDiffer?,
        jarOutputFileDiffer: JarFileDiffer?,
        bakOutputJarFile: JarFile?,
        defaultStatus: Status,
        contentTypes: Set<QualifiedContent.ContentType>,
        scopes: Set<QualifiedContent.Scope>,
        from: String): ByteArray? {
        if (PatchProxy.isSupport(JarProcessor::class.java)) {
            val patch = PatchProxy.apply(arrayOf<Any?>(jarName, jarFile, entry, jarInputFileDiffer, jarOutputFileDiffer, bakOutputJarFile, defaultStatus, contentTypes, scopes, from), this, JarProcessor::class.java, "2")
            if (patch != PatchProxyResult::class.java) {
                return patch as ByteArray?
            }
        }
        val name = entry.name

        fun readAll(): ByteArray {
            return jarFile.getInputStream(entry).use {
                it.readBytes()
            }
        }

        // Bytes are read for every entry, including the module-info entries dropped just below.
        val bytes = readAll()

        // The check uses contains, so a module-info.class entry in any directory is left out of
        // the output and never reaches the actor.
        if (name.contains("module-info.class")) {
            return null
        }
        // The status comes from the input records, matched by name and CRC; with no differ
        // (incremental support off), every entry takes the jar-level status, e.g. ADDED for a full
        // build.
        val diffStatus = jarInputFileDiffer?.getDiffStatus(name, entry.crc) ?: defaultStatus
        val fileEntity = FileEntity(name, jarName, from, true, contentTypes, scopes)
        // This is true only for an exact name match; a prefix or directory name does not count.
        val canProcess = secondaryFiles.contains(name)

        fun handleStatusBasedProcess(status: Status): ByteArray? {
            return when (status) {
                Status.REMOVED -> {
                    null
                }
                Status.CHANGED, Status.ADDED -> {
                    val bytesStream = ByteArrayOutputStream()
                    // The actor writes into bytesStream. A true result means its output replaces
                    // the entry, while false keeps the original bytes. A mark-deleted flag drops
                    // the entry whatever the actor returned.
                    val handle = actor.processFile(fileEntity, ByteArrayInputStream(bytes), bytesStream, status)
                    if (fileEntity.isMarkDeleted) {
                        return null
                    }
                    if (handle) {
                        bytesStream.toByteArray()
                    } else {
                        bytes
                    }
                }
                else -> {
                    // An unchanged entry goes to the actor only if every file must be processed or
                    // its name is listed in secondaryFiles.
                    when {
                        needProcessAllFile -> {
                            val bytesStream = ByteArrayOutputStream()
                            val handle = actor.processFile(fileEntity, ByteArrayInputStream(bytes), bytesStream, status)
                            if (fileEntity.isMarkDeleted) {
                                return null
                            }
                            if (handle) {
                                bytesStream.toByteArray()
                            } else {
                                bytes
                            }
                        }
                        canProcess -> {
                            val bytesStream = ByteArrayOutputStream()
                            val handle = actor.processFile(fileEntity, ByteArrayInputStream(bytes), bytesStream, status)
                            if (fileEntity.isMarkDeleted) {
                                return null
                            }
                            if (handle) {
                                bytesStream.toByteArray()
                            } else {
                                bytes
                            }
                        }
                        else -> {
                            // Otherwise the actor is skipped. If no output CRC is recorded, or the
                            // recorded one equals the input CRC, the input bytes are copied. If
                            // the CRCs differ, the entry's earlier output is copied from the
                            // backup jar, so a past transformation survives without rerunning the
                            // actor. With no backup jar the result is null and the entry is
                            // omitted.
                            val crcLast = jarOutputFileDiffer?.getLastEntryCrc(name)
                            val newCrc = entry.crc
                            if (crcLast == null || crcLast == newCrc) {
                                bytes
                            } else {
                                bakOutputJarFile?.getInputStream(JarEntry(name))
                                    ?.use { it.readBytes() }
                            }
                        }
                    }
                }
            }
        }
        return handleStatusBasedProcess(diffStatus)
    }

    @Throws(IOException::class)
    private fun isSecondaryFileInJar(file: File): Boolean {
        // Same PatchProxy substitution as above; a non-sentinel result is cast to Boolean and
        // returned.
        val patch = PatchProxy.applyOneRefs(file, this, JarProcessor::class.java, "4")
        if (patch != PatchProxyResult::class.java) {
            return patch as Boolean
        }
        // Returns true at the first secondaryFiles name present in the jar; the jar is closed on
        // both return paths.
        val jarFile = JarFile(file)
        for (secondaryFile in secondaryFiles) {
            if (jarFile.getJarEntry(secondaryFile) != null) {
                jarFile.close()
                return true
            }
        }
        jarFile.close()
        return false
    }

    suspend fun handleJar(
            jarName: String,
            inputFile: File,
            outputFile: File,
            status: Status,
            variantName: String,
            incremental: Boolean,
            contentTypes: Set<QualifiedContent.ContentType>,
            scopes: Set<QualifiedContent.Scope>,
            from: String) {
        // A missing input only removes a stale output (when outputs are made); the actor is not
        // called and no records change.
        if (!inputFile.exists()) {
            if (makeOutput) {
                if (outputFile.exists()) {
                    outputFile.delete()
                }
            }
            return
        }

        // An unchanged jar with no listed entries is skipped entirely, and its existing output is
        // left as it is.
        if (status == Status.NOTCHANGED && !needProcessAllFile && !isSecondaryFileInJar(inputFile)) {
            return
        }
        // The previous output is renamed, not deleted, so handleJarEntry can copy
        // already-transformed entries from it; the new jar is then written at the original output
        // path.
        val bakOutputJarFile = File(outputFile.absolutePath + ".bak")
        val tempOutputJarFile = outputFile
        if (makeOutput) {
            if (outputFile.exists()) {
                outputFile.renameTo(bakOutputJarFile)
            }
        }
        val originalEntries = JarFile(inputFile)
        var entries = originalEntries.entries()

        val os = if (makeOutput) JarOutputStream(FileOutputStream(tempOutputJarFile)) else null
        // Both record files live in the per-jar directory; output records exist only when outputs
        // are made and incremental support is on.
        val inputInfoFile = File(getJarConfigDir(variantName, jarName), "input-info.json")
        val inputFileDiffer = if (enableJarIncremental) JarFileDiffer(inputInfoFile) else null
        val outputInfoFile = File(getJarConfigDir(variantName, jarName), "output-info.json")
        val outputFileDiffer = if (makeOutput && enableJarIncremental) JarFileDiffer(outputInfoFile) else null
        // Incremental builds load the last saved records; full builds discard them before
        // processing.
        if (incremental) {
            inputFileDiffer?.readLastEntryMaps()

            outputFileDiffer?.readLastEntryMaps()
        } else {
            inputFileDiffer?.deleteLastEntryMaps()

            outputFileDiffer?.deleteLastEntryMaps()
        }
        val bakOutputJar = if (makeOutput && bakOutputJarFile.exists()) {
            JarFile(bakOutputJarFile)
        } else null
        try {
            actor.beforeProcessLibrary(jarName)
            // Entries are processed concurrently, results are written in the original entry order
            coroutineScope {
                val processJobs = ArrayList<Deferred<Pair<JarEntry, ByteArray?>>>()
                while (entries.hasMoreElements()) {
                    val jarEntry = entries.nextElement()
                    // Jobs run concurrently and share the same input JarFile, differs, backup jar
                    // and actor.
                    val processJob = async {
                        Pair(jarEntry, handleJarEntry(jarName, originalEntries, jarEntry, inputFileDiffer, outputFileDiffer, bakOutputJar, status, contentTypes, scopes, from))
                    }
                    processJobs.add(processJob)
                }
                for (processJob in processJobs) {
                    val (entry, bytes) = processJob.await()
                    // A null result, or no output stream, means the entry is not written.
                    if (os != null && bytes != null) {
                        os.putNextEntry(ZipEntry(entry.name))
                        os.write(bytes)
                        os.closeEntry()
                    }
                }
            }


//            处理删除的文件
            inputFileDiffer?.removedEntries?.forEach {
                // Removed entries reach the actor with null streams and the REMOVED status, after
                // all present entries.
                val fileEntity = FileEntity(it, jarName, from, true, contentTypes, scopes)
                actor.processFile(fileEntity, null, null, Status.REMOVED)
            }
            // The non-null assertion holds because the stream is created whenever makeOutput is
            // true.
            val jarFileHandler = if (!makeOutput) null else JarFileHandler(os!!)
            actor.afterProcessLibrary(jarName, jarFileHandler)
        } finally {
            // The cleanup runs even when processing throws. The output stream and jars are closed
            // and the backup is deleted, so its earlier entries are no longer available.
            os?.close()
            originalEntries.close()

            bakOutputJar?.close()
            bakOutputJarFile.delete()
        }
        // Records are saved only after processing completes, because an exception skips these
        // lines.
        inputFileDiffer?.saveEntryMaps()
        outputFileDiffer?.saveEntryMaps()

    }

    /**
     * A non-incremental invocation treats the whole jar as ADDED. The input file's absolute path
     * is passed as the entries' origin, and the elapsed milliseconds are logged.
     */
    suspend fun handleJarInput(transformInvocation: TransformInvocation, jarInput: JarInput) {
        val startTime = System.currentTimeMillis()
        val context = transformInvocation.context
        val variantName = context.variantName
        val outputJar = transformInvocation.outputProvider.getContentLocation(jarInput.name, jarInput.contentTypes, jarInput.scopes, Format.JAR)
        handleJar(
                jarInput.name,
                jarInput.file,
                outputJar,
                if (transformInvocation.isIncremental) jarInput.status else Status.ADDED,
                variantName,
                transformInvocation.isIncremental,
                jarInput.contentTypes,
                jarInput.scopes as Set<QualifiedContent.Scope>,
                jarInput.file.absolutePath
        )
        val cost = System.currentTimeMillis() - startTime

        Logger.d("handle jar " + jarInput.name + " " + jarInput.file.absolutePath + " cost " + cost)
    }
}
