/*
 * Protobuf-serializable record of a kuaishan video's tab and template ids, names and index,
 * numbered one to five.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each field defaults to zero or empty, so decoding a message without that field yields the
 * default.
 */
@Serializable
data class KuaishanVideoPackage(
    @ProtoNumber(1)
    val tabId: Int = 0,
    @ProtoNumber(2)
    val tabName: String = "",
    @ProtoNumber(3)
    val templateId: Int = 0,
    @ProtoNumber(4)
    val templateName: String = "",
    @ProtoNumber(5)
    val templateIndex: Int = 0,
)
