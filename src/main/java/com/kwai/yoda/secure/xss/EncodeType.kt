/*
 * Annotation marking a String as one of the encoding names below; it applies to types and classes
 * and is kept only in source.
 */
package com.kwai.yoda.secure.xss

@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class EncodeType {
    companion object {
        const val URL_ENCODE = "url_encode"
        const val TYPE_URL = "url"
        const val HTML_ENCODE = "html_encode"
        const val HEX = "hex"
        const val UNICODE = "unicode"
        const val OCTAL = "octal"
    }
}
