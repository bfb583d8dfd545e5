package com.kwai.yoda.cache.codecache.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A script of an offline package whose code cache is to be generated: its path in the package,
 * the script file, and where its code cache goes.
 */
data class CodeCacheInfo(
    @SerializedName("jsRelativePath")
    val jsRelativePath: String,
    @SerializedName("jsSourcePath")
    val jsSourcePath: String,
    @SerializedName("codeCachePath")
    val codeCachePath: String
) : Serializable
