/*
 * Holds a bundle id, optional component name, version code (0 by default) and engine state, each
 * mapped by Gson to a JSON key named like its property.
 */
package com.kuaishou.krn.instance

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class KrnInstanceInfo constructor(
    @SerializedName("bundleId")
    @JvmField val bundleId: String,
    @SerializedName("componentName")
    @JvmField val componentName: String? = null,
    @SerializedName("versionCode")
    @JvmField val versionCode: Int = 0,
    @SerializedName("state")
    @JvmField val krnReactInstanceState: KrnReactInstanceState
)
