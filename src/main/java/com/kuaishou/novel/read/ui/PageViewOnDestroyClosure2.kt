/*
 * Singleton no-argument function whose invoke always returns null as Nothing?.
 */
package com.kuaishou.novel.read.ui

object PageViewOnDestroyClosure2 : () -> Nothing? {
    override operator fun invoke(): Nothing? {
        return null
    }
}
