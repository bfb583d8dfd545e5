/*
 * Groups VisitDetailPackage entries into one protobuf-serializable batch, with the list at field
 * 1.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A message without field 1 decodes to an empty list.
 */
@Serializable
data class BatchVisitDetailPackage(
    @ProtoNumber(1) val visitDetailPackage: List<VisitDetailPackage> = emptyList(),
)
