/*
 * Adds asset bundle gathering to each Android application variant's build. install hands every
 * variant to configure, then creates one transform shared by all variants and registers it to the
 * default combine transform. For each variant with assetBundleConfigEnabled set, a gather task
 * runs after asset merging and before the class transform task. The gather task's doLast then
 * passes the gathered infos to the shared transform.
 */
package com.kuaishou.krn.gradle.bundle

import com.android.build.gradle.AppExtension
import com.android.build.gradle.api.BaseVariant
import com.kuaishou.krn.gradle.KrnExtension
import com.kuaishou.krn.gradle.bundle.asset.GatherAssetBundleTask
import com.kuaishou.krn.gradle.bundle.transform.BundleConfigTransform
import com.kwai.asuka.gradle.Asuka
import com.kwai.asuka.gradle.getMergedAssets
import com.kwai.robust.PatchProxy
import org.gradle.api.DomainObjectSet
import org.gradle.api.Project

public object BundleConfigGenerator {

    /**
     * Holds the infos set by whichever gather task last ran its doLast, since every variant writes
     * to this one instance.
     */
    private var mBundleConfigTransform: BundleConfigTransform? = null

    private fun configure(project: Project, variants: DomainObjectSet<out BaseVariant>) {
        // When PatchProxy reports that it handled the call, the method returns without doing its
        // own work; each method below starts with the same check.
        if (PatchProxy.applyVoidTwoRefs(project, variants, this, BundleConfigGenerator::class.java, "2")) {
            return
        }
        // all runs the block for variants already present and for each variant added later.
        variants.all {
            if (PatchProxy.applyVoidOneRefs(it, this, BundleConfigGenerator::class.java, "1")) {
                return@all
            }
            val krnExtension = project.extensions.getByType(KrnExtension::class.java)
            if (!krnExtension.assetBundleConfigEnabled) {
                return@all
            }

            // Example: variant release gives Release, so the tasks are
            // gatherReleaseAssetBundlesTask and a transform task ending in ForRelease.
            val variantName = it.name.capitalize()
            val gatherTask = project.tasks.create("gather${variantName}AssetBundlesTask", GatherAssetBundleTask::class.java)
            // single() throws unless the variant has exactly one merged asset directory.
            gatherTask.mergeAssetDir = it.getMergedAssets().single()
            // This runs at execution time, after install has assigned the transform; if the
            // transform is still null, ?. skips the hand-off.
            gatherTask.doLast {task ->
                if (PatchProxy.applyVoidOneRefs(task, this, BundleConfigGenerator::class.java, "1")) {
                    return@doLast
                }
                mBundleConfigTransform?.assetBundleInfos = gatherTask.assetBundleInfos
            }

            // Falls back to the classes-and-resources task name; getByName throws if neither task
            // exists.
            val transformTask = project.tasks.findByName("transformClassesWithDefaultCombineTransformFor${variantName}") ?: project.tasks.getByName("transformClassesAndResourcesWithDefaultCombineTransformFor${variantName}")
            transformTask.dependsOn(gatherTask)
            // Gather must follow asset merging so the bundle files exist, and the transform waits
            // for gather so the infos are assigned before it runs.
            gatherTask.dependsOn(it.mergeAssetsProvider.get()) // 任务依赖指定的 asset 目录生成路径
        }
    }

    public fun install(project: Project) {
        if (PatchProxy.applyVoidOneRefs(project, this, BundleConfigGenerator::class.java, "1")) {
            return
        }
        // getByType throws in projects without an AppExtension, so only application projects can
        // install this.
        val androidExtension = project.extensions.getByType(AppExtension::class.java)
        configure(project, androidExtension.applicationVariants)
        mBundleConfigTransform = BundleConfigTransform(project)
        Asuka.registerToDefaultCombineTransform(project, mBundleConfigTransform!!)
    }
}
