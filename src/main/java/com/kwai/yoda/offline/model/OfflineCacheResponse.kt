/*
 * Carries a cached resource's mime type, encoding, headers, body stream and cache type as one
 * value.
 */
package com.kwai.yoda.offline.model

import java.io.ByteArrayInputStream

class OfflineCacheResponse(
    val mimeType: String?,
    val encoding: String?,
    statusCode: Int,
    reasonPhase: String,
    val headers: Map<String, String>,
    val data: ByteArrayInputStream,
    val cacheType: String
)
