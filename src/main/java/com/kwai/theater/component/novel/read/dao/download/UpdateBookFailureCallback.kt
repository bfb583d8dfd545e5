/*
 * Wraps a Throwable callback, forwarding every received Throwable to it unchanged and returning
 * nothing.
 */
package com.kwai.theater.component.novel.read.dao.download

import kotlin.jvm.functions.Function1

internal class UpdateBookFailureCallback(private val failure: Function1<Throwable, Unit>) :
    Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        failure.invoke(it)

    }
}
