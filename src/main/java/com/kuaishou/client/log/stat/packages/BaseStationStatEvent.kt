/*
 * Wraps base station packages as repeated protobuf field 1.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * An absent field decodes to the empty-list default.
 */
@Serializable
public data class BaseStationStatEvent(
    @ProtoNumber(1)
    val baseStation: List<BaseStationPackage> = emptyList(),
)
