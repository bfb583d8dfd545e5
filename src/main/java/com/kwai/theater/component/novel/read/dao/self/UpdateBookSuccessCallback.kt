/*
 * Success callback that ignores its Int result and has no patch hook.
 */
package com.kwai.theater.component.novel.read.dao.self

internal object UpdateBookSuccessCallback : (Int) -> Unit {

    override fun invoke(result: Int) {
    }
}
