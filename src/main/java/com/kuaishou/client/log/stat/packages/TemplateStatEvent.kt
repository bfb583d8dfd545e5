/*
 * Holds template statistics as a protobuf message: template API request status, template metadata,
 * per-template download statuses and persistence time in milliseconds.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so fields missing from the message decode to null, empty lists or
 * zero.
 */
@Serializable
data class TemplateStatEvent(
  @ProtoNumber(1)
  val templateApiStatus: UrlRequestStatus? = null,

  @ProtoNumber(2)
  val templatesMeta: List<TemplateMeta> = emptyList(),
  @ProtoNumber(3)
  val downloadTemplatesStatus: List<DownloadTemplateStatus> = emptyList(),
  @ProtoNumber(4)
  val persistentCostMs: Int = 0
)
