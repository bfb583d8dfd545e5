/*
 * Holds repeated EditEffectPackage entries in protobuf field 1; when that field is absent, the
 * list decodes as empty.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchEditEffectPackage(
  @ProtoNumber(1)
  public val editEffectPackage: List<EditEffectPackage> = emptyList(),
)
