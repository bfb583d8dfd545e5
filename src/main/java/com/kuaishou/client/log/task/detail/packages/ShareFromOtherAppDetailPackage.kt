/*
 * Holds one protobuf-serializable string field, number 1, which defaults to empty when the encoded
 * message omits it.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ShareFromOtherAppDetailPackage(
        @ProtoNumber(1)
        val sourceApp: String = ""
)
