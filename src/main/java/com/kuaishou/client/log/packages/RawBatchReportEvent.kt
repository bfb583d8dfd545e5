/*
 * Models a protobuf batch of report events with raw request bytes and string extras; defaults let
 * absent fields decode as empty.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RawBatchReportEvent(
    @ProtoNumber(1) val event: List<RawReportEvent> = emptyList(),
    @ProtoNumber(2) val clientRequestInfo: ByteArray = byteArrayOf(),
    @ProtoNumber(3) val extraInfo: Map<String, String> = emptyMap(),
) {
    /**
     * Tags 1 and 2 match the key and value fields of a protobuf map entry.
     */
    @Serializable
    data class ExtraInfoEntry(
        @ProtoNumber(1) val key: String = "",
        @ProtoNumber(2) val value: String = "",
    )
}
