/*
 * Top-level extension properties and helpers that give Android Gradle Plugin internals one stable
 * surface across plugin versions. Most members forward to the AndroidGradleAPI picked once in
 * AGPCompat, whose own member extensions hold the version-specific lookups. The rest are worked
 * out here from the build directory, from task names built from the variant name, from the
 * build-tools paths, or by reading a plugin field reflectively. Callers only need a Project,
 * BaseVariant or TransformInvocation, so the implementation can be swapped without touching them.
 */
package com.kwai.asuka.gradle

import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.AppPlugin
import com.android.build.gradle.BaseExtension
import com.android.build.gradle.BasePlugin
import com.android.build.gradle.LibraryPlugin
import com.android.build.gradle.api.ApplicationVariant
import com.android.build.gradle.api.BaseVariant
import com.android.build.gradle.internal.pipeline.TransformTask
import com.android.build.gradle.internal.scope.GlobalScope
import com.android.build.gradle.internal.scope.VariantScope
import com.android.build.gradle.internal.variant.BaseVariantData
import com.android.build.gradle.options.ProjectOptions
import com.android.builder.core.VariantType
import com.android.builder.model.ApiVersion
import com.android.builder.model.SigningConfig
import com.android.sdklib.AndroidVersion
import com.android.sdklib.BuildToolInfo
import com.kwai.asuka.gradle.api.AndroidGradleAPI
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.util.JavaCalls
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.Task
import java.io.File

/**
 * Built on first access by taking the first true flag in the order AGP_V3_4, AGP_V4_2, AGP_V7_0;
 * if none is true the initializer throws IllegalStateException, so every forwarding property below
 * fails until a flag matches.
 */
val AGPCompat: AndroidGradleAPI by lazy {
    when {
        AGP_V3_4 -> AGP342Impl()
        // The 4.2 and 7.0 branches use anonymous subclasses so that androidJarPath comes from
        // AndroidSdk.getAndroidJar() rather than from the base implementation.
        AGP_V4_2 -> object : AGP42xImpl() {
            override val BaseVariant.androidJarPath: String
                get() = AndroidSdk.getAndroidJar().absolutePath
        }
        AGP_V7_0 -> object : AGP7Impl() {
            override val BaseVariant.androidJarPath: String
                get() = AndroidSdk.getAndroidJar().absolutePath
        }
        else -> throw IllegalStateException("not support agp version")
    }
}
/**
 * Inside run the receiver is AGPCompat, so `project` resolves to AGPCompat's member extension for
 * this receiver instead of calling this top-level property again; every forwarding property below
 * works the same way.
 */
val TransformInvocation.project: Project
    get() = AGPCompat.run { project }

val BaseVariant.project: Project
    get() = AGPCompat.run { project }

/**
 * The cast is unchecked at the call site, so asking for the wrong extension subtype fails with
 * ClassCastException, and getByName throws if no "android" extension is registered.
 */
inline fun <reified T : BaseExtension> Project.getAndroid(): T = extensions.getByName("android") as T

val Project.androidExtension: BaseExtension
    get() = AGPCompat.run { androidExtension }

/**
 * For example, a buildDir of app/build gives app/build/intermediates.
 */
val Project.buildIntermediatesDir: File
    get() = File(buildDir, "intermediates")

/**
 * buildDir/intermediates/transforms
 */
val Project.buildTransformsDir: File
    get() = File(buildIntermediatesDir, "transforms")

val BaseVariant.variantData: BaseVariantData
    get() = AGPCompat.run { variantData }

/**
 * Build-tools 28.0.x use `dump --file`, while 29.0.x and 30.0.x need the `xmltree` subcommand; any
 * other version string, such as "31.0.0", throws GradleException rather than guessing the syntax.
 */
fun BaseVariant.aapt2DumpAndroidManifestCmd(
        buildToolVersion: String,
        apkFile: File
): List<String> {
    return when (buildToolVersion) {
        "28.0.0",
        "28.0.1",
        "28.0.2",
        "28.0.3" ->
            listOf(aapt2Path, "dump", "--file", "AndroidManifest.xml", apkFile.absolutePath)
        "29.0.0",
        "29.0.1",
        "29.0.2",
        "29.0.3",
        "30.0.0",
        "30.0.1",
        "30.0.2",
        "30.0.3" ->
            listOf(aapt2Path, "dump", "xmltree", "--file", "AndroidManifest.xml", apkFile.absolutePath)
        else -> throw GradleException("do not support aapt2DumpAndroidManifestCmd, buildToolVersion: $buildToolVersion")
    }
}

val Project.buildTypes: List<String>
    get() = AGPCompat.run { buildTypes }

val Project.variants: List<BaseVariant>
    get() = AGPCompat.run { variants }

val Project.variantNames: List<String>
    get() = AGPCompat.run { variantNames }

val BaseVariant.compressAssetsTask: Task?
    get() = AGPCompat.run { compressAssetsTask }

val BaseVariant.processedRes: Collection<File>
    get() = AGPCompat.run { processedRes }

val BaseVariant.mergedManifests: Collection<File>
    get() = AGPCompat.run { mergedManifests }

