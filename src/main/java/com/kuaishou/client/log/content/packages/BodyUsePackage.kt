/*
 * Records one body item use as a protobuf message: its item, float value, a quick-body flag and
 * its sub-feature pairs.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each field has a default, so decoding accepts a message that omits any field.
 */
@Serializable
data class BodyUsePackage(
    @ProtoNumber(1) val item: String = "",
    @ProtoNumber(2) val value: Float = 0f,
    @ProtoNumber(3) val useQuickBody: Boolean = false,
    @ProtoNumber(4) val bodySubFeaturesPackage: List<BodySubFeaturesPackage> = emptyList(),
)
