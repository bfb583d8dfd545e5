/*
 * Extends AGP42xImpl and overrides the androidJarPath extension property, so any BaseVariant maps
 * to the absolute path of AndroidSdk.getAndroidJar() unless PatchProxy returns a path first.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.api.BaseVariant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.IOException

class AGPCompatAgp42Api : AGP42xImpl() {

  override val BaseVariant.androidJarPath: String
    @Throws(IOException::class)
    get() {
      val proxy = PatchProxy.applyOneRefs(this, this@AGPCompatAgp42Api, AGPCompatAgp42Api::class.java, "1")
      if (proxy != PatchProxyResult::class.java) {
        return proxy as String
      }
      return AndroidSdk.getAndroidJar().absolutePath
    }
}
