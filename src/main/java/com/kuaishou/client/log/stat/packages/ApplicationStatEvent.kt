/*
 * Carries a stat event holding a list of application packages as protobuf field 1, defaulting to
 * empty.
 */
package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.packages.ApplicationPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ApplicationStatEvent(
  @ProtoNumber(1)
  val app: List<ApplicationPackage> = emptyList(),
)
