/*
 * Holds a list of sticker info entries as a protobuf message at field 1; an absent field decodes
 * to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchStickerInfoPackage(
  @ProtoNumber(1)
  public val batchInfoPackage: List<StickerInfoPackage> = emptyList(),
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BatchStickerInfoPackage) return false
    // Equal only when both lists hold equal elements in the same order.
    return batchInfoPackage == other.batchInfoPackage
  }

  public override fun hashCode(): Int = batchInfoPackage.hashCode()

  public override fun toString(): String = "BatchStickerInfoPackage(batchInfoPackage=$batchInfoPackage)"
}
