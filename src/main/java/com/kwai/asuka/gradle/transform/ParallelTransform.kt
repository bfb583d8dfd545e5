/*
 * Base class for an Android Gradle transform that can run an optional pre-processing pass over its
 * inputs before the main per-file pass. transform() first records whether the build is
 * incremental, and loads a ClassGraph from its last record when needClassGraph() is true. If
 * needPreProcess() is true, it runs a PreTransformProcessor whose anonymous actor forwards to this
 * object, feeds the class graph and saves it once that pass ends. A TransformProcessor then runs
 * the main pass with this object as its actor. Subclasses turn each feature on through the open
 * need* methods.
 */
package com.kwai.asuka.gradle.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.Transform
import com.android.build.api.transform.TransformInvocation
import com.android.build.api.variant.VariantInfo
import com.android.build.gradle.internal.pipeline.TransformManager
import com.kwai.asuka.gradle.getVariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.FileHandler
import com.kwai.asuka.gradle.transform.actor.TransformActor
import com.kwai.asuka.gradle.transform.processor.PreTransformActor
import com.kwai.asuka.gradle.transform.processor.PreTransformProcessor
import com.kwai.asuka.gradle.transform.processor.TransformProcessor

import java.io.File
import java.io.InputStream
import java.util.HashSet

import org.gradle.api.Project
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter

