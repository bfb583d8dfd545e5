/*
 * Mutable "krn" settings with defaults: asset bundle config on, both exclusions off.
 */
package com.kuaishou.krn.gradle

import kotlin.jvm.JvmField

open class KrnExtension(
    @JvmField var assetBundleConfigEnabled: Boolean = true,
    @JvmField var hermesExcludeEnabled: Boolean = false,
    @JvmField var debugSoExcludeEnabled: Boolean = false
)
