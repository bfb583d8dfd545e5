/*
 * Rewrites compiled classes during the Android build so that the bundle list in assetBundleInfos
 * is woven into them. processFile reads each changed class file and runs it through ASM with
 * BundleConfigWeaveAdapter. It then writes the rewritten bytes to output. Non-class files, removed
 * files and missing streams get nothing written. assetBundleInfos must be set before any file is
 * processed, because an empty list makes every file return false. Each method first asks
 * PatchProxy; when that returns anything other than the PatchProxyResult class marker, the value
 * is used instead of the body.
 */
package com.kuaishou.krn.gradle.bundle.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.gradle.internal.pipeline.TransformManager
import com.kuaishou.krn.gradle.AssetBundleInfo
import com.kuaishou.krn.gradle.KrnLogger
import com.kwai.asuka.gradle.transform.ParallelTransform
import com.kwai.asuka.gradle.transform.actor.FileEntity
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.InputStream
import java.io.OutputStream
import org.gradle.api.Project
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.ClassWriter

class BundleConfigTransform(project: Project) : ParallelTransform(project) {
    /**
     * Empty by default; while it stays empty, processFile returns false for every file, so nothing
     * is woven.
     */
    var assetBundleInfos: List<AssetBundleInfo> = emptyList()
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, BundleConfigTransform::class.java, "1")) {
                return
            }
            field = value
        }

    override fun getName(): String {
        return "KrnBundleConfig"
    }

    override fun isIncremental(): Boolean {
        return true
    }

    override fun getInputTypes(): MutableSet<QualifiedContent.ContentType> {
        val patchRedirect = PatchProxy.apply(this, BundleConfigTransform::class.java, "2")
        return if (patchRedirect != PatchProxyResult::class.java) {
            patchRedirect as MutableSet<QualifiedContent.ContentType>
        } else TransformManager.CONTENT_CLASS
    }

    override fun getParameterInputs(): Map<String, Any> {
        val patchRedirect = PatchProxy.apply(this, BundleConfigTransform::class.java, "3")
        if (patchRedirect != PatchProxyResult::class.java) {
            return patchRedirect as Map<String, Any>
        }
        KrnLogger.log("getParameterInputs: " + assetBundleInfos.toString())
        // The same list the weave uses is exposed under the key "assetBundleInfos", making it part
        // of the transform's declared parameters.
        return mapOf<String, List<AssetBundleInfo>>("assetBundleInfos" to assetBundleInfos)
    }

    override fun processFile(
        inputFileEntity: FileEntity, input: InputStream?,
        output: OutputStream?, status: Status): Boolean {
        val patchRedirect = PatchProxy.applyFourRefs(
            inputFileEntity,
            input,
            output,
            status,
            this,
            BundleConfigTransform::class.java,
            "4"
        )
        if (patchRedirect != PatchProxyResult::class.java) {
            return patchRedirect as Boolean
        }
        // Checked first, so with no bundles even a class file returns false before its streams are
        // looked at.
        if (assetBundleInfos.isEmpty()) {
            return false
        }
        if (input == null) {
            KrnLogger.log(inputFileEntity.name + "'s input is null")
            return false
        }
        if (output == null) {
            KrnLogger.log(inputFileEntity.name + "'s output is null")
            return false
        }
        if (status == Status.REMOVED) { //文件移除
            KrnLogger.log(inputFileEntity.name + " is removed")
            return false
        }
        when {
            // Matched by name suffix only: "Foo.class" is woven, while "Foo.kt" or a resource file
            // falls to the false branch below.
            inputFileEntity.name.endsWith("class") -> {
                val classReader = ClassReader(input.readBytes())
                // COMPUTE_MAXS recomputes max stack and max locals, which the woven method body
                // needs because it is not the body that was read.
                val classWriter = ClassWriter(ClassWriter.COMPUTE_MAXS)
                val classVisitor: ClassVisitor = BundleConfigWeaveAdapter(
                    classWriter, assetBundleInfos
                )
                classReader.accept(classVisitor, ClassReader.EXPAND_FRAMES)
                output.write(classWriter.toByteArray())
            }
            else -> {
                return false
            }
        }
        return true
    }
}
