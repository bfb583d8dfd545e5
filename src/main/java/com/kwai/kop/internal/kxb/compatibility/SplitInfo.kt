/*
 * One split requirement: a name and a version, the version read from the JSON key "length".
 */
package com.kwai.kop.internal.kxb.compatibility

import com.google.gson.annotations.SerializedName

internal class SplitInfo(@SerializedName("name") val name: String? = null,
                                       @SerializedName("length") val version: String? = null)
