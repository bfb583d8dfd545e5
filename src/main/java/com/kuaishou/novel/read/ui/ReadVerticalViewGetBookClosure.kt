/*
 * Singleton no-argument function that always yields null, typed Nothing?.
 */
package com.kuaishou.novel.read.ui

object ReadVerticalViewGetBookClosure : () -> Nothing? {
    override operator fun invoke(): Nothing? {
        return null
    }
}
