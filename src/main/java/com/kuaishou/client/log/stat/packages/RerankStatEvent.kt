/*
 * Protobuf message holding repeated shared attributes at tag 1 and repeated items at tag 2, both
 * empty by default.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RerankStatEvent(
  @ProtoNumber(1) val commonAttr: List<EdgeSampleAttrPackage> = emptyList(),
  @ProtoNumber(2) val itemList: List<EdgeItemPackage> = emptyList(),
) {}
