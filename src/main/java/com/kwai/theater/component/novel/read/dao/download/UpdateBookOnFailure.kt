/*
 * Throwable callback whose body is empty, so errors pass with no effect.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object UpdateBookOnFailure : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
    }

}
