/*
 * Holds UserQuizPackage entries as repeated protobuf field 1; a message without them decodes to an
 * empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchUserQuizPackage(
    @ProtoNumber(1) val userQuizPackage: List<UserQuizPackage> = emptyList(),
)
