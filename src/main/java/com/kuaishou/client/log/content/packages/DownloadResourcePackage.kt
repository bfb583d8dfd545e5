/*
 * Wraps resource progress entries as repeated protobuf field 1, which decodes to an empty list
 * when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DownloadResourcePackage(
  @ProtoNumber(1)
  val resourceProgressPackage: List<ResourceProgressPackage> = emptyList(),
)
