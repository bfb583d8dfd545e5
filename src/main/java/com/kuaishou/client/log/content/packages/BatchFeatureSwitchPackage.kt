/*
 * Wraps FeatureSwitchPackage entries as repeated protobuf field 1, so a message without that field
 * decodes to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchFeatureSwitchPackage(
    @ProtoNumber(1)
    val featureSwitchPackage: List<FeatureSwitchPackage> = emptyList()
)
