/*
 * Gradle plugin entry that registers the "krn" settings block, then hands the project to
 * BundleConfigGenerator and RnPackaging in that order.
 */
package com.kuaishou.krn.gradle

import com.kuaishou.krn.gradle.bundle.BundleConfigGenerator
import com.kuaishou.krn.gradle.packaging.RnPackaging
import org.gradle.api.Plugin
import org.gradle.api.Project

class KrnPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        // Registered first, so the extension already exists when the two install calls run.
        project.extensions.create("krn", KrnExtension::class.java)
        BundleConfigGenerator.install(project)
        RnPackaging.install(project)
    }
}
