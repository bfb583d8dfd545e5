/*
 * Exposes Android build state to build logic as extension properties: variant output files, merged
 * assets, resources and manifests, SDK levels, build tools, variant-named tasks, and lists of
 * variants and build types. Most variant properties go through the component held in a private
 * field of BaseVariantImpl, read by reflection, and from it reach artifacts, global scope, variant
 * scope and DSL info. Artifact files all pass through getFinalArtifactFiles, which yields an empty
 * or one-element list. Several lookups read private members by name (paths, component, project,
 * getVariantData, this$0, this$1), so they fail with reflection exceptions if the loaded plugin
 * classes lack them.
 */
package com.kwai.asuka.gradle

import com.android.build.api.artifact.Artifact
import com.android.build.api.artifact.SingleArtifact
import com.android.build.api.artifact.impl.ArtifactsImpl
import com.android.build.api.component.impl.ComponentImpl
import com.android.build.api.transform.Context
import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.AppExtension
import com.android.build.gradle.AppPlugin
import com.android.build.gradle.BaseExtension
import com.android.build.gradle.LibraryExtension
import com.android.build.gradle.LibraryPlugin
import com.android.build.gradle.api.ApplicationVariant
import com.android.build.gradle.api.BaseVariant
import com.android.build.gradle.api.LibraryVariant
import com.android.build.gradle.internal.SdkComponentsBuildService
import com.android.build.gradle.internal.api.BaseVariantImpl
import com.android.build.gradle.internal.core.InternalBaseVariant
import com.android.build.gradle.internal.pipeline.TransformTask
import com.android.build.gradle.internal.plugins.DynamicFeaturePlugin
import com.android.build.gradle.internal.scope.GlobalScope
import com.android.build.gradle.internal.scope.InternalArtifactType
import com.android.build.gradle.internal.scope.VariantScope
import com.android.build.gradle.internal.tasks.MergeJavaResourceTask
import com.android.build.gradle.internal.tasks.StripDebugSymbolsTask
import com.android.build.gradle.internal.variant.BaseVariantData
import com.android.build.gradle.internal.variant.VariantPathHelper
import com.android.build.gradle.tasks.MergeSourceSetFolders
import com.android.builder.core.VariantType
import com.android.builder.model.ApiVersion
import com.android.sdklib.AndroidVersion
import com.android.sdklib.BuildToolInfo
import com.kwai.asuka.gradle.api.AndroidGradleAPI
import com.kwai.asuka.gradle.api.VariantManagerInfo
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.file.FileSystemLocation
import java.io.File
import java.lang.reflect.InvocationTargetException

abstract class AGP7Impl : AndroidGradleAPI {

    override val BaseVariant.aar: Collection<File>
        get() {
            // The AAR comes back as an empty list when its provider has no value, otherwise as a
            // list of one file.
            return getFinalArtifactFiles(SingleArtifact.AAR)
        }

    override val Project.androidExtension: BaseExtension
        get() {
            // findByType returns null instead of throwing, so getByType is reached only once that
            // extension type is known to exist; the app extension is checked first, and a project
            // with neither type gets a GradleException.
            return when {
                extensions.findByType(AppExtension::class.java) != null -> {
                    project.extensions.getByType(AppExtension::class.java)
                }
                extensions.findByType(LibraryExtension::class.java) != null -> {
                    project.extensions.getByType(LibraryExtension::class.java)
                }
                else -> {
                    throw GradleException("Must apply android plugin")
                }
            }
        }

    override val BaseVariant.apk: Collection<File>
        get() {
            return getFinalArtifactFiles(SingleArtifact.APK)
        }

    override val BaseVariant.buildConfigSourceOutputDir: File
        get() {
            val variantData = this.variantData
            // VariantPathHelper is only reachable through the private "paths" field
            val paths = BaseVariantData::class.java.getDeclaredField("paths").apply {
                isAccessible = true
            }.get(variantData) as VariantPathHelper
            val buildConfigSourceOutputDir = paths.buildConfigSourceOutputDir
            // Resolving the provider here throws if the directory property has no value.
            return buildConfigSourceOutputDir.get().asFile
        }

    override val BaseVariant.buildTools: BuildToolInfo
        get() {
            // The provider is lazy, so the non-null assertion only fails, with a
            // NullPointerException, when the loader reads an unset compileSdkVersion.
            val compileSdkVersionProvider = project.provider { globalScope.extension.compileSdkVersion!! }
            val buildToolRevisionProvider = project.provider(AGP7ImplBuildToolsBuildToolRevisionClosure(globalScope.extension))
            // The SDK components provider from the global scope is cast to the build service,
            // whose loader combines both providers; get() resolves the build tool info
            // immediately.
            return ((globalScope.sdkComponents.get()) as SdkComponentsBuildService).let {
                it.sdkLoader(compileSdkVersionProvider, buildToolRevisionProvider).buildToolInfoProvider.get()
            }
        }

