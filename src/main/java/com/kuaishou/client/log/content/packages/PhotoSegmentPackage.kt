/*
 * Carries a width and height pair as protobuf fields 1 and 2, each zero when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PhotoSegmentPackage(
    @ProtoNumber(1) val width: Int = 0,
    @ProtoNumber(2) val height: Int = 0,
)
