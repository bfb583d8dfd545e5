/*
 * Holds one protobuf-encoded metric: a name, an integer biz tag, string labels and a numeric
 * value, with defaults so absent fields decode as empty or zero.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MetricEvent(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) @CustomEvent.CustomEventBiz val biz: Int = 0,
    @ProtoNumber(3) val labels: Map<String, String> = emptyMap(),
    @ProtoNumber(4) val value: Double = 0.0,
) {
    /**
     * Matches the key-as-field-1, value-as-field-2 entry layout that protobuf uses for map fields
     * such as labels.
     */
    @Serializable
    data class LabelsEntry(
        @ProtoNumber(1) val key: String = "",
        @ProtoNumber(2) val value: String = "",
    )
}
