/*
 * Combines several ParallelTransform instances into one transform, so that each input file is read
 * once and handed to all of them. Children are kept in registration order, and configuration
 * queries such as scopes, content types, parameter inputs, secondary files and capability flags
 * are merged across all of them. Lifecycle hooks fan out to every child, but the pre-process hooks
 * go only to children whose needPreProcess is true. In processFile the bytes of one file pass
 * through each matching child in turn, and each child's output becomes the next child's input.
 * Time spent inside each child is summed per child name and printed once transform returns.
 */
package com.kwai.asuka.gradle.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.SecondaryFile
import com.android.build.api.transform.Status
import com.android.build.api.transform.TransformInvocation
import com.android.build.api.variant.VariantInfo
import com.google.common.collect.ImmutableSet
import com.google.common.collect.Sets
import com.kwai.asuka.gradle.Logger
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.FileHandler
import com.kwai.asuka.gradle.transform.actor.TransformActor
import org.gradle.api.Project
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong

abstract class CombineTransform constructor(project: Project) : ParallelTransform(project) {

    private val mTransforms = LinkedList<ParallelTransform>()
    /**
     * Keyed by child name and filled only in registerTransform, so two children with the same name
     * share one entry.
     */
    private val mTimeRecords = HashMap<String, AtomicLong>()

    /**
     * Adds the elapsed nanoseconds to the child's counter only when its name was registered. If
     * the action throws, nothing is recorded.
     */
    private inline fun <T> recordTime(name: String, action: () -> T): T {
        val start = System.nanoTime()
        val result = action.invoke()
        val end = System.nanoTime()
        mTimeRecords[name]?.getAndAdd(end - start)
        return result
    }

    override fun applyToVariant(variant: VariantInfo): Boolean {
        // Every child is told about the variant, but their answers are discarded, and only super
        // decides the result.
        for (transform in mTransforms) {
            transform.applyToVariant(variant)
        }
        return super.applyToVariant(variant)
    }

    fun registerTransform(transform: ParallelTransform) {
        // Duplicates are detected with equals, so registering the same instance twice adds it once
        // and leaves its timer untouched.
        if (!mTransforms.contains(transform)) {
            mTimeRecords[transform.name] = AtomicLong()
            mTransforms.add(transform)
            transform.setClassGraphRecord(classGraph)
        }
    }

    override fun beforePreTransform(invocation: TransformInvocation) {
        super.beforePreTransform(invocation)
        mTransforms
                .filter { it.needPreProcess() }
                .forEach {
                    val name = it.name
                    recordTime(name, { it.beforePreTransform(invocation) })
                }
    }

    override fun afterPreTransform(invocation: TransformInvocation) {
        super.afterPreTransform(invocation)
        mTransforms
                .filter { it.needPreProcess() }
                .forEach {
                    val name = it.name
                    recordTime(name, {
                        // Hands each child the current classGraph again after
                        // super.afterPreTransform has run, before the child's own hook.
                        it.setClassGraphRecord(classGraph)
                        it.afterPreTransform(invocation)
                    })
                }
    }

    override fun beforeTransform(invocation: TransformInvocation) {
        super.beforeTransform(invocation)
        mTransforms.forEach {
            recordTime(it.name, { it.beforeTransform(invocation) })
        }
    }

    override fun afterTransform(invocation: TransformInvocation) {
        super.afterTransform(invocation)
        mTransforms.forEach {
            recordTime(it.name, { it.afterTransform(invocation) })
        }
    }

    override fun getAdditionalJarToPreProcess(): MutableList<File> {
        val list = LinkedList<File>()
        for (transform in mTransforms) {
            list.addAll(transform.additionalJarToPreProcess)
        }
        // Removes duplicates by absolute path and keeps the first occurrence in child order, so a
        // jar listed by two children, such as a/b.jar then a/b.jar, is returned once.
        val added = hashSetOf<String>()
        val result = mutableListOf<File>()
        for (file in list) {
            if (added.add(file.absolutePath)) {
                result.add(file)
            }
        }
        return result
    }

    override fun beforePreProcessLibrary(libraryName: String) {
        mTransforms
                .filter { it.needPreProcess() }
                .forEach {
                    val name = it.name
                    recordTime(name, { it.beforePreProcessLibrary(libraryName) })
                }
    }

    override fun afterPreProcessLibrary(libraryName: String) {
        mTransforms
                .filter { it.needPreProcess() }
                .forEach {
                    val name = it.name
                    recordTime(name, { it.afterPreProcessLibrary(libraryName) })
                }
    }

