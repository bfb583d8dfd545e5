package com.kwai.theater.component.novel.read.dao.progress

// Failure callback that ignores the error.
internal object ReadProgressManagerGetProgressClosure2 : (Throwable) -> Unit {
    /**
     * Does nothing, so the failure is dropped without logging.
     */
    override fun invoke(it: Throwable) {
    }
}
