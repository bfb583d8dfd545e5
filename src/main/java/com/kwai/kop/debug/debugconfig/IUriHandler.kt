/*
 * Defines a single callback that takes a URI string to jump to.
 */
package com.kwai.kop.debug.debugconfig

/**
 * 跳转Uri
 */
interface IUriHandler {
    fun jump(uri: String)
}
