/*
 * Protobuf message for one named aggregated metric, holding a biz code, string labels and double
 * values; the nested entry types match the wire layout of a protobuf map entry, with key as field
 * 1 and value as field 2.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so fields missing from the input decode as empty strings, zero or
 * empty maps.
 */
@Serializable
public data class AggregationMetric(
  @ProtoNumber(1) public val name: String = "",
  @ProtoNumber(2) @CustomEvent.CustomEventBiz public val biz: Int = 0,
  @ProtoNumber(3) public val labels: Map<String, String> = emptyMap(),
  @ProtoNumber(4) public val values: Map<String, Double> = emptyMap(),
) {
  /**
   * Matches one entry of the labels map.
   */
  @Serializable
  public data class LabelsEntry(
    @ProtoNumber(1) public val key: String = "",
    @ProtoNumber(2) public val `value`: String = "",
  )

  /**
   * Matches one entry of the values map.
   */
  @Serializable
  public data class ValuesEntry(
    @ProtoNumber(1) public val key: String = "",
    @ProtoNumber(2) public val `value`: Double = 0.0,
  )
}
