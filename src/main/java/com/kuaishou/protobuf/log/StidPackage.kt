/*
 * Declares a protobuf message for kotlinx.serialization; fields missing from the input decode to
 * null, empty strings or an empty list.
 */
package com.kuaishou.protobuf.log

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values are the wire tags, so a property can be renamed safely, but changing a
 * number breaks compatibility with existing data.
 */
@Serializable
data class StidPackage(
    @ProtoNumber(1) val stidContainer: StidContainer? = null,
    @ProtoNumber(2) val stidMerge: String = "",
    @ProtoNumber(3) val stidContainerJson: String = "",
    @ProtoNumber(4) val stExParams: String = "",
    @ProtoNumber(5) val stMergeArray: List<String> = listOf(),
)
