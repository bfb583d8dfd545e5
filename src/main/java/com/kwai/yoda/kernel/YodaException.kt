package com.kwai.yoda.kernel

/**
 * 在从WebView JavaScript侧调用到Native Java侧过程中的异常捕获类
 * @property resultCode 错误码
 * @property message 错误信息
 */
@Suppress("unused")
class YodaException(
    resultCode: Int,
    override val message: String
) : Exception(message) {
    /**
     * Stored separately so callers can branch on the code without parsing the message.
     */
    val resultCode = resultCode

    /**
     * The cause is included and prints as "null" when absent.
     */
    override fun toString() =
        "YodaException [${resultCode}] - ${message} - $cause"
}
