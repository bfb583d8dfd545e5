/*
 * Shrinks the app package by adding native-library exclude patterns to the Android packaging
 * options. Two switches on KrnExtension decide which patterns are added. install defers the work
 * to afterEvaluate so that switches set in the build script are already applied. getSoExcludes
 * then builds the pattern list from them.
 */
package com.kuaishou.krn.gradle.packaging

import com.android.build.gradle.AppExtension
import com.kuaishou.krn.gradle.KrnExtension
import com.kuaishou.krn.gradle.KrnLogger
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.gradle.api.Action
import org.gradle.api.Project

/**
 * 根据开关过滤静默不需要的包
 */
object RnPackaging {
    private val mReactNativeSoExcludes: List<String> = listOf<String>(
        "**/libhermes-executor-debug.so",
        "**/libhermes-inspector.so",
        "**/libfolly_futures.so",
        "**/libjsijniprofiler.so",
        "**/libjsinspector.so",
        "**/libjscexecutor.so",
        "**/libjsc.so",
        "**/libv8-inspector.so",
        "**/libkds-devtools-backend.so",
        "**/libkds-devtools-backend-core.so",
        "**/libkds-devtools-backend-v8.so",
        "**/libkds-devtools-backend-v8-core.so"
    )

    fun install(project: Project) {
        if (PatchProxy.applyVoidOneRefs(project, this, RnPackaging::class.java, "1")) {
            return
        }
        project.afterEvaluate(object : Action<Project> {
            override fun execute(evaluatedProject: Project) {
                if (PatchProxy.applyVoidOneRefs(evaluatedProject, this, javaClass, "1")) {
                    return
                }
                val extension =
                    project.extensions.getByType(AppExtension::class.java) as AppExtension
                // Appends to any existing excludes rather than replacing them; an empty list
                // leaves packaging unchanged.
                extension.packagingOptions.excludes.addAll(getSoExcludes(project))
            }
        })
    }

    private fun getSoExcludes(project: Project): List<String> {
        val patchRedirect = PatchProxy.applyOneRefs(
            project,
            this,
            RnPackaging::class.java,
            "2"
        )
        if (patchRedirect != PatchProxyResult::class.java) {
            return patchRedirect as List<String>
        }
        // With both switches on, the list holds 14 patterns; with both off, it is empty.
        val excludes: MutableList<String> = java.util.ArrayList()
        val krnExtension = project.extensions.getByType(KrnExtension::class.java) as KrnExtension
        KrnLogger.log("debugSoExcludeEnabled:" + krnExtension.debugSoExcludeEnabled)
        KrnLogger.log("hermesExcludeEnabled:" + krnExtension.hermesExcludeEnabled)
        if (krnExtension.debugSoExcludeEnabled) {
            excludes.addAll(mReactNativeSoExcludes)
        }

        // Independent of the debug switch: hermesExcludeEnabled alone yields exactly these two
        // patterns.
        if (krnExtension.hermesExcludeEnabled) {
            excludes.add("**/libhermes.so")
            excludes.add("**/libhermes-executor-release.so")
        }
        return excludes
    }
}
