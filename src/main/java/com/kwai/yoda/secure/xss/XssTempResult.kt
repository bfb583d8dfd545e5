package com.kwai.yoda.secure.xss

/**
 * 逐层解码时的中间结果
 * @property decodedUrl 当前解码后的 url
 * @property matchResult 匹配到的关键词
 **/
class XssTempResult {
    /**
     * Passes each stage's twice-decoded output on to the next decoding stage.
     */
    @JvmField
    var decodedUrl: String? = null
    /**
     * Written by every stage but never read by XssManager.
     */
    @JvmField
    var matchResult: String? = null
}
