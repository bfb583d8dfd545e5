/*
 * Declares the Retrofit endpoints the novel feature calls. They cover reward and pendant
 * reporting, ad strategy and finish, chapter content and downloads, bookshelf and reading history,
 * and book detail and related books. Every method returns an RxJava Observable of RequestResponse
 * wrapped around the typed payload. Most POST methods send a single request object as the body
 * under a @Json name. The GET methods take at most one query parameter, and one overload of
 * requestAdFinish sends form fields instead.
 */
package com.kwai.theater.component.novel.app

import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.ad.model.BookShelfTaskInfo
import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.athena.reader_core.model.BookRelateResponse
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kuaishou.athena.reader_core.model.DownloadBookResponse
import com.kuaishou.novel.read.business.model.AddBookShelfResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.NovelAdFinishResponse
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam
import com.kwai.theater.component.model.request.novel.NovelParam
import com.kwai.theater.component.model.request.novel.NovelPendantParam
import com.kwai.theater.component.novel.model.BookResponse
import com.kwai.theater.component.novel.read.ad.model.AdFinishResponse
import com.kwai.theater.component.novel.read.ad.model.AdShowResponse
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import com.kwai.theater.framework.network.retrofit.base.Json
import com.kwai.theater.framework.network.retrofit.core.RequestResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * rather than appending it to the base URL's path. This lets the /rest/e, /rest/n and
 * /consumption-api routes share one service.
 */
interface NovelApiService {

    @POST("/rest/e/tube/inspire/event/report")
    fun novelEventReport(
        @Json(value = "inspireEventReportParam")
        @Body inspireEventReportParam: NovelInspireEventReportParam
    ): Observable<RequestResponse<NovelEventReportResponse>>

    @POST("/rest/e/tube/inspire/novel/pendant/info")
    fun novelPendantInfo(
        @Json(value = "inspireNovelPendantParam")
        @Body novelPendantParam: NovelPendantParam
    ): Observable<RequestResponse<NovelPendantInfoResponse>>

    /**
     * Overloaded with the form-encoded requestAdFinish below. Kotlin picks this one when a single
     * NovelParam is passed, and it posts to a different path with a different response type.
     */
    @POST("/rest/e/tube/inspire/novel/ad/finish")
    fun requestAdFinish(@Json(value = "novelParam") @Body param: NovelParam): Observable<RequestResponse<NovelAdFinishResponse>>

    @POST("/rest/e/novel/chapter")
    fun getBookChapterContent(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<BookChapterContent>>

    @POST("/rest/e/novel/download")
    fun downloadBook(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<DownloadBookResponse>>

    /**
     * taskId is an Int sent as the taskId query parameter. This is the only /rest/n route in the
     * interface.
     */
    @GET("/rest/n/book/encourage/task/info")
    fun getBookShelfTaskInfo(@Query("taskId") taskId: Int): Observable<RequestResponse<BookShelfTaskInfo>>

    // 获取书架列表
    @POST("/rest/e/novel/bookshelf/get")
    fun getBookshelf(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<BooksResponse>>

    /**
     * Takes the same request and response types as getBookshelf but uses a different path, so
     * swapping the two calls would still compile.
     */
    @POST("/rest/e/novel/bookshelf/status")
    fun getBookshelfStatus(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<BooksResponse>>

    // 添加书架
    @POST("/rest/e/novel/bookshelf/add")
    fun addBookshelfV2(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<AddBookShelfResponse>>

    // 删除书籍
    @POST("/rest/e/novel/bookshelf/del")
    fun deleteBookshelfV2(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<JsonObject>>

    /**
     * Takes no arguments, and its payload is a single BookResponse rather than the BooksResponse
     * used by getNovelHistory.
     */
    @GET("/consumption-api/api/v1/novel/history/latest")
    fun getLatestBookHistory(): Observable<RequestResponse<BookResponse>>

    @POST("/rest/e/novel/history/get")
    fun getNovelHistory(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<BooksResponse>>

    /**
     * Like bookshelf deletion and history deletion, this returns a raw Gson JsonObject. Callers
     * therefore read fields by name instead of through a typed model.
     */
    @POST("/rest/e/novel/history/add")
    fun uploadNovelHistory(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<JsonObject>>

    @POST("/rest/e/novel/history/del")
    fun deleteNovelHistoryV2(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<JsonObject>>

    /**
     * bookId is a Long here, while getBookShelfTaskInfo takes an Int id.
     */
    @GET("/consumption-api/api/v1/novel/related")
    fun getBookRelated(@Query("bookId") bookId: Long): Observable<RequestResponse<BookRelateResponse>>

    @POST("/rest/e/novel/detail")
    fun getBookDetail(@Json(value = "bookParam") @Body param: BookParam): Observable<RequestResponse<BookDetailResponse>>

    /**
     * Sends no body at all, unlike the other POST routes in this interface.
     */
    @POST("/rest/e/tube/inspire/novel/ad/strategy")
    fun requestAdStrategy(): Observable<RequestResponse<AdShowResponse>>

    /**
     * Form-encoded overload whose field keys differ from the parameter names, so rewardScene goes
     * out as adPositionType and success as adRet. A Kotlin caller that omits bookId sends 0.
     */
    @FormUrlEncoded
    @POST("/consumption-api/api/v1/novel/ad/novelFinish")
    fun requestAdFinish(
        @Field("did") did: String,
        @Field("adPositionType") rewardScene: String,
        @Field("adRet") success: Boolean,
        @Field("adLlsid") adLlsid: String,
        @Field("bookId") bookId: Long = 0
    ): Observable<RequestResponse<AdFinishResponse>>

}
