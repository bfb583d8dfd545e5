/*
 * Provides the novel home component. init sets up directories, networking, injection and the novel
 * reader. The open methods check their arguments and launch the classify, ranking, tag or reader
 * screens. The book methods pass their work to the shelf, history and download repositories and
 * either return RxJava Observables or report through Kotlin function callbacks. getShelfBooks
 * combines server shelf books with shelf entries stored in the local database. Pendant and event
 * requests go to NovelHelper's API service, and the report methods forward to NovelMonitor. Each
 * method first asks PatchProxy, and when the proxy handles the call the body is skipped.
 */
package com.kwai.theater.component.novel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import com.kuaishou.athena.reader_core.delegate.ReaderConfig;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kuaishou.novel.read.delegate.BookCacheDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.model.event.HistoryDeleteEvent;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam;
import com.kwai.theater.component.model.request.novel.NovelPendantParam;
import com.kwai.theater.component.novel.app.AppDirs;
import com.kwai.theater.component.novel.app.FTNovelInit;
import com.kwai.theater.component.novel.app.NetworkInit;
import com.kwai.theater.component.novel.app.NovelHelper;
import com.kwai.theater.component.novel.app.ObjectProviderImpl;
import com.kwai.theater.component.novel.bookshelf.BookShelfManager;
import com.kwai.theater.component.novel.classify.NovelClassifyActivityImpl;
import com.kwai.theater.component.novel.monitor.NovelMonitor;
import com.kwai.theater.component.novel.ranking.NovelRankingActivityImpl;
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager;
import com.kwai.theater.component.novel.read.dao.download.BookDownloadRepository;
import com.kwai.theater.component.novel.read.dao.history.HistoryRepositoryV2;
import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity;
import com.kwai.theater.component.novel.read.dao.self.ShelfRepositoryV2;
import com.kwai.theater.component.novel.request.KwaiAdLoadManager;
import com.kwai.theater.component.novel.tag.NovelTagActivityImpl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.smile.gifshow.annotation.inject.Injection;
import com.smile.gifshow.annotation.inject.Injectors;
import com.smile.gifshow.annotation.provider.v2.Accessors;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelComponentImpl extends DefaultComponents implements NovelHomeComponent {
    @Override
    public void init(Context context) {
        // When the proxy handles init, none of the setup below runs.
        if (PatchProxy.applyVoidOneRefs(context, this, NovelComponentImpl.class, "1")) {
            return;
        }
        // Directories and networking are set up first, before any injection settings change.
        AppDirs.init(context);

        NetworkInit.init();

        // The lookup of generated injector/accessor classes is turned off for both injection
        // helpers before the object provider is registered and the reader is initialised.
        Injectors.setUseReflection(false);

        Accessors.setEnabled(false);

        // ObjectProviderImpl becomes the injection delegate before FTNovelInit.initNovel is
        // called.
        Injection.setDelegate(new ObjectProviderImpl());

        // initNovel is given the wrapped application from ServiceProvider, not the context passed
        // to init.
        FTNovelInit.INSTANCE.initNovel(ServiceProvider.getWrapApplication());
    }

    @Override
    public void openNovelClassifyPage(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, NovelComponentImpl.class, "3")) {
            return;
        }
        // A null context makes the call a silent no-op, and no screen is opened.
        if (context == null) {
            return;
        }
        NovelClassifyActivityImpl.launch(context);
    }

    @Override
    public void openRead(final String bookId) {
        if (PatchProxy.applyVoidOneRefs(bookId, this, NovelComponentImpl.class, "2")) {
            return;
        }
        // The reader is opened with ServiceProvider's context instead of a caller context. bookId
        // is passed on without a null or empty check, while the two empty strings and false are
        // fixed.
        FTNovelInit.INSTANCE.jumpReaderActivity(ServiceProvider.getContext(), bookId, "",
                "", false);
    }

    @Override
    public void openNovelRankinPage(final Context context, final int type) {
        if (PatchProxy.applyVoidObjectInt(NovelComponentImpl.class, "4", this, context, type)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Only types 1 and 2 are accepted; for example, type 0 or 3 returns without launching
        // anything.
        if (type != 1 && type != 2) {
            return;
        }
        NovelRankingActivityImpl.launch(context, type);
    }

    @Override
    public void openNovelFilterPage(final Context context, final long tagId, final String title,
                                    final int type) {
        // applyVoidFourRefs is reached only when isSupport reports the class as patchable; tagId
        // and type are boxed to pass as references.
        if (PatchProxy.isSupport(NovelComponentImpl.class)
                && PatchProxy.applyVoidFourRefs(context, tagId, title, type, this,
                NovelComponentImpl.class, "5")) {
            return;
        }
        // TextUtils.isEmpty rejects both a null title and an empty one.
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        // The same rule as the ranking page applies: only types 1 and 2 launch the tag page.
        if (type != 1 && type != 2) {
            return;
        }
        NovelTagActivityImpl.launch(context, tagId, title, type);
    }

    @Override
    public Observable<BooksResponse> getShelfBooks(final long shelfId) {
        // A proxy result replaces the merged Observable built below.
        Object result = PatchProxy.applyLong(NovelComponentImpl.class, "7", this, shelfId);
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }

        //合并服务端货架书籍与本地数据库中的货架书籍
        return Observable.zip(ShelfRepositoryV2.INSTANCE.getBooks(shelfId),
                ReadDatabaseManager.INSTANCE.getLocalBooksInBookshelf()
                        .flatMapObservable(localBooksInBookshelf -> {
                            // A new response gathers the local shelf entries; its books list is
                            // added to directly and is not created here.
                            final BooksResponse bookShelf = new BooksResponse();
                            // Each database entity holds a Book serialized as a JSON string, which
                            // KGson parses back.
                            for (ReadShelfBookEntity entity : localBooksInBookshelf) {
                                // Parsing happens per entry, so one bad entry is only logged and
                                // skipped. For example, with three entities where the second is
                                // malformed, two books are emitted.
                                try {
                                    Book book = KGson.KWAI_GSON.fromJson(entity.getContent(), Book.class);
                                    bookShelf.books.add(book);
                                } catch (Throwable e) {
                                    Logger.printStackTrace(e);
                                }
                            }
                            // The local side emits a single response, and its query runs on the
                            // GlobalThreadPools async scheduler. zip pairs it with the server
                            // emission, and an error from either source ends the combined stream
                            // with that error.
                            return Observable.just(bookShelf);
                        })
                        .subscribeOn(Schedulers.from(GlobalThreadPools.forAsync())),
                (shelfBooksResult, localBooksResult) -> {
                    // The shelf cache is set only when the server returned books, and it is set
                    // before the local books are appended to this same response.
                    if (ObjectUtil.isNotEmpty(shelfBooksResult.books)) {
                        //设置书籍在货架的缓存
                        BookShelfManager.INSTANCE.setShelfCache(shelfBooksResult);
                    }

                    //判断书籍是否已被下载到本地
                    BookCacheDelegate bookCacheDelegate = ReaderConfig.INSTANCE.getDelegate(BookCacheDelegate.class);
                    // Only server books are checked, because the local books are added after this
                    // loop; local books keep whatever isCacheBook value came from their JSON.
                    for (Book book : shelfBooksResult.books) {
                        // If no BookCacheDelegate is registered, no book is marked. The loop only
                        // ever sets the flag to true and never clears it.
                        if (bookCacheDelegate != null) {
                            if (bookCacheDelegate.hasBookCache(book.id)) {
                                book.isCacheBook = true;
                            }
                        }
                    }

                    //将取出的书籍放入货架结果中
                    shelfBooksResult.books.addAll(localBooksResult.books);
                    // The server response object is returned after being modified. Server books
                    // come first, then local ones: 2 server books and 1 local book give a list of
                    // 3, and a book present in both sources is kept twice.
                    return shelfBooksResult;
                });
    }

    @NonNull
    @Override
    public Observable<BooksResponse> getShelfBooksNetWork(@NonNull final BookParam param) {

        Object result = PatchProxy.applyOneRefs(param, this, NovelComponentImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }

        // Server-only path: no local merge, no cache marking and no shelf cache update, unlike
        // getShelfBooks.
        return ShelfRepositoryV2.INSTANCE.getBooksNetWork(param);
    }

    @NonNull
    @Override
    public Observable<BooksResponse> getHistoryBooks(@NonNull final Boolean flag, @NonNull final BookParam param) {
        Object result = PatchProxy.applyTwoRefs(flag, param, this, NovelComponentImpl.class, "9");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }

        // flag is forwarded unchanged to the server history fetch.
        return HistoryRepositoryV2.INSTANCE.getBooksFromServer(flag, param);
    }

    @Override
    public void addBooksShelf(final List<Book> books, final Function2<List<Long>, String, Unit> success
            , final Function1<Throwable, Unit> fail) {
        if (PatchProxy.applyVoidThreeRefs(books, success, fail, this, NovelComponentImpl.class, "8")) {
            return;
        }

        //设置书籍在货架中
        ShelfRepositoryV2.INSTANCE.addBooks(books, false, (shelfIds, msg) -> {
            // Only after the repository reports success is every passed book flagged inBookshelf,
            // so the caller's success callback already sees the flags. On failure, fail is called
            // and the books are not changed.
            for (final Book book : books) {
                book.inBookshelf = true;
            }
            success.invoke(shelfIds, msg);
            // Returning null satisfies the Unit return type of the Kotlin function when written as
            // a Java lambda.
            return null;
        }, fail);
    }

    @Override
    public void deleteBooksShelf(final List<Book> books, final Function1<Integer, Unit> success
            , final Function1<Throwable, Unit> fail) {
        // Deletion is handed to the repository as is; inBookshelf is not cleared on these books,
        // whereas addBooksShelf sets it.
        if (PatchProxy.applyVoidThreeRefs(books, success, fail, this, NovelComponentImpl.class, "10")) {
            return;
        }

        //移除书籍在货架中
        ShelfRepositoryV2.INSTANCE.deleteBooks(books, success, fail);
    }

    @Override
    public void deleteHistoryBooks(final List<Book> books,
                                   final Function1<Integer, Unit> success,
                                   final Function1<Throwable, Unit> fail) {
        if (PatchProxy.applyVoidThreeRefs(books, success, fail, this, NovelComponentImpl.class, "11")) {
            return;
        }
        // HistoryDeleteEvent with the same list is posted on the default EventBus before the
        // caller's success callback runs.
        HistoryRepositoryV2.INSTANCE.deleteBooks(1, books, integer -> {
            EventBus.getDefault().post(new HistoryDeleteEvent(books));
            success.invoke(integer);
            // null stands in for Unit, as required by Function1 from Java.
            return null;
        }, fail);
    }

    @Override
    public void deleteDownloadBook(final List<Book> books,
                                   final Function1<Integer, Unit> success,
                                   final Function1<Throwable, Unit> fail) {
        if (PatchProxy.applyVoidThreeRefs(books, success, fail, this, NovelComponentImpl.class, "12")) {
            return;
        }

        // Deletion of downloaded books goes straight to the download repository, with no event
        // posted, unlike deleteHistoryBooks.
        BookDownloadRepository.INSTANCE.deleteBooks(books, success, fail);
    }

    @Override
    public Observable<BooksResponse> getDownloadBooks() {
        Object result = PatchProxy.apply(this, NovelComponentImpl.class, "13");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }

        // Downloaded books come only from the local download repository, with no server call.
        return BookDownloadRepository.INSTANCE.getLocalBooks();
    }

    @Override
    public Class<NovelHomeComponent> getComponentsType() {
        // This method has no proxy check and always returns the NovelHomeComponent interface type.
        return NovelHomeComponent.class;
    }

    @Override
    public Observable<RequestResponse<NovelPendantInfoResponse>> novelPendantInfo(NovelPendantParam novelPendantParam) {
        Object result = PatchProxy.applyOneRefs(novelPendantParam, this, NovelComponentImpl.class, "14");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }
        // The API service's Observable is returned directly, with no scheduler or error handling
        // added here.
        return NovelHelper.INSTANCE.getApiService().novelPendantInfo(novelPendantParam);
    }

    @Override
    public Observable<RequestResponse<NovelEventReportResponse>> novelEventReport(NovelInspireEventReportParam novelInspireEventReportParam) {
        Object result = PatchProxy.applyOneRefs(novelInspireEventReportParam, this, NovelComponentImpl.class, "15");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }
        // Like novelPendantInfo, the event report Observable is passed through without added
        // scheduling.
        return NovelHelper.INSTANCE.getApiService().novelEventReport(novelInspireEventReportParam);
    }

    @Override
    public void reportNovelPendantRequestStart() {
        if(PatchProxy.applyVoid(this,NovelComponentImpl.class,"16")){
            return;
        }
        // Each report method forwards one stage of the pendant or event request (start, success or
        // failure) to NovelMonitor.
        NovelMonitor.reportNovelPendantRequestStart();
    }

    @Override
    public void reportNovelPendantRequestSuccess() {
        if(PatchProxy.applyVoid(this,NovelComponentImpl.class,"17")){
            return ;
        }
        NovelMonitor.reportNovelPendantRequestSuccess();
    }

    @Override
    public void reportNovelPendantRequestFailed(String errorMsg) {
        if(PatchProxy.applyVoidOneRefs(errorMsg,this,NovelComponentImpl.class,"18")){
            return;
        }
        // errorMsg is forwarded without a null check.
        NovelMonitor.reportNovelPendantRequestFailed(errorMsg);
    }

    @Override
    public void reportNovelEventRequestStart() {
        if(PatchProxy.applyVoid(this,NovelComponentImpl.class,"19")){
            return ;
        }
        NovelMonitor.reportNovelEventRequestStart();
    }

    @Override
    public void reportNovelEventRequestSuccess() {
        if(PatchProxy.applyVoid(this,NovelComponentImpl.class,"20")){
            return ;
        }
        NovelMonitor.reportNovelEventRequestSuccess();
    }

    @Override
    public void reportNovelEventRequestFailed(String errorMsg) {
        if(PatchProxy.applyVoidOneRefs(errorMsg,this,NovelComponentImpl.class,"21")){
            return;
        }
        // The failure message reaches NovelMonitor unchanged, matching the pendant failure report.
        NovelMonitor.reportNovelEventRequestFailed(errorMsg);
    }

    @Override
    public void loadKwaiAd(int adPosition, @NonNull AdRequestListener<AdResultData> listener) {
        // The argument order here is class, key, this, then the int and the listener, unlike the
        // OneRefs overloads.
        if(PatchProxy.applyVoidIntObject(NovelComponentImpl.class,"22",this,adPosition,listener)){
            return;
        }
        // The ad position and listener are passed straight to KwaiAdLoadManager, which delivers
        // the result through the listener.
        KwaiAdLoadManager.loadKwaiAd(adPosition,listener);
    }

}
