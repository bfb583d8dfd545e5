/*
 * A singleton one-argument lambda that passes false to z on any e builder it is given.
 */
package com.kwai.kmp.sdk.components.conan

import kotlin.jvm.internal.Lambda
import ux.e

/**
 * Conan Json 配置
 */
object ConanLogExpParamBuilderCompanionJsonClosure : Lambda<Unit>(1), (e) -> Unit {
  override fun invoke(builder: e) {
    builder.z(false)
  }
}
