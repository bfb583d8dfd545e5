/*
 * Acts as a bound Kotlin property reference to BaseExtension.buildToolsRevision, so code expecting
 * a KProperty0 can read the revision; get() casts the bound receiver back to BaseExtension.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.BaseExtension
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.internal.PropertyReference0Impl

class AGP42xImplBuildToolRevision(extension: BaseExtension) : PropertyReference0Impl(
    extension, BaseExtension::class.java, "buildToolsRevision",
    "getBuildToolsRevision()Lcom/android/repository/Revision;", 0) {

  override fun get(): Any? {
    val proxy = PatchProxy.apply(this, AGP42xImplBuildToolRevision::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy
    }
    return (receiver as BaseExtension).buildToolsRevision
  }
}
