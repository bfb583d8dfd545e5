/*
 * Decides whether to enrich the local bookshelf from the server. When books exist and the network
 * is connected, it sends every book id in one bookshelf-status request. It unwraps the reply with
 * ResponseFunction and merges status back through GetLocalBooksServerMerge. Otherwise it emits the
 * local response unchanged, so the emitted object is the local BooksResponse in both cases.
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

object ShelfRepositoryV2GetLocalBooksClosure : Function1<BooksResponse, ObservableSource<out BooksResponse>> {

    override fun invoke(localResponse: BooksResponse): ObservableSource<out BooksResponse> {
        val result = PatchProxy.applyOneRefs(
            localResponse,
            this,
            ShelfRepositoryV2GetLocalBooksClosure::class.java,
            "1"
        )
        if (result !== PatchProxyResult::class.java) {
            return result as ObservableSource<out BooksResponse>
        }
        // Both conditions are required: an empty shelf skips the request even when online, and
        // being offline keeps only local data.
        return if (localResponse.books.isNotEmpty() && NetworkUtils.isNetworkConnected(
                ServiceProvider.getContext()
            )
        ) {
            val booksList = mutableListOf<BookRequestInfo>()
            for (book in localResponse.books) {
                val bookRequestInfo = BookRequestInfo()
                // Only the id is set on each request entry, converted from Book.id with toLong.
                bookRequestInfo.bookId = book.id.toLong()
                booksList.add(bookRequestInfo)
            }
            val bookRequest = BookParam()
            val shelfParam = BookShelfParam()
            shelfParam.recordList = booksList
            bookRequest.bookShelfParam = shelfParam

            // 获取本地书籍与服务器相关的信息
            NovelHelper.apiService.getBookshelfStatus(bookRequest)
                .map(ResponseFunction())
                .map<BooksResponse>(GetLocalBooksServerMerge(localResponse))
        } else {
            // Emits at once, so downstream receives exactly one item without contacting the
            // server.
            Observable.just(localResponse)
        }
    }

}