    override val BaseVariant.compressAssetsTask: Task?
        get() {
            // The task name is built from the variant name with its first letter uppercased, e.g.
            // variant "freeDebug" gives "compressFreeDebugAssets"; null is returned when no such
            // task is registered.
            return project.tasks.findByName("compress${name.capitalize()}Assets")
        }

    override val BaseVariant.globalScope: GlobalScope
        get() {
            return component.globalScope
        }

    override val BaseVariant.hasDynamicFeature: Boolean
        get() {
            return globalScope.hasDynamicFeatures()
        }

    override val BaseVariant.mergeJavaResTask: Task?
        get() {
            return project.tasks.findByName("merge${name.capitalize()}JavaResource")
        }

    override val BaseVariant.mergedAssets: Collection<File>
        get() {
            // Unlike the nullable task properties, a missing task here makes the cast to
            // MergeSourceSetFolders throw instead of yielding an empty list.
            val task = project.tasks.findByName("merge${name.capitalize()}Assets")
            val folderTask = task as MergeSourceSetFolders
            return listOf(folderTask.outputDir.get().asFile)
        }

    override val BaseVariant.mergedJavaRes: File
        get() {
            // The non-null assertion throws when the merge task does not exist; a task of another
            // type fails the cast instead.
            return mergeJavaResTask?.let {
                (it as MergeJavaResourceTask).outputFile.get().asFile
            }!!
        }

    override val BaseVariant.mergedManifests: Collection<File>
        get() {
            return getFinalArtifactFiles(SingleArtifact.MERGED_MANIFEST)
        }

    override val BaseVariant.mergedRes: Collection<File>
        get() {
            return getFinalArtifactFiles(InternalArtifactType.MERGED_RES)
        }

    override val BaseVariant.minSdkVersion: AndroidVersion
        get() {
            val minSdkVersion = component.minSdkVersion
            // Keeps the codename next to the API level so preview SDKs carry both values into the
            // AndroidVersion.
            return AndroidVersion(minSdkVersion.apiLevel, minSdkVersion.codename)
        }

    override val BaseVariant.originApplicationId: String
        get() {
            // The value is the namespace provider from the variant DSL info, and get() throws when
            // it has no value.
            return component.variantDslInfo.namespace.get()
        }

    override val BaseVariant.processManifestForBundleTask: Task?
        get() {
            // E.g. variant "release" looks up "processApplicationManifestReleaseForBundle"; null
            // when that task is not registered.
            return project.tasks.findByName("processApplicationManifest${name.capitalize()}ForBundle")
        }

    override val BaseVariant.processedRes: Collection<File>
        get() {
            return getFinalArtifactFiles(InternalArtifactType.PROCESSED_RES)
        }

    override val BaseVariant.strippedNativeLibTask: Task?
        get() {
            return project.tasks.findByName("strip${name.capitalize()}DebugSymbols")
        }

    override val BaseVariant.strippedNativeLibs: Collection<File>
        get() {
            // A missing strip task makes this cast throw; the result is the task's output
            // directory, not the individual library files.
            val stripTask = strippedNativeLibTask as StripDebugSymbolsTask
            return listOf(stripTask.outputDir.get().asFile)
        }

    override val BaseVariant.symbolList: Collection<File>
        get() {
            return when (this) {
                is ApplicationVariant -> {
                    getFinalArtifactFiles(InternalArtifactType.RUNTIME_SYMBOL_LIST)
                }
                is LibraryVariant -> {
                    getFinalArtifactFiles(InternalArtifactType.COMPILE_SYMBOL_LIST)
                }
                else -> {
                    TODO("Unsupported variant type : $variantType")
                }
            }
        }

    override val BaseVariant.symbolListWithPackageName: Collection<File>
        get() {
            return getFinalArtifactFiles(InternalArtifactType.SYMBOL_LIST_WITH_PACKAGE_NAME)
        }

    override val BaseVariant.targetSdkVersion: ApiVersion
        get() {
            return component.variantDslInfo.targetSdkVersion
        }

    override val TransformInvocation.variant: BaseVariant
        get() {
            // The variant is matched by the name carried in the transform context against the
            // extension's variant collections.
            val extensions = project.androidExtension
            val variantName = context.variantName
            return when (extensions) {
                is AppExtension -> {
                    // Substring checks choose the collection, e.g. "debugAndroidTest" searches
                    // test variants and "debugUnitTest" unit test variants; single() throws unless
                    // exactly one variant has that name.
                    when {
                        variantName.contains("AndroidTest") -> extensions.testVariants.single { variantName == it.name }
                        variantName.contains("UnitTest") -> extensions.unitTestVariants.single { variantName == it.name }
                        else -> extensions.applicationVariants.single { variantName == it.name }
                    } as InternalBaseVariant
                }
                is LibraryExtension -> {
                    // Library projects search only library variants, so a test variant name finds
                    // no match and single() throws NoSuchElementException.
                    extensions.libraryVariants.single { variantName == it.name } as InternalBaseVariant
                }
                else -> {
                    TODO("variant not found")
                }
            }
        }

