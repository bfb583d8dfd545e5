/*
 * Decides whether local books need a status check from the server. When the response holds books
 * and the network is connected, it sends their ids to getBookshelfStatus and maps the result with
 * BookDownloadRepositoryGetLocalBooksClosure2x2, which receives the original response. Otherwise
 * it emits the response as is.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.NetworkUtilsNoLock
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 查询书籍状态（仅在有本地书籍且网络可用时请求，否则直接返回本地结果）
 */
object BookDownloadRepositoryGetLocalBooksClosure2 : (BooksResponse) -> ObservableSource<out BooksResponse> {
    override fun invoke(response: BooksResponse): ObservableSource<out BooksResponse> {
        // An empty list or no connection skips the request, so offline reads still return the
        // local data.
        return if (response.books.isNotEmpty() && NetworkUtilsNoLock.isNetworkConnected(ServiceProvider.getContext())) {
            // Builds one request entry per book, in list order, with each id converted to Long.
            val bookIds = response.books.map {
                BookRequestInfo()
                    .apply { setBookId(it.id.toLong()) }
            }
            val bookShelfParam = BookShelfParam().also {
                it.recordList = bookIds
            }
            NovelHelper.getApiService().getBookshelfStatus(
                BookParam().also {
                    it.bookShelfParam = bookShelfParam
                }
            ).map(ResponseFunction()).map(BookDownloadRepositoryGetLocalBooksClosure2x2(response))
        } else {
            Observable.just(response)
        }
    }
}
