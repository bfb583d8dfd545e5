/*
 * Protobuf event holding one string-to-string map at field 1, and absent fields decode to empty
 * defaults.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ODOTEvent(
    @ProtoNumber(1) val bizMap: @JvmSuppressWildcards Map<String, String> = emptyMap()
) {
    /**
     * Matches the protobuf map entry wire shape, with the key at field 1 and the value at field 2.
     */
    @Serializable
    data class BizMapEntry(
        @ProtoNumber(1) val key: String = "",
        @ProtoNumber(2) val value: String = "",
    )
}
