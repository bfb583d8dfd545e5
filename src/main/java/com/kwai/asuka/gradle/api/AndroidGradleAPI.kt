/*
 * Declares extension properties that look up Android Gradle plugin objects, such as the extension,
 * variant names, build types, variants, scopes, SDK versions, output directories and task handles,
 * starting from a Project, a BaseVariant or a TransformInvocation. Implementations must supply
 * nearly every getter. Only TransformInvocation.project has a default, and it goes through the
 * invocation's task.
 */
package com.kwai.asuka.gradle.api

import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.BaseExtension
import com.android.build.gradle.api.BaseVariant
import com.android.build.gradle.internal.pipeline.TransformTask
import com.android.build.gradle.internal.scope.GlobalScope
import com.android.build.gradle.internal.scope.VariantScope
import com.android.build.gradle.internal.variant.BaseVariantData
import com.android.builder.core.VariantType
import com.android.builder.model.ApiVersion
import com.android.sdklib.AndroidVersion
import com.android.sdklib.BuildToolInfo
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import org.gradle.api.Project
import org.gradle.api.Task

interface AndroidGradleAPI {

    val Project.androidExtension: BaseExtension

    val Project.variantNames: List<String>

    val Project.buildTypes: List<String>

    val Project.variants: List<BaseVariant>

    val Project.variantManagerInfo: VariantManagerInfo

    val BaseVariant.project: Project

    /**
     * Derived from the task property, so an implementation that supplies task gets the project
     * without further work.
     */
    val TransformInvocation.project: Project
        get() {
            return task.project
        }

    val BaseVariant.hasDynamicFeature: Boolean

    val BaseVariant.originApplicationId: String

    /**
     * The declared reflective exceptions become checked exceptions for Java callers, and Kotlin
     * callers should still be ready for them.
     */
    @get:Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    val BaseVariant.variantData: BaseVariantData

    val BaseVariant.variantType: VariantType

    val BaseVariant.variantScope: VariantScope

    val BaseVariant.apk: Collection<File>

    val BaseVariant.aar: Collection<File>

    val BaseVariant.buildTools: BuildToolInfo

    /**
     * Resolving the jar path can fail with an IOException, which is declared for Java callers.
     */
    @get:Throws(IOException::class)
    val BaseVariant.androidJarPath: String

    val BaseVariant.globalScope: GlobalScope

    val BaseVariant.symbolList: Collection<File>

    val BaseVariant.symbolListWithPackageName: Collection<File>

    val BaseVariant.buildConfigSourceOutputDir: File

    val BaseVariant.mergedRes: Collection<File>

    val BaseVariant.processedRes: Collection<File>

    val BaseVariant.mergedAssets: Collection<File>

    val BaseVariant.mergedJavaRes: File

    val BaseVariant.mergedManifests: Collection<File>

    val BaseVariant.minSdkVersion: AndroidVersion

    val BaseVariant.targetSdkVersion: ApiVersion

    val BaseVariant.strippedNativeLibs: Collection<File>

    /**
     * The task getters are nullable, so callers must handle a variant that has no such task.
     */
    val BaseVariant.mergeJavaResTask: Task?

    val BaseVariant.strippedNativeLibTask: Task?

    val BaseVariant.compressAssetsTask: Task?

    val BaseVariant.processManifestForBundleTask: Task?

    val TransformInvocation.variant: BaseVariant

    val TransformInvocation.task: TransformTask
}
