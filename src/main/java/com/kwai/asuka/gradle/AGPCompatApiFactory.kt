/*
 * Chooses the AndroidGradleAPI implementation from the version flags, checking 3.4 first, then
 * 4.2, then 7 or later. For example, version 4.1.0 matches none of them and throws
 * IllegalStateException.
 */
package com.kwai.asuka.gradle

import com.kwai.asuka.gradle.api.AndroidGradleAPI
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object AGPCompatApiFactory : () -> AndroidGradleAPI {

  override fun invoke(): AndroidGradleAPI {
    val proxy = PatchProxy.apply(this, AGPCompatApiFactory::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as AndroidGradleAPI
    }
    return when {
      AGP_V3_4 ->
        AGP342Impl()
      AGP_V4_2 ->
        AGPCompatAgp42Api()
      AGP_V7_0 ->
        AGPCompatAgp7Api()
      else ->
        throw IllegalStateException("not support agp version")
    }
  }
}
