/*
 * Base Android Gradle transform that runs an optional pre-process pass over the inputs and then
 * the main pass through TransformProcessor, with itself as the listener. transform first records
 * whether the build is incremental and, if needClassGraph is true, starts a new ClassGraph. If
 * needPreProcess is true, InnerPreTransformProcessor is then driven through an anonymous callback
 * that feeds each class to the graph before forwarding it to the subclass hooks.
 * beforePreTransform(TransformInvocation) fills the jar path set read by isValidJarInput, and
 * getScopes depends on the variant name stored by applyToVariant. Subclasses adjust behaviour by
 * overriding the open flags and the empty hooks.
 */
package com.kwai.asuka.gradle.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.Transform
import com.android.build.api.transform.TransformInvocation
import com.android.build.api.variant.VariantInfo
import com.android.build.gradle.internal.pipeline.TransformManager
import com.kwai.asuka.gradle.agpCompat
import com.kwai.asuka.gradle.api.VariantScope
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.asuka.gradle.transform.actor.OutputTarget
import com.kwai.asuka.gradle.transform.actor.TransformListener
import com.kwai.asuka.gradle.transform.processor.InnerPreTransformProcessor
import com.kwai.asuka.gradle.transform.processor.TransformProcessor
import com.kwai.asuka.gradle.transform.processor.TransformProcessorCallback
import org.gradle.api.Project
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import java.io.File
import java.io.IOException
import java.io.InputStream

abstract class BaseAsukaTransform(val project: Project): Transform(), TransformProcessorCallback, TransformListener {

    /**
     * Passed to TransformProcessor and logged one per line before the main pass; empty unless
     * overridden.
     */
    open val secondaryFileRelativePaths: Collection<String>
        get() = listOf()

    /**
     * 可以指定其他要PreProcess的Jar包
     */
    open val additionalJarToPreProcess: List<File>
        get() = listOf()

    /**
     * 是否需要执行pre-process
     */
    open fun needPreProcess(): Boolean = false

    /**
     * 是否需要执行class graph
     * 注意：需要Graph的话需要同时开启needPreProcess
     */
    open fun needClassGraph(): Boolean = false

    /**
     * 需要对所有文件执行PreProcess
     */
    open fun needPreProcessAllFiles(): Boolean = false

    /**
     * Assigned only in beforePreTransform(TransformInvocation); calling isValidJarInput earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var validJarInputs: Collection<String>

    /**
     * Replaced by a new graph at the start of each transform when needClassGraph is true;
     * otherwise it changes only through setClassGraphRecord.
     */
    private var classGraphRecorder: ClassGraph? = null

    fun getClassGraph(): ClassGraph? = classGraphRecorder

    internal fun setClassGraphRecord(recorder: ClassGraph?) {
        classGraphRecorder = recorder
    }

    /**
     * Set from the invocation at the start of transform; readable by subclasses but only written
     * here.
     */
    var isIncrementalBuild: Boolean = false
        private set(value) {
            field = value
        }


    internal fun isValidJarInput(path: String): Boolean {
        return validJarInputs.contains(path)
    }

    override fun beforePreTransform(transformInvocation: TransformInvocation) {
        super.beforePreTransform(transformInvocation)
        validJarInputs = combineValidJars(transformInvocation)
    }

    private fun combineValidJars(transformInvocation: TransformInvocation): Collection<String> {
        // Union of additionalJarToPreProcess and every jar input, all as absolute paths in a set
        // so duplicates collapse. Example: additional {a.jar}, inputs {a.jar, b.jar} gives {a.jar,
        // b.jar}.
        val validJars = additionalJarToPreProcess.map { file -> file.absolutePath }.toMutableSet()
        val jarsPath = hashSetOf<String>()
        transformInvocation.inputs.forEach { transformInput ->
            transformInput.jarInputs.forEach { jarInput ->
                jarsPath.add(jarInput.file.absolutePath)
            }
        }
        validJars.addAll(jarsPath)
        return validJars
    }

    private fun distinctAdditionalJar(transformInvocation: TransformInvocation): Collection<String> {
        val validJars = additionalJarToPreProcess.map { file -> file.absolutePath }.toMutableSet()
        val jarsPath = hashSetOf<String>()
        transformInvocation.inputs.forEach { transformInput ->
            transformInput.jarInputs.forEach { jarInput ->
                jarsPath.add(jarInput.file.absolutePath)
            }
        }
        // Keeps only the additional jars that are not already jar inputs. Example: additional
        // {a.jar, c.jar}, inputs {a.jar, b.jar} gives {c.jar}.
        validJars.removeAll(jarsPath)
        return validJars
    }

    /**
     * applyToVariant 记录的当前变体名
     */
    private var applyingVariantName: String? = null

    /**
     * Stores the variant name before delegating so that getScopes can later find the matching
     * VariantScope.
     */
    override fun applyToVariant(variant: VariantInfo): Boolean {
        applyingVariantName = variant.fullVariantName
        return super.applyToVariant(variant)
    }

    private fun applyingVariantScope(): VariantScope? {
        // Returns null when applyToVariant has not run yet or when no variant scope has a matching
        // name; the search is linear over all variant scopes.
        val variantName = applyingVariantName ?: return null
        for (variantScope in project.agpCompat.variantScopes()) {
            if (variantName == variantScope.name) {
                return variantScope
            }
        }
        return null
    }


