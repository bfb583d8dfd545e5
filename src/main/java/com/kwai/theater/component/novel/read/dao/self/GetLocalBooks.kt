/*
 * Post-processes local shelf books. When the list is non-empty and the device is online, it asks
 * the server for the bookshelf status of those books. It then merges that status into the local
 * response; otherwise it emits the local response unchanged. The request is a BookShelfParam
 * wrapped in a BookParam, and the reply is unwrapped by ResponseFunction and then passed through
 * GetLocalBooksMerger. That merger returns the same local BooksResponse object.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.NetworkUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 获取本地书籍后，有网络时向服务器查询书架状态并合并
 *
 * @see ShelfRepositoryV2.getLocalBooks
 */
internal object GetLocalBooks : (BooksResponse) -> ObservableSource<out BooksResponse> {

    /**
     * Applies merger to the server response; a PatchProxy result replaces it, otherwise
     * onMethodExit is signalled after the merge.
     */
    private fun mapBookshelfStatus(merger: (BooksResponse) -> BooksResponse, response: BooksResponse): BooksResponse {
        val result = PatchProxy.applyTwoRefsWithListener(merger, response, null, GetLocalBooks::class.java, "2")
        if(result != PatchProxyResult::class.java)
        {
            return result as BooksResponse
        }
        val merged = merger.invoke(response)
        PatchProxy.onMethodExit(GetLocalBooks::class.java, "2")
        return merged
    }

    override fun invoke(response: BooksResponse): ObservableSource<out BooksResponse> {
        val patchResult = PatchProxy.applyOneRefs(response, this, GetLocalBooks::class.java, "1")
        if(patchResult != PatchProxyResult::class.java)
        {
            @Suppress("UNCHECKED_CAST")
            return patchResult as ObservableSource<out BooksResponse>
        }
        val result: Observable<BooksResponse>
        // An empty list skips the network even when online, and when offline no request is made,
        // so the local response is emitted as is.
        if (!response.books.isEmpty() && NetworkUtils.isNetworkConnected(ServiceProvider.getContext())) {
            val recordList: MutableList<BookRequestInfo> = ArrayList<BookRequestInfo>()
            for (book in response.books) {
                val recordInfo: BookRequestInfo = BookRequestInfo()
                // Only the id is sent for each book, converted to Long, so id 42 becomes a record
                // with bookId 42L.
                recordInfo.bookId = book.id.toLong()
                recordList.add(recordInfo)
            }
            val param: BookParam = BookParam()
            val request: BookShelfParam = BookShelfParam()
            request.recordList = recordList
            param.bookShelfParam = request
            // The merger captures the local response, so downstream receives the local object
            // rather than the server reply.
            val merger: (BooksResponse) -> BooksResponse = GetLocalBooksMerger(response)
            result = NovelHelper.apiService.getBookshelfStatus(param)
                .map(ResponseFunction()).map { serverResponse -> mapBookshelfStatus(merger, serverResponse) }
        } else {
            result = Observable.just(response)
        }
        return result
    }
}