    override val BaseVariant.variantData: BaseVariantData
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        get() {
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses, so
            // that class must declare getVariantData or NoSuchMethodException is thrown.
            val getVariantDataMethod = javaClass.getDeclaredMethod("getVariantData")
            getVariantDataMethod.isAccessible = true
            return getVariantDataMethod.invoke(this) as BaseVariantData
        }

    override val Project.variantManagerInfo: VariantManagerInfo
        get() {
            val variantManager = when {
                plugins.hasPlugin(com.android.build.gradle.internal.plugins.AppPlugin::class.java) -> {
                    plugins.getPlugin(com.android.build.gradle.internal.plugins.AppPlugin::class.java).variantManager
                }
                plugins.hasPlugin(com.android.build.gradle.internal.plugins.LibraryPlugin::class.java) -> {
                    plugins.getPlugin(com.android.build.gradle.internal.plugins.LibraryPlugin::class.java).variantManager
                }
                plugins.hasPlugin(DynamicFeaturePlugin::class.java) -> {
                    plugins.getPlugin(DynamicFeaturePlugin::class.java).variantManager
                }
                else -> {
                    TODO("Unsupported agp version")
                }
            }
            return AGP7ImplVariantManagerInfoClosure(variantManager)
        }

    override val Project.variantNames: List<String>
        get() {
            // Uses the public plugin types; projects with neither plugin get an empty list rather
            // than an error.
            return when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    extensions.getByType(AppExtension::class.java).applicationVariants.map { it.name }
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    extensions.getByType(LibraryExtension::class.java).libraryVariants.map { it.name }
                }
                else -> emptyList()
            }
        }

    override val BaseVariant.variantScope: VariantScope
        get() {
            return component.variantScope
        }

    override val BaseVariant.variantType: VariantType
        get() {
            return component.variantType
        }

    override val Project.variants: List<BaseVariant>
        get() {
            return when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    // toList() copies the variant collection, so later changes to the container do
                    // not show up in the returned list.
                    extensions.getByType(AppExtension::class.java).applicationVariants.toList()
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    extensions.getByType(LibraryExtension::class.java).libraryVariants.toList()
                }
                else -> emptyList()
            }
        }

    override val Project.buildTypes: List<String>
        get() {
            return when {
                plugins.hasPlugin(AppPlugin::class.java) -> {
                    // Only build type names are returned; projects without an app or library
                    // plugin get an empty list.
                    extensions.getByType(AppExtension::class.java).buildTypes.map { it.name }
                }
                plugins.hasPlugin(LibraryPlugin::class.java) -> {
                    extensions.getByType(LibraryExtension::class.java).buildTypes.map { it.name }
                }
                else -> emptyList()
            }
        }

    override val BaseVariant.project: Project
        get() {
            val globalScopeImpl = globalScope
            // getDeclaredField searches only the runtime class of the global scope, which must
            // declare the project field itself.
            return globalScopeImpl.javaClass.getDeclaredField("project").apply {
                isAccessible = true
            }.get(globalScopeImpl) as Project
        }

    override val TransformInvocation.task: TransformTask
        get() {
            // Reaches the task through the private Context.task chain below.
            return context.task
        }

    // The context is an inner class of an inner class of TransformTask; walk up the outer instances
    private val Context.task: TransformTask
        get() {
            // First hop reads the field named this$1 from the context's own class; the non-null
            // assertion throws if it holds null.
            val parallelWorkerExecutor = this::class.java.getDeclaredField("this\$1").apply {
                isAccessible = true
            }.get(this)!!

            // Second hop reads this$0 from the object found above and casts it, throwing
            // ClassCastException if it is not a TransformTask.
            return parallelWorkerExecutor::class.java.getDeclaredField("this\$0").apply {
                isAccessible = true
            }.get(parallelWorkerExecutor) as TransformTask
        }

    private fun <T : FileSystemLocation> BaseVariant.getFinalArtifactFiles(
        type: Artifact.Single<T>
    ): Collection<File> {
        // orNull gives null when the mapped provider has no value, and listOfNotNull turns that
        // into an empty list, so callers get zero or one file and never null.
        return listOfNotNull(artifacts.get(type).map(AGP7ImplGetFinalArtifactFilesClosure).orNull)
    }

    private val BaseVariant.artifacts: ArtifactsImpl
        get() {
            // Inside with, ComponentImpl is the innermost receiver, so artifacts resolves to its
            // member instead of recursing into this property.
            return with(component) {
                artifacts
            }
        }

    // The component is kept in a private field of BaseVariantImpl
    private val BaseVariant.component: ComponentImpl
        get() {
            // The field is looked up on BaseVariantImpl itself, so subclasses work; a variant that
            // is not a BaseVariantImpl makes Field.get throw IllegalArgumentException.
            return BaseVariantImpl::class.java.getDeclaredField("component").apply {
                isAccessible = true
            }[this] as ComponentImpl
        }
}
