/*
 * Singleton no-argument function returning null, the only Nothing? value.
 */
package com.kuaishou.novel.read.ui

object ReadVerticalViewOnDestroyClosure : () -> Nothing? {
    override operator fun invoke(): Nothing? {
        return null
    }
}
