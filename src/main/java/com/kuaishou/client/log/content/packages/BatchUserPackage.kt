/*
 * Carries many UserPackage records as repeated protobuf field 1, defaulting to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchUserPackage(@ProtoNumber(1) val userPackage: List<UserPackage> = emptyList())
