/*
 * Bundles FilterDetailPackage entries into one protobuf message as repeated field 1; if the field
 * is absent, the list is empty.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchFilterDetailPackage (
    @ProtoNumber(1) val filterDetailPackage: List<FilterDetailPackage> = listOf(),
)
