/*
 * Gson model holding two string-to-list maps read from the JSON keys "private" and "protected".
 * Their keys, lists and entries may all be null.
 */
package com.kwai.yoda.kernel.api.resourceList

import com.google.gson.annotations.SerializedName

class BridgeAuthLevel {
    @SerializedName("private")
    @JvmField
    var privateBridges: Map<String?, List<String?>?>? = null

    @SerializedName("protected")
    @JvmField
    var protectedBridges: Map<String?, List<String?>?>? = null
}
