/*
 * Adapts one Android Gradle plugin build's internal model to the AndroidGradleAPI contract,
 * turning a Project, a BaseVariant or a TransformInvocation into extensions, variant lists,
 * artifact files, SDK data and task handles. Most variant properties go through variantData, which
 * calls the variant's getVariantData by reflection, and then through variantScope and globalScope.
 * Artifact properties ask the scope's artifacts for final files of an InternalArtifactType.
 * Project-level lookups choose the application, library or feature branch by checking for
 * extensions or plugins in that fixed order. Task-based properties look up transform tasks by
 * composed names, so they are null until those tasks exist.
 */
package com.kwai.asuka.gradle

import com.android.build.api.artifact.ArtifactType
import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.AppExtension
import com.android.build.gradle.AppPlugin
import com.android.build.gradle.BaseExtension
import com.android.build.gradle.FeatureExtension
import com.android.build.gradle.FeaturePlugin
import com.android.build.gradle.LibraryExtension
import com.android.build.gradle.LibraryPlugin
import com.android.build.gradle.api.ApplicationVariant
import com.android.build.gradle.api.BaseVariant
import com.android.build.gradle.api.LibraryVariant
import com.android.build.gradle.internal.pipeline.TransformTask
import com.android.build.gradle.internal.scope.ArtifactTypeUtil
import com.android.build.gradle.internal.scope.GlobalScope
import com.android.build.gradle.internal.scope.InternalArtifactType
import com.android.build.gradle.internal.scope.VariantScope
import com.android.build.gradle.internal.variant.BaseVariantData
import com.android.builder.core.VariantType
import com.android.builder.model.ApiVersion
import com.android.sdklib.AndroidVersion
import com.android.sdklib.BuildToolInfo
import com.kwai.asuka.gradle.api.AndroidGradleAPI
import com.kwai.asuka.gradle.api.VariantManagerInfo
import java.io.File
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.Task

class AGP342Impl : AndroidGradleAPI {

    /**
     * Checks the application, library and feature extensions in that order, and the first one
     * found wins; a project with none of them fails with GradleException rather than returning
     * null.
     */
    override val Project.androidExtension: BaseExtension
        get() = when {
            extensions.findByType(AppExtension::class.java) != null -> {
                project.extensions.getByType(
                    AppExtension::class.java
                )
            }
            extensions.findByType(LibraryExtension::class.java) != null -> {
                project.extensions.getByType(
                    LibraryExtension::class.java
                )
            }
            extensions.findByType(FeatureExtension::class.java) != null -> {
                project.extensions.getByType(
                    FeatureExtension::class.java
                )
            }
            else -> {
                throw GradleException("Must apply android plugin")
            }
        }

    /**
     * Each call goes through variantScope, so it repeats the reflective variantData lookup; the
     * result is whatever files the scope's artifacts currently register as final for that type.
     */
    private fun BaseVariant.getFinalArtifactFiles(artifactType: ArtifactType): Collection<File> {
        return variantScope.artifacts.getFinalArtifactFiles(artifactType).files
    }

    override val BaseVariant.aar: Collection<File>
        get() {
            return getFinalArtifactFiles(
                InternalArtifactType.AAR
            )
        }

    override val BaseVariant.androidJarPath: String
        get() {
            // path of android.jar in the compile target
            return globalScope.targetInfo.target.getPath(1)
        }

    override val BaseVariant.apk: Collection<File>
        get() {
            return getFinalArtifactFiles(
                InternalArtifactType.APK
            )
        }

    /**
     * Read from the scope held by the variant's internal data, not from the public variant API.
     */
    override val BaseVariant.buildConfigSourceOutputDir: File
        get() {
            return variantData.scope.buildConfigSourceOutputDir
        }

    override val BaseVariant.buildTools: BuildToolInfo
        get() {
            return globalScope.androidBuilder.buildToolInfo
        }

    /**
     * Uses androidExtension, so a project without an android plugin throws here instead of giving
     * an empty list.
     */
    override val Project.buildTypes: List<String>
        get() = androidExtension.buildTypes.map { buildType -> buildType.name }

    override val BaseVariant.globalScope: GlobalScope
        get() {
            return variantScope.globalScope
        }