    override fun beforeProcessLibrary(libraryName: String) {
        mTransforms.forEach {
            recordTime(it.name, { it.beforeProcessLibrary(libraryName) })
        }
    }

    override fun afterProcessLibrary(libraryName: String, newFileHandler: FileHandler?) {
        mTransforms.forEach {
            recordTime(it.name, { it.afterProcessLibrary(libraryName, newFileHandler) })
        }
    }

    override fun getInputTypes(): MutableSet<QualifiedContent.ContentType> {
        // The Guava builder drops duplicates and keeps first-insertion order, so the union of all
        // children's types is returned as an immutable set.
        val types = ImmutableSet.builder<QualifiedContent.ContentType>()
        for (transform in mTransforms) {
            types.addAll(transform.inputTypes)
        }
        return types.build()
    }

    override fun getOutputTypes(): MutableSet<QualifiedContent.ContentType> {
        val types = ImmutableSet.builder<QualifiedContent.ContentType>()
        for (transform in mTransforms) {
            types.addAll(transform.outputTypes)
        }
        return types.build()
    }

    override fun getParameterInputs(): MutableMap<String, Any> {
        val typeMap = HashMap<String, Any>()
        for (transform in mTransforms) {
            val parameterInputs = transform.parameterInputs
            for ((key, value) in parameterInputs) {
                val tmpValue = typeMap[key]
                // Equal values for a key are merged silently, and differing ones fail the build.
                // For example, child A with {k: 1} and child B with {k: 1} give {k: 1}, but B with
                // {k: 2} throws naming B.
                if (tmpValue != null && tmpValue != value) {
                    throw IllegalArgumentException("Transform ${transform.name} has conflict parameterInput [$key: $value] with [$key: $tmpValue]")
                } else {
                    typeMap[key] = value
                }
            }
        }
        return typeMap
    }

    override fun getReferencedScopes(): MutableSet<in QualifiedContent.Scope> {
        val scopes = ImmutableSet.builder<Any?>()
        for (transform in mTransforms) {
            scopes.addAll(transform.referencedScopes)
        }
        return scopes.build()
    }

    override fun getScopes(): MutableSet<in QualifiedContent.Scope> {
        val scopes = ImmutableSet.builder<Any?>()
        for (transform in mTransforms) {
            scopes.addAll(transform.scopes)
        }
        return scopes.build()
    }

    override fun getSecondaryDirectoryOutputs(): MutableCollection<File> {
        val directoryOutputs = ImmutableSet.builder<File>()
        for (transform in mTransforms) {
            directoryOutputs.addAll(transform.secondaryDirectoryOutputs)
        }
        return directoryOutputs.build()
    }

    override fun getSecondaryFileOutputs(): MutableCollection<File> {
        val fileOutputs = ImmutableSet.builder<File>()
        for (transform in mTransforms) {
            fileOutputs.addAll(transform.secondaryFileOutputs)
        }
        return fileOutputs.build()
    }

    override fun getSecondaryFileRelativePaths(): MutableCollection<String> {
        // Unlike the other merged getters, this returns a plain list, so a relative path listed by
        // two children appears twice.
        val list = LinkedList<String>()
        for (transform in mTransforms) {
            list.addAll(transform.secondaryFileRelativePaths)
        }
        return list
    }

    override fun getSecondaryFiles(): MutableCollection<SecondaryFile> {
        val secondaryFiles = ImmutableSet.builder<SecondaryFile>()
        for (transform in mTransforms) {
            secondaryFiles.addAll(transform.secondaryFiles)
        }
        return secondaryFiles.build()
    }


    override fun isCacheable(): Boolean {
        var isAllCacheable = true
        // The loop does not stop at the first false, so every non-cacheable child is logged. An
        // empty child list yields true.
        for (transform in mTransforms) {
            if (!transform.isCacheable) {
                Logger.w("[warning] transform ${transform.name} is not cacheable.")
                isAllCacheable = false
            }
        }
        return isAllCacheable
    }

    override fun isIncremental(): Boolean {
        var isAllIncremental = true
        // Same pattern as isCacheable: true only when every child is incremental, with each
        // failing child logged.
        for (transform in mTransforms) {
            if (!transform.isIncremental) {
                Logger.w("[warning] transform ${transform.name} is not incremental.")
                isAllIncremental = false
            }
        }
        return isAllIncremental
    }

    override fun needClassGraph(): Boolean {
        // True as soon as any child needs the class graph. False for an empty child list.
        return mTransforms.firstOrNull { it.needClassGraph() } != null
    }

