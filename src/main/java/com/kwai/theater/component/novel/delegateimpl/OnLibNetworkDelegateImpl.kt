/*
 * Fetches the bookshelf task info for the reader core through the novel API service.
 * ResponseFunction maps each network response to its result.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.ad.model.BookShelfTaskInfo
import com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import io.reactivex.Observable

class OnLibNetworkDelegateImpl : OnLibNetworkDelegate {
    /**
     * Fixed task id sent with every bookshelf task request.
     */
    private val bookShelfTaskId = 2

    override fun requestBookShelfTaskInfo(): Observable<BookShelfTaskInfo> =
        NovelHelper.apiService.getBookShelfTaskInfo(bookShelfTaskId)
            .map(ResponseFunction())
}
