/*
 * Gson-mapped record pairing a bundle id with a version code, plus the version constant "*".
 */
package com.kuaishou.krn.experiment

import com.google.gson.annotations.SerializedName

class KdsCodeCacheDisabledBundle(
    @field:SerializedName("bundleId") val bundleId: String,
    @field:SerializedName("versionCode") val versionCode: String
)

const val DISABLE_ALL_VERSION = "*"
