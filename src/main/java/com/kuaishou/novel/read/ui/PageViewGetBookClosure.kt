/*
 * Singleton no-argument function that always returns null, typed Nothing?.
 */
package com.kuaishou.novel.read.ui

object PageViewGetBookClosure : () -> Nothing? {
    override operator fun invoke(): Nothing? {
        return null
    }
}
