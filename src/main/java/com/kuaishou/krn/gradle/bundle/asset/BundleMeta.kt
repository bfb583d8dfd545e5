package com.kuaishou.krn.gradle.bundle.asset

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping of a bundle's meta.json; for example, the JSON key version fills versionName,
 * framework fills jsFramework, and componentNames may be absent.
 */
public data class BundleMeta(
    @SerializedName("bundleId")
    public val id: String,
    @SerializedName("versionCode")
    public val versionCode: Int,
    @SerializedName("version")
    public val versionName: String,
    @SerializedName("framework")
    public val jsFramework: String,
    @SerializedName("componentNames")
    public val componentNameList: List<String>? = null
)
