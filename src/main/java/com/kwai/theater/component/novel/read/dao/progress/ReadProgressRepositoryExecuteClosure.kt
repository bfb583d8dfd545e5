/*
 * Suspending function object whose invoke accepts any value, null included, and returns without
 * suspending.
 */
package com.kwai.theater.component.novel.read.dao.progress

// No-op success callback.
internal class ReadProgressRepositoryExecuteClosure : suspend (Any?) -> Unit {

    override suspend fun invoke(response: Any?) {
    }

}
