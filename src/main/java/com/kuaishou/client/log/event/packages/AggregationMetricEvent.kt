/*
 * Carries a list of AggregationMetric entries as protobuf field 1, and the list defaults to empty
 * when the field is absent.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class AggregationMetricEvent(
  @ProtoNumber(1)
  val metrics: List<AggregationMetric> = listOf()
)
