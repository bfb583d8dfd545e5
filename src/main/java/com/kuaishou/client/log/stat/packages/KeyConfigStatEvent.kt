/*
 * Holds one statistics record about a key-config load, covering its versions, result, failure
 * reason, resource, stage, total cost and session, for encoding as a protobuf message.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields are matched on the wire by their ProtoNumber tags, not by name, so renumbering breaks
 * existing data; defaults fill in any field missing when decoding.
 */
@Serializable
public data class KeyConfigStatEvent(
    @ProtoNumber(1)
    public val lastVersion: Int = 0,
    @ProtoNumber(2)
    public val version: Int = 0,
    @ProtoNumber(3)
    public val success: Boolean = false,
    @ProtoNumber(4)
    public val failReason: String = "",
    @ProtoNumber(5)
    public val url: String = "",
    @ProtoNumber(6)
    public val warmUpResource: String = "",
    @ProtoNumber(7)
    public val stage: String = "",
    @ProtoNumber(8)
    public val totalCost: Long = 0L,
    @ProtoNumber(9)
    public val sessionId: String = "",
)
