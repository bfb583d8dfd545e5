/*
 * Wraps an Int callback, passing every received Int straight through to it unchanged.
 */
package com.kwai.theater.component.novel.read.dao.download

import kotlin.jvm.functions.Function1

internal class UpdateBookSuccessCallback(private val success: Function1<Int, Unit>) :
    Function1<Int, Unit> {
    override fun invoke(it: Int) {
        success.invoke(it)
    }
}