    override fun getScopes(): MutableSet<in QualifiedContent.Scope> {
        val variantScope = applyingVariantScope()
        // Only a variant that has features widens the scope to SCOPE_FULL_WITH_FEATURES; a variant
        // without features and an unresolved variant both fall back to SCOPE_FULL_PROJECT.
        return when {
            // 判断是否需要featureProjects
            variantScope?.hasFeatures() == true -> TransformManager.SCOPE_FULL_WITH_FEATURES
            variantScope != null -> TransformManager.SCOPE_FULL_PROJECT
            else -> TransformManager.SCOPE_FULL_PROJECT
        }
    }

    /**
     * 预处理类图模式：
     * 将class写入graph中，已删除的class从graph中移除
     */
    private fun handleClassGraph(entity: FileEntity, stream: InputStream?, status: Status) {
        val name = entity.name
        // Entries that are not .class files are ignored for both adding and removal.
        if (name.endsWith(".class")) {
            if (status != Status.REMOVED) {
                try {
                    val graph = classGraphRecorder
                    if (stream != null && graph != null) {
                        // The whole stream is read. SKIP_CODE skips method bodies, so
                        // ClassGraphVisitor records only the class structure, and the writer's
                        // output is never used.
                        val reader = ClassReader(stream.readBytes())
                        val classWriter = ClassWriter(ClassWriter.COMPUTE_MAXS)
                        val chain = ClassGraphVisitor(classWriter, graph)
                        reader.accept(chain, ClassReader.SKIP_CODE)
                    }
                } catch (e: Exception) {
                    println("classgraph error ${entity.name} ${entity.relativePath} ")
                    e.printStackTrace()
                }
            } else {
                // Removed classes are keyed by relative path without the suffix, e.g.
                // "com/a/B.class" becomes "com/a/B".
                val relativePath = entity.relativePath.removeSuffix(".class")
                classGraphRecorder?.remove(relativePath)
            }
        }
    }

    /**
     * Empty hooks that subclasses override as needed.
     */
    override fun beforeTransform() {

    }

    override fun beforeProcessLibrary(name: String) {

    }

    override fun afterProcessLibrary(name: String, content: OutputTarget?) {

    }

    override fun afterTransform() {

    }

    /**
     * 预处理依赖、工程自身文件
     */
    override fun beforePreProcessLibrary(name: String) {

    }

    override fun preProcessFile(inputFileEntity: FileEntity, inputStream: InputStream?, status: Status) {

    }

    override fun afterPreProcessLibrary(name: String) {

    }

    override fun beforePreTransform() {

    }

    override fun afterPreTransform() {

    }

    override fun afterPreTransform(transformInvocation: TransformInvocation) {
        super.afterPreTransform(transformInvocation)
    }

    override fun afterTransform(transformInvocation: TransformInvocation) {
        super.afterTransform(transformInvocation)
    }

    override fun beforeTransform(transformInvocation: TransformInvocation) {
        super.beforeTransform(transformInvocation)
    }

    override fun transform(transformInvocation: TransformInvocation) {
        super.transform(transformInvocation)
        // --- pre-process step ---
        isIncrementalBuild = transformInvocation.isIncremental

        if (needClassGraph()) {
            // The incremental flag is passed to the graph, and start() is called before any file
            // is fed to it.
            classGraphRecorder = ClassGraph(project, name, isIncrementalBuild).apply { start() }
        }

        // 额外处理的jar包，过滤掉编译内部的jar
        val additionalJar = distinctAdditionalJar(transformInvocation)

        if (needPreProcess()) {
            // Extra jars go to run() only on a full build with the class graph enabled; otherwise
            // null is passed.
            InnerPreTransformProcessor(name, project, needPreProcessAllFiles(), object : TransformProcessorCallback {
                override fun beforePreProcessLibrary(name: String) {
                    this@BaseAsukaTransform.beforePreProcessLibrary(name)
                }

                override fun afterPreProcessLibrary(name: String) {
                    this@BaseAsukaTransform.afterPreProcessLibrary(name)
                }

                override fun beforePreTransform(transformInvocation: TransformInvocation) {
                    this@BaseAsukaTransform.beforePreTransform(transformInvocation)
                }

                @Throws(IOException::class)
                override fun afterPreTransform(transformInvocation: TransformInvocation) {
                    // The graph is saved before the subclass's afterPreTransform runs, so that
                    // hook sees it persisted.
                    if (needClassGraph()) {
                        classGraphRecorder?.save()
                    }
                    this@BaseAsukaTransform.afterPreTransform(transformInvocation)
                }

                override fun preProcessFile(inputFileEntity: FileEntity, inputStream: InputStream?, status: Status) {
                    // The stream is read once into bytes so that the graph and the subclass each
                    // get a fresh stream over the same data; a null stream stays null for both.
                    val inputBytes = inputStream?.readBytes()
                    if (needClassGraph()) {
                        handleClassGraph(inputFileEntity, inputBytes?.inputStream(), status)
                    }
                    this@BaseAsukaTransform.preProcessFile(inputFileEntity, inputBytes?.inputStream(), status)
                }
            }).run(transformInvocation, if (!isIncrementalBuild && needClassGraph()) additionalJar.toList() else null)
        }

        secondaryFileRelativePaths.forEach {
            println("invoke need process $it")
        }
        // The main pass runs with this object as the listener, and it runs whether or not
        // pre-processing was enabled.
        TransformProcessor(name, project, true, true, secondaryFileRelativePaths, false, this).process(transformInvocation)
    }

}
