/*
 * Answers the reader core's bookshelf task request by calling the novel API with a fixed task type
 * and mapping each response into task info.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.ad.model.BookShelfTaskInfo
import com.kuaishou.athena.reader_core.delegate.OnLibNetworkDelegate
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import io.reactivex.Observable

class LibNetworkDelegateImpl : OnLibNetworkDelegate {
    private val taskType = 2 //任务类型

    override fun requestBookShelfTaskInfo(): Observable<BookShelfTaskInfo> {
        // Every call sends the same task type, 2, and returns the mapped stream to the caller.
        return NovelHelper.apiService.getTaskResult(taskType)
            .map(ResponseFunction())
    }
}
