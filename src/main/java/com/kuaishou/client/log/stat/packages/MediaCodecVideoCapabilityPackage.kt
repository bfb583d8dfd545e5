/*
 * Groups optional avcCaps and hevcCaps capability records for protobuf serialization as fields 1
 * and 2; either may be null.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MediaCodecVideoCapabilityPackage(
    @ProtoNumber(1) val avcCaps: MediaCodecVideoCapability? = null,
    @ProtoNumber(2) val hevcCaps: MediaCodecVideoCapability? = null
)
