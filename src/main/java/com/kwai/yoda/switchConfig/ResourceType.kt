/*
 * Gson-mapped resource entry pairing a resource id with the range it hit.
 */
package com.kwai.yoda.switchConfig

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

class ResourceType {

    /**
     * 资源唯一标志
     */
    @SerializedName("resource_id")
    @JvmField
    var resourceId: String? = null

    /**
     * 当前资源命中的range
     */
    @SerializedName("curRange")
    @JvmField
    var curRange: Int = 0

    /**
     * -1 means no range; getCurRange then reports -1 for this resource.
     */
    init {
        if (!PatchProxy.applyVoid(this, ResourceType::class.java, "1")) {
            curRange = -1
        }
    }
}
