package com.kwai.yoda.offline.model

/**
 * 匹配响应结果
 * @param datas 存放离线资源数据
 * @param mimeType 存放离线资源媒体类型(png,js,html等)
 * @param responseHeaders 存放离线资源头部
 */
data class MatchedResult(val prepareInjectUrls: MutableSet<String>, val needInjectUrls: Array<String>,
                         val datas: ByteArray? = null, val mimeType: String? = null,
                         val responseHeaders: MutableMap<String, String>? = null,
                         val codeCacheDatas: ByteArray? = null,
                         val codeCacheErrorMsg: String? = null,
                         val codeCacheLastTag: String? = null)
