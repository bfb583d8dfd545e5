/*
 * Zero-argument lambda that chooses the AndroidGradleAPI implementation from the AGP version
 * flags, unless PatchProxy supplies a value other than the PatchProxyResult class object.
 */
package com.kwai.asuka.gradle

import com.kwai.asuka.gradle.api.AndroidGradleAPI
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.Lambda

object AGPCompatAGPCompatClosure2 : Lambda<AndroidGradleAPI>(0), () -> AndroidGradleAPI {

    override fun invoke(): AndroidGradleAPI {
        val obj = PatchProxy.apply(this, AGPCompatAGPCompatClosure2::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as AndroidGradleAPI
        }
        // The flags are tested in the order AGP_V3_4, AGP_V4_2, AGP_V7_0 and the first true one
        // wins; when none is true, IllegalStateException is thrown.
        return when {
            AGP_V3_4 -> AGP342Impl()
            AGP_V4_2 -> AGPCompatAgp42x()
            AGP_V7_0 -> AGPCompatAgp7()
            else -> {
                throw IllegalStateException("not support agp version")
            }
        }
    }
}