/**
 * Linear scan that returns the manifests of the first variant whose name matches exactly; an
 * unknown name gives an empty list, not an error.
 */
fun Project.getMergedManifests(variantName: String): Collection<File> {
    variants.forEach {
        if (it.name == variantName) {
            return it.mergedManifests
        }
    }
    return emptyList()
}

val BaseVariant.symbolList: Collection<File>
    get() = AGPCompat.run { symbolList }

val BaseVariant.symbolListWithPackageName: Collection<File>
    get() = AGPCompat.run { symbolListWithPackageName }

val BaseVariant.mergedRes: Collection<File>
    get() = AGPCompat.run { mergedRes }

val BaseVariant.mergedAssets: Collection<File>
    get() = AGPCompat.run { mergedAssets }

val Project.variantManagerInfo: VariantManagerInfo
    get() = AGPCompat.run { variantManagerInfo }

val BaseVariant.mergeJavaResTask: Task?
    get() = AGPCompat.run { mergeJavaResTask }

val BaseVariant.strippedNativeLibTask: Task?
    get() = AGPCompat.run { strippedNativeLibTask }

/**
 * The task name is built from the variant name, so "freeDebug" looks up "packageFreeDebug"; null
 * means no task with that name is registered.
 */
val BaseVariant.packageTask: Task?
    get() = project.tasks.findByName("package${name.capitalize()}")

val BaseVariant.hasDynamicFeature: Boolean
    get() = AGPCompat.run { hasDynamicFeature }

/**
 * Both tool paths depend on buildTools, which is resolved through AGPCompat.
 */
val BaseVariant.aapt2Path: String
    get() = buildTools.getPath(BuildToolInfo.PathId.AAPT2)

val BaseVariant.minSdkVersion: AndroidVersion
    get() = AGPCompat.run { minSdkVersion }

val BaseVariant.targetSdkVersion: ApiVersion
    get() = AGPCompat.run { targetSdkVersion }

val BaseVariant.buildTools: BuildToolInfo
    get() = AGPCompat.run { buildTools }

val BaseVariant.zipalignPath: String
    get() = buildTools.getPath(BuildToolInfo.PathId.ZIP_ALIGN)

val BaseVariant.androidJarPath: String
    get() = AGPCompat.run { androidJarPath }

val BaseVariant.variantType: VariantType
    get() = AGPCompat.run { variantType }

val BaseVariant.mergedJavaRes: File
    get() = AGPCompat.run { mergedJavaRes }

val TransformInvocation.task: TransformTask
    get() = AGPCompat.run { task }

val TransformInvocation.variant: BaseVariant
    get() = AGPCompat.run { variant }

/**
 * Follows the same naming rule, so "freeDebug" maps to "processFreeDebugManifest".
 */
val BaseVariant.processManifestTask: Task?
    get() = project.tasks.findByName("process${name.capitalize()}Manifest")

val BaseVariant.processManifestForBundleTask: Task?
    get() = AGPCompat.run { processManifestForBundleTask }

val BaseVariant.buildConfigSourceOutputDir: File
    get() = AGPCompat.run { buildConfigSourceOutputDir }

/**
 * Takes the last output of the manifest task whose path has a bundle_manifest directory segment;
 * the result is null if the task is missing or has no such output.
 */
val BaseVariant.mergedManifestDir: File?
    get() = processManifestTask?.let { t ->
        @Suppress("DEPRECATION")
        t.outputs.files.lastOrNull {
            it.toPath().toString().contains("${File.separator}bundle_manifest${File.separator}")
        }?.toPath()?.toFile()
    }

val BaseVariant.globalScope: GlobalScope
    get() = AGPCompat.run { globalScope }

val BaseVariant.variantScope: VariantScope
    get() = AGPCompat.run { variantScope }

val BaseVariant.strippedNativeLibs: Collection<File>
    get() = AGPCompat.run { strippedNativeLibs }

val BaseVariant.aar: Collection<File>
    get() = AGPCompat.run { aar }

val Project.buildToolsVersion: String
    get() = AGPCompat.run { androidExtension.buildToolsVersion }

val Project.projectOptions: ProjectOptions
    get() {
        // AppPlugin wins when it is applied; otherwise LibraryPlugin is used, so one of the two
        // must be present or the cast of the missing plugin fails.
        val basePlugin = if (project.plugins.hasPlugin(AppPlugin::class.java)) {
            project.plugins.findPlugin(AppPlugin::class.java) as BasePlugin
        } else {
            project.plugins.findPlugin(LibraryPlugin::class.java) as BasePlugin
        }
        // ProjectOptions is read through JavaCalls from the plugin field named projectOptions.
        return JavaCalls.getField(basePlugin, "projectOptions") as ProjectOptions
    }

val ApplicationVariant.signConfig: SigningConfig
    get() = signingConfig

val BaseVariant.apk: Collection<File>
    get() = AGPCompat.run { apk }

/**
 * Forwards to the implementation's applicationId lookup for this variant.
 */
val BaseVariant.originApplicationId: String
    get() = AGPCompat.run { applicationId }