    /**
     * Taken from the global scope, so it is the project that owns the variant's scope.
     */
    override val BaseVariant.project: Project
        get() {
            return globalScope.project
        }

    override val BaseVariant.hasDynamicFeature: Boolean
        get() {
            return globalScope.hasDynamicFeatures()
        }

    override val BaseVariant.mergedAssets: Collection<File>
        get() {

            val artifactType = when (this) {
                is ApplicationVariant -> InternalArtifactType.MERGED_ASSETS
                is LibraryVariant -> InternalArtifactType.LIBRARY_ASSETS
                else -> TODO(
                    "Unsupported variant type: ${variantType}"
                )
            }
            return getFinalArtifactFiles(artifactType)
        }

    override val BaseVariant.mergedManifests: Collection<File>
        get() {
            val artifactType = when (this) {
                is ApplicationVariant -> InternalArtifactType.MERGED_MANIFESTS
                is LibraryVariant -> InternalArtifactType.LIBRARY_MANIFEST
                else -> TODO(
                    "Unsupported variant type: ${variantType}"
                )
            }
            // Unlike the other artifact getters, this builds the path from the artifact type's
            // output directory under buildDir plus the variant name. For variant "debug" the
            // result is <outputDir>/debug. The file is not checked for existence.
            val manifestFile = File(
                ArtifactTypeUtil.getOutputDir(
                    artifactType,
                    project.buildDir
                ), name
            )
            return listOf(manifestFile)
        }

    override val BaseVariant.mergedRes: Collection<File>
        get() {
            return getFinalArtifactFiles(
                InternalArtifactType.MERGED_RES
            )
        }

    /**
     * Comes from the variant configuration inside the reflectively obtained variant data.
     */
    override val BaseVariant.minSdkVersion: AndroidVersion
        get() = variantData.variantConfiguration.minSdkVersion

    override val BaseVariant.originApplicationId: String
        get() = variantData.variantConfiguration.originalApplicationId

    override val BaseVariant.processedRes: Collection<File>
        get() {
            return getFinalArtifactFiles(
                InternalArtifactType.PROCESSED_RES
            )
        }

    override val BaseVariant.symbolList: Collection<File>
        get() {
            return getFinalArtifactFiles(
                InternalArtifactType.SYMBOL_LIST
            )
        }

    override val BaseVariant.symbolListWithPackageName: Collection<File>
        get() {
            return getFinalArtifactFiles(InternalArtifactType.SYMBOL_LIST_WITH_PACKAGE_NAME)
        }

    override val BaseVariant.targetSdkVersion: ApiVersion
        get() = variantData.variantConfiguration.targetSdkVersion

    /**
     * A plain cast, so it throws ClassCastException when the invocation's context is not a
     * TransformTask.
     */
    override val TransformInvocation.task: TransformTask
        get() = context as TransformTask

    override val TransformInvocation.variant: BaseVariant
        get() {
            val androidExtension = project.androidExtension
            // The context's variant name is the key. Every branch below uses single, which throws
            // unless exactly one variant has that name.
            val variantName = context.variantName
            return when (androidExtension) {
                is AppExtension -> {
                    when {
                        // In application projects the name suffix picks the collection.
                        // "debugAndroidTest" is searched among testVariants, "debugUnitTest" among
                        // unitTestVariants, and anything else among applicationVariants.
                        variantName.endsWith("AndroidTest") -> {
                            androidExtension.testVariants.single { it.name == variantName }
                        }
                        variantName.endsWith("UnitTest") -> {
                            androidExtension.unitTestVariants.single { it.name == variantName }
                        }
                        else -> {
                            androidExtension.applicationVariants.single { it.name == variantName }
                        }
                    }
                }
                is LibraryExtension -> {
                    // Library and feature projects search only their main variant collections, so
                    // a test variant name here fails inside single.
                    androidExtension.libraryVariants.single {
                        it.name == variantName
                    }
                }
                is FeatureExtension -> {
                    androidExtension.featureVariants.single {
                        it.name == variantName
                    }
                }
                else -> {
                    TODO("variant not found")
                }
            }
        }

