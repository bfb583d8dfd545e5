/*
 * Groups CommodityDetailPackage entries into one repeated protobuf field, number 1, which defaults
 * to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchCommodityDetailPackage(
  @ProtoNumber(1)
  public val commodityDetailPackage: List<CommodityDetailPackage> = emptyList(),
)
