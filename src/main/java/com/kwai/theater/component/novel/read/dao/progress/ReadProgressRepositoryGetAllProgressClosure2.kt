package com.kwai.theater.component.novel.read.dao.progress

// Failure handler for loading all progress entries; the error is ignored.
internal class ReadProgressRepositoryGetAllProgressClosure2 : suspend (Throwable) -> Unit {
    /**
     * Empty body, so a failed load triggers no callback or log here.
     */
    override suspend fun invoke(throwable: Throwable) {
    }
}