    /**
     * getDeclaredMethod sees only methods declared on the concrete runtime class, so a variant
     * class that inherits getVariantData fails with NoSuchMethodException. isAccessible allows the
     * call when the method is not public. Nothing is cached, so every access repeats the
     * reflection.
     */
    override val BaseVariant.variantData: BaseVariantData
        get() {
            val variantDataMethod =
                this::class.java.getDeclaredMethod("getVariantData")
            variantDataMethod.isAccessible = true
            return variantDataMethod.invoke(this) as BaseVariantData
        }

    override val Project.variantManagerInfo: VariantManagerInfo
        get() {

            val basePlugin = when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    plugins.getPlugin(AppPlugin::class.java)
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    plugins.getPlugin(LibraryPlugin::class.java)
                }
                plugins.hasPlugin(FeaturePlugin::class.java) -> {
                    plugins.getPlugin(FeaturePlugin::class.java)
                }
                else -> {
                    TODO("Unsupported agp version")
                }
            }
            val variantManager = basePlugin.variantManager
            // Hands the plugin's variant manager to AGP342ImplVariantManagerInfoClosure as the
            // returned VariantManagerInfo.
            return AGP342ImplVariantManagerInfoClosure(variantManager)
        }

    override val Project.variantNames: List<String>
        get() {
            // Lists only main variant names, not test variants. With no android plugin this
            // returns an empty list, while androidExtension throws.
            return when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    extensions.getByType(AppExtension::class.java).applicationVariants.map { it.name }
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    extensions.getByType(LibraryExtension::class.java).libraryVariants.map { it.name }
                }
                plugins.hasPlugin(FeaturePlugin::class.java) -> {
                    extensions.getByType(FeatureExtension::class.java).featureVariants.map { it.name }
                }
                else -> emptyList()
            }
        }

    override val BaseVariant.variantScope: VariantScope
        get() = variantData.scope

    override val BaseVariant.variantType: VariantType
        get() = variantScope.type
    override val Project.variants: List<BaseVariant>
        get() {

            // Copies the live variant collection into a List, so variants added later do not show
            // up in the returned value.
            return when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    extensions.getByType(AppExtension::class.java).applicationVariants.toList()
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    extensions.getByType(LibraryExtension::class.java).libraryVariants.toList()
                }
                plugins.hasPlugin(FeaturePlugin::class.java) -> {
                    extensions.getByType(FeatureExtension::class.java).featureVariants.toList()
                }
                else -> emptyList()
            }
        }
    override val BaseVariant.mergedJavaRes: File
        get() {

            // Keeps the merge task's output files that pass AGP342ImplMergedJavaResClosure, takes
            // the first, and points at "0.jar" inside it. It throws NullPointerException when the
            // task is missing and NoSuchElementException when no output passes the filter.
            return File(
                mergeJavaResTask!!
                    .outputs
                    .files
                    .filter(AGP342ImplMergedJavaResClosure)
                    .first(),
                "0.jar"
            )
        }

    override val BaseVariant.mergeJavaResTask: Task?
        get() {
            // capitalize upper-cases only the first letter, so variant "freeDebug" looks for
            // "transformResourcesWithMergeJavaResForFreeDebug". The result is null when no task
            // with that name is registered yet.
            return project.tasks.findByName("transformResourcesWithMergeJavaResFor${name.capitalize()}")
        }

    override val BaseVariant.strippedNativeLibTask: Task?
        get() {
            // Built the same way as the merge task name; the result is null before the strip
            // transform task is registered.
            return project.tasks.findByName("transformNativeLibsWithStripDebugSymbolFor${name.capitalize()}")
        }

    override val BaseVariant.strippedNativeLibs: Collection<File>
        get() {
            // Points at the "0/" directory inside the strip task's first output file and does not
            // check that it exists. The !! throws NullPointerException when the task is missing.
            return listOf(
                File(
                    strippedNativeLibTask!!
                        .outputs
                        .files
                        .first(),
                    "0/"
                )
            )
        }
    /**
     * Returns null on every call, so callers get the same value as for a task that was never
     * registered.
     */
    override val BaseVariant.processManifestForBundleTask: Task?
        get() {
            return null // not implemented
        }
    override val BaseVariant.compressAssetsTask: Task?
        get() = null // 不做compressAsset的支持
}
