/*
 * Gradle file filter that keeps a file only when its absolute path contains "transforms"; a
 * PatchProxy value other than the PatchProxyResult class object is returned instead of that test.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import org.gradle.api.specs.Spec

import java.io.File

/**
 * 筛选 merge 资源时只保留路径中包含 transforms 的文件
 */
object AGP342ImplMergedJavaResClosure : Spec<File> {
    override fun isSatisfiedBy(file: File): Boolean {
        val obj = PatchProxy.applyOneRefs(file, this, AGP342ImplMergedJavaResClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as Boolean
        }
        // Case-sensitive substring match anywhere in the path, so /out/transforms/a.jar passes and
        // /out/tmp/a.jar does not.
        return file.absolutePath.contains("transforms")
    }
}
