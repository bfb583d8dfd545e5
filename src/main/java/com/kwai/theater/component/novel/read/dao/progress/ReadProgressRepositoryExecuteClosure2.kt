/*
 * Suspending function object whose invoke takes a non-null Throwable and returns without
 * rethrowing it.
 */
package com.kwai.theater.component.novel.read.dao.progress

// No-op failure callback.
internal class ReadProgressRepositoryExecuteClosure2 : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
    }

}
