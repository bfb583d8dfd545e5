/*
 * Gradle file filter that accepts a file when its absolute path contains "transforms", unless
 * PatchProxy returns an overriding result first.
 */
package com.kwai.asuka.gradle

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import org.gradle.api.specs.Spec

object AGP342ImplMergedJavaRes : Spec<File> {

  override fun isSatisfiedBy(file: File): Boolean {
    val proxy = PatchProxy.applyOneRefs(file, this, AGP342ImplMergedJavaRes::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as Boolean
    }
    return file.absolutePath.contains("transforms")
  }
}
