/*
 * Contract the novel module offers to other modules: opening novel pages, reading and changing the
 * shelf, the download list and the history list, requesting pendant info and event reports, and
 * loading an ad. Book lists come back as RxJava Observables of BooksResponse. Deletes and shelf
 * adds instead report through Kotlin function callbacks, one for success and one for error. The
 * pendant group and the event group each pair a request Observable with start, success and failed
 * report methods. This interface leaves it to the caller when to call each of these.
 */
package com.kwai.theater.component.api.novel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam;
import com.kwai.theater.component.model.request.novel.NovelPendantParam;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

/**
 * 小说模块提供给外部调用接口
 */
public interface NovelHomeComponent extends Components {

    //打开小说筛选页
    public void openNovelFilterPage(Context context, long categoryId, String filterId, int ksChannel);

    /**
     * Unlike the other page openers, openRead takes only a bookId and no Context.
     */
    public void openRead(String bookId);

    public void openNovelClassifyPage(Context context);

    public void openNovelRankinPage(Context context, int position);

    //聚合获取书籍
    public Observable<BooksResponse> getShelfBooks(long accountId);

    //获取书架小说
    @NonNull
    public Observable<BooksResponse> getShelfBooksNetWork(@NonNull BookParam bookParam);

    //删除书籍
    public void deleteBooksShelf(List<Book> books, Function1<Integer, Unit> onSuccess, Function1<Throwable, Unit> onError);

    /**
     * The success callback receives a List<Long> and a String. The delete methods' success
     * callbacks receive a single Integer.
     */
    public void addBooksShelf(List<Book> books, Function2<List<Long>, String, Unit> onSuccess, Function1<Throwable, Unit> onError);

    //获取下載書籍
    public Observable<BooksResponse> getDownloadBooks();

    public void deleteDownloadBook(List<Book> books, Function1<Integer, Unit> onSuccess, Function1<Throwable, Unit> onError);

    //得到歷史書籍
    @NonNull
    public Observable<BooksResponse> getHistoryBooks(@NonNull Boolean isUpdateTime, @NonNull BookParam params);

    public void deleteHistoryBooks(List<Book> books, Function1<Integer, Unit> onSuccess, Function1<Throwable, Unit> onError);


    //小说挂件信息请求
    public void reportNovelPendantRequestStart();
    public void reportNovelPendantRequestSuccess();
    /**
     * The error code is passed as a String, not as a number.
     */
    public void reportNovelPendantRequestFailed(String errorCode);
    /**
     * The result is wrapped in RequestResponse, unlike the book lists, which emit BooksResponse
     * directly.
     */
    public Observable<RequestResponse<NovelPendantInfoResponse>>  novelPendantInfo(NovelPendantParam params);

    //小说事件上报请求
    public void reportNovelEventRequestStart();
    public void reportNovelEventRequestSuccess();
    public void reportNovelEventRequestFailed(String errorCode);
    public Observable<RequestResponse<NovelEventReportResponse>>  novelEventReport(NovelInspireEventReportParam params);

    /**
     * 加载广告
     */
    public void loadKwaiAd(int adLocationId, @NonNull AdRequestListener<AdResultData> adRequestListener);

}
