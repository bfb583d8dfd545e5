/*
 * Holds a list of theme packages as a protobuf message at field 1; decoding without that field
 * yields an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchThemePackage(
  @ProtoNumber(1)
  public val themePackage: List<ThemePackage> = emptyList(),
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BatchThemePackage) return false
    return themePackage == other.themePackage
  }

  /**
   * The hash comes from the list alone, so instances that compare equal hash alike.
   */
  public override fun hashCode(): Int = themePackage.hashCode()

  public override fun toString(): String = "BatchThemePackage(themePackage=$themePackage)"
}
