/*
 * Extends AGP7Impl and overrides androidJarPath, so every BaseVariant receiver yields the absolute
 * path of AndroidSdk.getAndroidJar() unless PatchProxy provides a path first.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.api.BaseVariant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.IOException

class AGPCompatAgp7Api : AGP7Impl() {

  override val BaseVariant.androidJarPath: String
    @Throws(IOException::class)
    get() {
      val proxy = PatchProxy.applyOneRefs(this, this@AGPCompatAgp7Api, AGPCompatAgp7Api::class.java, "1")
      if (proxy != PatchProxyResult::class.java) {
        return proxy as String
      }
      return AndroidSdk.getAndroidJar().absolutePath
    }
}
