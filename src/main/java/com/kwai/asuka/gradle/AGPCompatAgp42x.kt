/*
 * AGP 4.2.x implementation that overrides androidJarPath to return the absolute path of the
 * android.jar found by AndroidSdk.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.api.BaseVariant
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.io.IOException

class AGPCompatAgp42x : AGP42xImpl() {
    @get:Throws(IOException::class)
    override val BaseVariant.androidJarPath: String
        get() {
            val obj = PatchProxy.applyOneRefs(this, this@AGPCompatAgp42x, AGPCompatAgp42x::class.java, "1")
            if (obj != PatchProxyResult::class.java) {
                return obj as String
            }
            // The variant receiver is not consulted, so every variant gets the same path; the
            // getter declares IOException for Java callers.
            return AndroidSdk.getAndroidJar().absolutePath
        }

}
