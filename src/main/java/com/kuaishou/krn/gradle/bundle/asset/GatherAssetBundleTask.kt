/*
 * Gradle task that reads bundle names from the krnAssetBundles property of every subproject of the
 * root project. It then parses each named file found in mergeAssetDir into assetBundleInfos.
 * gather runs these two steps in that order, and the name set removes duplicates across projects.
 */
package com.kuaishou.krn.gradle.bundle.asset

import com.kuaishou.krn.gradle.AssetBundleInfo
import com.kuaishou.krn.gradle.KrnLogger
import com.kwai.robust.PatchProxy
import java.io.File
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction

public open class GatherAssetBundleTask: DefaultTask() {

    /**
     * Internal fields are left out of Gradle's input and output fingerprints, so they play no part
     * in up-to-date checks.
     */
    @field:Internal
    public var mergeAssetDir: File? = null

    @field:Internal
    public val assetBundleInfos: MutableList<AssetBundleInfo> = mutableListOf()

    private var mAssetBundleNames: MutableSet<String> = mutableSetOf()

    private fun gatherAssetBundleProperties() {
        if (PatchProxy.applyVoid(this, GatherAssetBundleTask::class.java, "2")) {
            return
        }
        project.rootProject.subprojects {
            if (PatchProxy.applyVoidOneRefs(it, this, GatherAssetBundleTask::class.java, "1")) {
                return@subprojects
            }
            // as? turns a value that is not a List into null, which is skipped; the element types
            // are not checked.
            val property = it.findProperty("krnAssetBundles") as? List<String>
            property?.let { list ->
                mAssetBundleNames.addAll(list)
                KrnLogger.log("find asset bundle: $list")
            }
        }
    }

    private fun gatherAssetBundlesInfos() {
        if (PatchProxy.applyVoid(this, GatherAssetBundleTask::class.java, "3")) {
            return
        }
        mAssetBundleNames.forEach {
            // mergeAssetDir must be set before the task runs; a name such as x.png resolves to
            // x.png inside that directory.
            val assetFile = mergeAssetDir!!.resolve(it)
            if (assetFile.exists()) {
                val assetBundleInfo = AssetBundleParser.parseFile(project, assetFile)
                assetBundleInfo.assetName = it
                assetBundleInfos.add(assetBundleInfo)
            } else {
                // A missing file is only logged, so the list holds infos for existing files only.
                KrnLogger.log("asset file is not found ! ==> $assetFile")
            }
        }
    }

    @TaskAction
    public fun gather() {
        if (PatchProxy.applyVoid(this, GatherAssetBundleTask::class.java, "1")) {
            return
        }
        gatherAssetBundleProperties()
        gatherAssetBundlesInfos()
    }

}
