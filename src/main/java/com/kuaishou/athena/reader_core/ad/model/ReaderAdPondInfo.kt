/*
 * Gson-mapped, Serializable data describing one ad slot by position type, page, sub-page and
 * position ids.
 */
package com.kuaishou.athena.reader_core.ad.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReaderAdPondInfo @JvmOverloads constructor(
    @SerializedName("adPositionType")
    val adPositionType: String = "",
    @SerializedName("pageId")
    val pageId: Long = 0,
    @SerializedName("subPageId")
    val subPageId: Long = 0,
    @SerializedName("positionId")
    val positionId: Long = 0,
    @SerializedName("thirdPartyPositionId")
    val thirdPartyPositionId: String = "",
    @SerializedName("adLlsid")
    val adLlsid: String = ""
) : Serializable {
    companion object {
        /**
         * A fixed UID keeps serialized instances readable while fields stay compatible.
         */
        private const val serialVersionUID = -721L
    }
}