    override fun needPreProcess(): Boolean {
        var need = false
        // True if any child needs pre-processing, and every such child is logged. An empty list
        // yields false.
        for (transform in mTransforms) {
            if (transform.needPreProcess()) {
                Logger.w("[warning] transform ${transform.name} is need pre process.")
                need = true
            }
        }
        return need
    }

    override fun needPreProcessAllFiles(): Boolean {
        var need = false
        for (transform in mTransforms) {
            if (transform.needPreProcessAllFiles()) {
                Logger.w("[warning] transform ${transform.name} is need process all file.")
                need = true
            }
        }
        return need
    }

    override fun preProcessFile(inputFileEntity: FileEntity, input: InputStream?, status: Status) {
        // The stream is read once into memory, so each child gets its own fresh stream over the
        // same bytes. A null input stays null for every child.
        val bytes = input?.readBytes()
        // The double negation keeps only children whose needPreProcess is true.
        for (transform in mTransforms.filterNot { !it.needPreProcess() }) {
            // A child runs only when both Sets.d results, one over scopes and one over content
            // types, are non-null and non-empty.
            if (!Sets.d(transform.scopes as Set<QualifiedContent.Scope>, inputFileEntity.scopes).isNullOrEmpty()
                    && !Sets.d(transform.inputTypes, inputFileEntity.contentTypes).isNullOrEmpty()) {
                // Jar inputs are skipped for a child that rejects the jar's source path.
                if (inputFileEntity.isJarInput && !transform.isValidJarInput(inputFileEntity.fromPath)) {
                    continue
                }
                recordTime(transform.name, {
                    // Unchanged files are skipped in incremental builds unless the child asks for
                    // all files, though the time check still counts toward the child's total.
                    if (status != Status.NOTCHANGED || !isIncremental || transform.needPreProcessAllFiles()) {
                        val inputStream = if (bytes != null) ByteArrayInputStream(bytes) else null
                        transform.preProcessFile(inputFileEntity, inputStream, status)
                        inputStream?.close()
                    }
                })
            }
        }
    }

    override fun processFile(inputFileEntity: FileEntity, input: InputStream?, output: OutputStream?, status: Status): Boolean {
        var finalStatus = status
        // A null input is treated as an empty file, so children always receive a non-null stream.
        var bytes: ByteArray = input?.readBytes() ?: ByteArray(0)
        var inputStream = ByteArrayInputStream(bytes.copyOf(bytes.size))
        val outputStream = ByteArrayOutputStream()
        mTransforms.forEach {
            if (!Sets.d(it.scopes as Set<QualifiedContent.Scope>, inputFileEntity.scopes).isNullOrEmpty()
                    && !Sets.d(it.inputTypes, inputFileEntity.contentTypes).isNullOrEmpty()) {
                // Each child must also be a TransformActor, because the cast here throws for any
                // child that is not.
                val processed = recordTime(it.name, {
                    (it as TransformActor).processFile(inputFileEntity, inputStream, outputStream, finalStatus)
                })
                // When a child reports no processing, whatever it wrote is discarded by the reset
                // below, and the next child sees the previous bytes. For example, with children A,
                // B and C where A and C process and B does not, C reads A's output and C's output
                // is written.
                if (processed) {
                    bytes = outputStream.toByteArray()
                }
                // Once a child marks the file deleted, every later child receives REMOVED instead
                // of the original status.
                if (inputFileEntity.isMarkDeleted) {
                    finalStatus = Status.REMOVED
                }
                outputStream.reset()
                inputStream.close()

                // The next child reads a fresh stream over the latest bytes.
                inputStream = ByteArrayInputStream(bytes.copyOf(bytes.size))
            }
        }
        // Writes the final bytes and closes both the caller's streams, then always returns true,
        // whatever the children returned.
        output?.write(bytes)
        inputStream.close()
        outputStream.close()
        input?.close()
        output?.close()
        return true
    }

    override fun transform(transformInvocation: TransformInvocation) {
        val currentTimeMillis = System.currentTimeMillis()
        super.transform(transformInvocation)
        println("========================================")
        println("=           CombineTransform           =")
        mTimeRecords.forEach {
            // Counters hold nanoseconds, so dividing by one billion prints whole seconds
            // truncated. For example, 2.7e9 ns prints 2.
            println("=  ${it.key}  cost ${it.value.get() / 1000_000_000}")
        }
        // Wall-clock milliseconds around super.transform, shown in whole seconds.
        println("=           Total Cost ${(System.currentTimeMillis() - currentTimeMillis) / 1000} s")
        println("========================================")
    }
}
