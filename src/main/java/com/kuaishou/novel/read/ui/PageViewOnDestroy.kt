/*
 * Callback object whose invocation does nothing and returns Unit.
 */
package com.kuaishou.novel.read.ui

object PageViewOnDestroy : () -> Unit {
    override fun invoke() {
    }
}
