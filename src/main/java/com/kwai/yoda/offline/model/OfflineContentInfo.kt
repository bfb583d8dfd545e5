package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName

/**
 * One file of an installed offline package, under its URL in the package's content map: where it
 * lies on disk.
 */
class OfflineContentInfo {
    @SerializedName("filePath")
    var filePath: String = ""
}
