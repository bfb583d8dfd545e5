/*
 * Kotlin property reference to BaseExtension.buildToolsRevision, bound to the extension passed in,
 * so that get() reads the current value from that receiver.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.BaseExtension
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.PropertyReference0Impl

class AGP42xImplBuildToolsBuildToolRevisionClosure(ext: BaseExtension) : PropertyReference0Impl(ext, BaseExtension::class.java, "buildToolsRevision", "getBuildToolsRevision()Lcom/android/repository/Revision;", 0) {
    override fun get(): Any? {
        val obj = PatchProxy.apply(this, AGP42xImplBuildToolsBuildToolRevisionClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj
        }
        // The receiver is the ext handed to the super constructor, which is why it is cast back to
        // BaseExtension here.
        return (this.receiver as BaseExtension).buildToolsRevision
    }


}
