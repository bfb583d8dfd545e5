/*
 * Turns one asset file, a PNG with a zip appended after its end chunk, into an AssetBundleInfo. It
 * copies the zip part to a file under build/tmp/asset_bundle and walks that file with Gradle's
 * zipTree. The id, version, framework and extraInfo fields come from the meta.json entry, which
 * Gson parses into BundleMeta.
 */
package com.kuaishou.krn.gradle.bundle.asset

import com.google.gson.Gson
import com.kuaishou.krn.gradle.AssetBundleInfo
import com.kuaishou.krn.gradle.KrnLogger
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStreamReader
import java.util.UUID
import org.gradle.api.Project

public object AssetBundleParser {

    public fun parseFile(project: Project, assetFile: File): AssetBundleInfo {
        // If PatchProxy returns anything other than the PatchProxyResult class, that value is cast
        // and returned as the result.
        val result: Any = PatchProxy.applyTwoRefs(project, assetFile, this, AssetBundleParser::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as AssetBundleInfo
        }
        val assetBundleInfo = AssetBundleInfo()
        // A random UUID name keeps separate parses from writing to the same file; the file is left
        // in place afterwards.
        val destFile = File(project.buildDir, "tmp/asset_bundle/${UUID.randomUUID()}.zip")
        destFile.parentFile.mkdirs()
        assetFile.extractZipFromPng(destFile)
        val zipTree = project.zipTree(destFile)
        zipTree.visit {
            if (PatchProxy.applyVoidOneRefs(it, this, AssetBundleParser::class.java, "1")) {
                return@visit
            }
            // Entries are matched by file name at any depth; with no meta.json the info keeps the
            // values AssetBundleInfo() gave it.
            if (it.name == "meta.json") {
                val os = ByteArrayOutputStream()
                it.copyTo(os)
                val gson = Gson()
                val bundleMeta: BundleMeta = gson.fromJson(
                    InputStreamReader(
                        ByteArrayInputStream(os.toByteArray())
                    ), BundleMeta::class.java)
                KrnLogger.log("bundle meta: ${bundleMeta}")

                assetBundleInfo.id = bundleMeta.id
                assetBundleInfo.versionCode = bundleMeta.versionCode
                assetBundleInfo.versionName = bundleMeta.versionName
                assetBundleInfo.jsFramework = bundleMeta.jsFramework

                // Example: componentNames ["A","B"] gives {componentName: ["A","B"]}, while a
                // missing or empty list gives {}.
                if (bundleMeta.componentNameList.isNullOrEmpty()) {
                    assetBundleInfo.extraInfo = "{}"
                } else {
                    try {
                        assetBundleInfo.extraInfo = "{componentName: ${gson.toJson(bundleMeta.componentNameList)}}"
                    } catch (e: Throwable) {
                        assetBundleInfo.extraInfo = "{}"
                    }
                }
            }
        }
        return assetBundleInfo
    }
}
