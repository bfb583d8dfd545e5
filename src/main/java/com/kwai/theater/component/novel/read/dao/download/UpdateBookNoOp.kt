/*
 * Int callback that ignores its value and has no effect.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object UpdateBookNoOp : (Int) -> Unit {

    override fun invoke(value: Int) {
    }

}
