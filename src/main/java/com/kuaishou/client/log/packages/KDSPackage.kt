/*
 * Holds a bundle id and version code as a protobuf message with field numbers 1 and 2; absent
 * fields decode to the empty string and zero.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class KDSPackage(
  @ProtoNumber(1) public val bundleId: String = "",
  @ProtoNumber(2) public val versionCode: Int = 0,
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is KDSPackage) return false

    if (bundleId != other.bundleId) return false
    if (versionCode != other.versionCode) return false

    return true
  }

  public override fun hashCode(): Int {
    // Int math wraps on overflow; e.g. a bundleId hash of 10 and versionCode 3 give 10*31+3 = 313.
    return bundleId.hashCode() * 31 + versionCode
  }

  public override fun toString(): String =
      "KDSPackage(" +
          "bundleId=$bundleId, " +
          "versionCode=$versionCode" +
          ")"
}
