/*
 * Bound Kotlin property reference to BaseExtension.buildToolsRevision, usable wherever a
 * KProperty0 is expected; get() casts the bound receiver to BaseExtension and reads the revision.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.BaseExtension
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.internal.PropertyReference0Impl

class AGP7ImplBuildToolRevision(extension: BaseExtension) : PropertyReference0Impl(
    extension, BaseExtension::class.java, "buildToolsRevision",
    "getBuildToolsRevision()Lcom/android/repository/Revision;", 0) {

  override fun get(): Any? {
    val proxy = PatchProxy.apply(this, AGP7ImplBuildToolRevision::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy
    }
    return (receiver as BaseExtension).buildToolsRevision
  }
}
