package com.kwai.yoda.session.logger.batch

import com.google.gson.annotations.SerializedName

/**
 * A batch event that a page logs itself, with the log level ("i", "w", "e") and tag it gave.
 */
class HybridBatchDataWebEventItem : HybridBatchDataItem() {
    @SerializedName("level")
    var level: String? = null

    @SerializedName("tag")
    var tag: String? = null
}
