/*
 * Formats a byte as two lowercase hex digits; for example, -1 gives ff.
 */
package com.kwai.theater.component.splash.splashad

/**
 * 将单个字节格式化为两位十六进制字符串。
 */
internal object ChecksumByteFormatter : (Byte) -> CharSequence {
    override fun invoke(v: Byte): CharSequence {
        return String.format("%02x", v)
    }
}
