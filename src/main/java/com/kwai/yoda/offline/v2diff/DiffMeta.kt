/*
 * Gson-mapped diff metadata: a version string plus a list of file entries.
 */
package com.kwai.yoda.offline.v2diff

import com.google.gson.annotations.SerializedName

internal class DiffMeta {

    @SerializedName("__version")
    val version: String = ""

    @SerializedName("diffFiles")
    val diffFiles = mutableListOf<DiffFileEntry>()
}