abstract class ParallelTransform(
        val project: Project
) : Transform(), TransformActor, PreTransformActor {

    /**
     * Set by applyToVariant and resolved to a scope by applyingVariantScope; stays null until
     * applyToVariant is called.
     */
    private var applyingVariantName: String? = null

    /**
     * Holds the absolute paths from combineValidJars, set in beforePreTransform(invocation); since
     * it is lateinit, reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mValidJarInputs: Collection<String>

    /**
     * Created in transform() only when needClassGraph() is true; setClassGraphRecord can also
     * replace it.
     */
    private var mClassGraphRecorder: ClassGraph? = null

    val classGraph: ClassGraph? get() = mClassGraphRecorder

    /**
     * Copied from the invocation at the start of each transform() call.
     */
    private var mIsIncrementalBuild = false

    val isIncrementalBuild: Boolean
        get() = mIsIncrementalBuild

    open fun needClassGraph() = false

    /**
     * Handed to TransformProcessor for the main pass, and also printed first.
     */
    open fun getSecondaryFileRelativePaths(): Collection<String> {
        return listOf()
    }

    open fun needPreProcess() = false

    open fun needPreProcessAllFiles() = false

    open fun getAdditionalJarToPreProcess(): List<File> {
        return listOf()
    }

    /**
     * Returns the extra jars that are not already jar inputs, compared by absolute path string:
     * extra {a.jar, b.jar} with inputs {b.jar, c.jar} gives {a.jar}.
     */
    private fun distinctAdditionalJar(transformInvocation: TransformInvocation): Collection<String> {
        val additionalJars = getAdditionalJarToPreProcess().map { it.absolutePath }.toMutableSet()
        val classJars : MutableSet<String> = HashSet()
        transformInvocation.inputs.forEach {
            it.jarInputs.forEach {jarInput ->
                classJars.add(jarInput.file.absolutePath)
            }
        }
        additionalJars.removeAll(classJars)
        return additionalJars
    }

    /**
     * Returns the union of extra jars and input jars: with the same example this gives {a.jar,
     * b.jar, c.jar}.
     */
    private fun combineValidJars(transformInvocation: TransformInvocation): Collection<String> {
        val additionalJars = getAdditionalJarToPreProcess().map { it.absolutePath }.toMutableSet()
        val classJars: MutableSet<String> = HashSet()
        transformInvocation.inputs.forEach {
            it.jarInputs.forEach { jarInput ->
                classJars.add(jarInput.file.absolutePath)
            }
        }
        additionalJars.addAll(classJars)
        return additionalJars
    }

    override fun beforePreProcessLibrary(name: String) {}

    override fun afterPreProcessLibrary(name: String) {}

    override fun beforeProcessLibrary(name: String) {}

    override fun afterProcessLibrary(name: String, handler: FileHandler?) {}

    /**
     * Uses the scope with feature jars only when the resolved variant consumes them; with no
     * applied variant, or a name that matches no scope, it uses the full project scope.
     */
    override fun getScopes(): MutableSet<in QualifiedContent.Scope> {
        val variantScope = applyingVariantScope
        return if (variantScope != null) {
            if (variantScope.consumesFeatureJars()) {
                TransformManager.SCOPE_FULL_WITH_FEATURES
            } else {
                TransformManager.SCOPE_FULL_PROJECT
            }
        } else {
            TransformManager.SCOPE_FULL_PROJECT
        }
    }

    override fun beforePreTransform() {
    }

    override fun applyToVariant(variant: VariantInfo): Boolean {
        // The name must be stored first, because getScopes reads it through applyingVariantScope.
        applyingVariantName = variant.fullVariantName
        return super.applyToVariant(variant)
    }

    override fun afterPreTransform() {
    }

    override fun beforePreTransform(transformInvocation: TransformInvocation) {
        super.beforePreTransform(transformInvocation)
        // Fills the set that isValidJarInput checks, so that check is only usable after the
        // pre-transform has started.
        mValidJarInputs = combineValidJars(transformInvocation)
    }

    override fun afterPreTransform(transformInvocation: TransformInvocation) {
        super.afterPreTransform(transformInvocation)
    }

    override fun preProcessFile(inputFileEntity: FileEntity, inputStream: InputStream?, status: Status) {}

    override fun beforeTransform() {
    }

    override fun afterTransform() {
    }

    override fun beforeTransform(transformInvocation: TransformInvocation) {
        super.beforeTransform(transformInvocation)
    }

    override fun afterTransform(transformInvocation: TransformInvocation) {
        super.afterTransform(transformInvocation)
    }

    /**
     * Ignores any file whose name does not end in .class. For REMOVED it deletes the entry keyed
     * by the relative path without its suffix, so "com/a/B.class" becomes "com/a/B". Otherwise it
     * parses the class with SKIP_CODE, so method bodies are not visited. Any exception is printed
     * and swallowed, so one unreadable class does not stop the pass. When there is no recorder,
     * nothing is parsed.
     */
    private fun handleClassGraph(inputFileEntity: FileEntity, inputStream: InputStream?, status: Status) {
        if (!inputFileEntity.name.endsWith(".class")) {
            return // 不处理非 class 文件
        }
        if (status == Status.REMOVED) {
            mClassGraphRecorder?.deleteClass(inputFileEntity.relativePath.removeSuffix(".class"))
            return
        }
        try {
            if (inputStream != null) {
                mClassGraphRecorder?.apply {
                    val classReader = ClassReader(inputStream.readBytes())
                    // The writer's output is never read here; it only sits behind
                    // ClassGraphVisitor in the visitor chain.
                    val classWriter = ClassWriter(ClassWriter.COMPUTE_MAXS)
                    classReader.accept(ClassGraphVisitor(classWriter, this), ClassReader.SKIP_CODE)
                }
            }
        } catch (ex: Exception) {
            println("classgraph error ${inputFileEntity.name} ${inputFileEntity.relativePath} ")
            ex.printStackTrace()
        }
    }

    override fun transform(transformInvocation: TransformInvocation) {
        super<Transform>.transform(transformInvocation)
        mIsIncrementalBuild = transformInvocation.isIncremental
        if (needClassGraph()) {
            // The previous record is loaded before any file is handled, so the pre-pass starts
            // from it.
            mClassGraphRecorder = ClassGraph(project, name, mIsIncrementalBuild).also {
                it.readLastClassRecord()
            }
        }
        // Computed before pre-processing, but only used as the processor's extra-jar list below.
        val pureJar = distinctAdditionalJar(transformInvocation)
        if (needPreProcess()) {
            val preTransformProcessor = PreTransformProcessor(
                name,
                project,
                needPreProcessAllFiles(),
                object : PreTransformActor {

                    override fun beforePreTransform() {
                        super.beforePreTransform()
                    }

                    override fun afterPreTransform() {
                        super.afterPreTransform()
                    }

                    override fun beforePreTransform(transformInvocation: TransformInvocation) {
                        this@ParallelTransform.beforePreTransform(transformInvocation)
                    }

                    override fun afterPreTransform(transformInvocation: TransformInvocation) {
                        // The graph is saved before the subclass hook runs, after every file has
                        // been fed to it.
                        if (needClassGraph()) {
                            mClassGraphRecorder?.saveClassRecord()
                        }
                        this@ParallelTransform.afterPreTransform(transformInvocation)
                    }

                    override fun beforePreProcessLibrary(name: String) {
                        this@ParallelTransform.beforePreProcessLibrary(name)
                    }

                    override fun preProcessFile(
                            inputFileEntity: FileEntity,
                            inputStream: InputStream?,
                            status: Status
                    ) {
                        // The stream is read once into memory so that the class graph and the
                        // subclass each get a fresh stream over the same bytes. A null stream
                        // gives null to both.
                        var data : ByteArray? = inputStream?.readBytes()
                        if (needClassGraph()) {
                            this@ParallelTransform.handleClassGraph(inputFileEntity, data?.inputStream(), status)
                        }
                        this@ParallelTransform.preProcessFile(inputFileEntity, data?.inputStream(), status)
                    }

                    override fun afterPreProcessLibrary(name: String) {
                        this@ParallelTransform.afterPreProcessLibrary(name)
                    }
                }
            )
            // Extra jars are passed only on non-incremental builds that need the class graph;
            // otherwise the argument is null.
            preTransformProcessor.transform(
                    transformInvocation,
                    if (mIsIncrementalBuild || !needClassGraph()) {
                        null
                    } else {
                        pureJar.toList()
                    }
            )
        }
        // These paths are logged before the main pass that receives them.
        getSecondaryFileRelativePaths().forEach {
            println("invoke need process $it")
        }
        // Runs on every call, whether or not pre-processing ran, with this object receiving the
        // per-file callbacks.
        TransformProcessor(
                name,
                project,
                true,
                true,
                getSecondaryFileRelativePaths(),
                false,
                this
        ).transform(transformInvocation)
    }


    /**
     * Looked up again on each read by matching the variant name against the project's scope infos;
     * it returns null when nothing matches.
     */
    private val applyingVariantScope: VariantScopeInfo?
        get() {
            return if (applyingVariantName == null) {
                null
            } else {
                getVariantManagerInfo(project).variantScopeInfos.find {
                    it.name == applyingVariantName
                }
            }
        }

    internal fun isValidJarInput(path: String): Boolean {
        // Exact match against absolute path strings gathered in beforePreTransform(invocation).
        return mValidJarInputs.contains(path)
    }

    /**
     * Replaces the recorder; a later transform() with needClassGraph() true overwrites it with a
     * freshly loaded graph.
     */
    internal fun setClassGraphRecord(recorder : ClassGraph?) {
        this.mClassGraphRecorder = recorder;
    }
}
