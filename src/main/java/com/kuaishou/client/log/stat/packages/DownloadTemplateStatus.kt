/*
 * Protobuf message pairing template metadata with the status of its URL request.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Either field decodes as null when absent.
 */
@Serializable
data class DownloadTemplateStatus(
    @ProtoNumber(1)
    val meta: TemplateMeta? = null,

    @ProtoNumber(2)
    val status: UrlRequestStatus? = null
)
