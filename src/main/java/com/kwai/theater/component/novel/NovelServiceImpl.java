/*
 * Serves the novel component interface by handing work to the shelf, history, download and ad
 * repositories, starting novel screens, and sending several calls only to the performance monitor.
 * The paged shelf fetch zips a paged shelf request with the local shelf database, parses the
 * stored JSON records into books, and merges both into one response, flagging books the reader has
 * cached. Callback-style methods wrap the caller's success callback so that books are marked, or a
 * history-delete event is posted, before the caller is told. init sets up the app, the reader,
 * injection and the navigator that openBookById later calls.
 */
package com.kwai.theater.component.novel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.delegate.ReaderConfig;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kuaishou.novel.read.delegate.BookCacheDelegate;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.model.ad.request.AdRequestCallback;
import com.kwai.theater.component.model.event.HistoryDeleteEvent;
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam;
import com.kwai.theater.component.model.request.novel.NovelPendantParam;
import com.kwai.theater.component.novel.app.NovelAppInitializer;
import com.kwai.theater.component.novel.app.NovelHelper;
import com.kwai.theater.component.novel.app.NovelInjectionDelegate;
import com.kwai.theater.component.novel.app.NovelNavigator;
import com.kwai.theater.component.novel.app.NovelReaderInitializer;
import com.kwai.theater.component.novel.bookshelf.BookShelfManager;
import com.kwai.theater.component.novel.classify.NovelClassifyActivity;
import com.kwai.theater.component.novel.monitor.NovelPerformanceMonitor;
import com.kwai.theater.component.novel.ranking.NovelRankingActivity;
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager;
import com.kwai.theater.component.novel.read.dao.download.BookDownloadRepository;
import com.kwai.theater.component.novel.read.dao.history.HistoryRepositoryV2;
import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity;
import com.kwai.theater.component.novel.read.dao.self.ShelfRepositoryV2;
import com.kwai.theater.component.novel.request.NovelAdRequester;
import com.kwai.theater.component.novel.tag.NovelTagActivity;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.smile.gifshow.annotation.inject.Injection;
import com.smile.gifshow.annotation.inject.Injectors;
import com.smile.gifshow.annotation.provider.v2.Accessors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * The static helpers at the top are the bodies of the lambdas used by the instance methods below,
 * and they change the lists they are given in place.
 */
public class NovelServiceImpl extends BaseComponent implements NovelComponent {
    /**
     * Changes and returns the first response: saves it to the shelf when it has books, sets
     * isCacheBook on those with a reader cache, then appends every book of the second response.
     * For example, two paged books and three local ones give five books, paged ones first; the
     * appended books are not checked against the cache.
     */
    public static BooksResponse mergeBooksResponse(BooksResponse response, BooksResponse defaultBooks) throws Exception {
        if (CollectionUtils3.isNotEmpty(response.books)) {
            BookShelfManager.INSTANCE.saveShelf(response);
        }

        // With no cache delegate registered the loop still runs, but no book is flagged.
        BookCacheDelegate cacheDelegate = ReaderConfig.INSTANCE.getDelegate(BookCacheDelegate.class);
        for (Book book : response.books) {
            if (cacheDelegate != null && cacheDelegate.hasBookCache(book.id)) {
                book.isCacheBook = true;
            }
        }

        // A book present in both lists is kept twice; nothing here removes duplicates.
        response.books.addAll(defaultBooks.books);
        return response;
    }

    public static void consumeBooks(BooksResponse response) throws Exception {
    }

    public static Unit markBooksInBookshelf(
            List<Book> books,
            Function2<List<Long>, String, Unit> successCallback,
            List<Long> ids,
            String errorMsg
    ) {
        // Every book passed in is flagged, whatever ids the repository reports back.
        for (Book book : books) {
            book.inBookshelf = true;
        }
        // The flags are set before the caller's callback runs, so the callback already sees the
        // updated books.
        successCallback.invoke(ids, errorMsg);
        return null;
    }

    public static Unit postShelfEventAndCallback(List books, Function1 successCallback, Integer deleteCount) {
        // The event carries the same list that was deleted and is posted before the success
        // callback runs.
        EventBus.getDefault().post(new HistoryDeleteEvent(books));
        successCallback.invoke(deleteCount);
        return null;
    }

    /**
     * Builds a new response from stored shelf records, each of which holds one book as JSON.
     */
    public static ObservableSource parseBooksFromRecords(List records) throws Exception {
        BooksResponse response = new BooksResponse();

        for (ReadShelfBookEntity entity : (List<ReadShelfBookEntity>) records) {
            // A record that fails to parse is logged and dropped, so one bad row does not fail the
            // whole stream; an empty list gives a response with no books.
            try {
                Book book = KGson.KWAI_GSON.fromJson(entity.getContent(), Book.class);
                response.books.add(book);
            } catch (Throwable t) {
                Logger2.printStackTrace(t);
            }
        }

        return Observable.just(response);
    }

    @Override
    public Observable<com.kwai.theater.framework.network.retrofit.core.ResponseWrapper<NovelEventReportResponse>> novelEventReport(
            NovelInspireEventReportParam reportParam
    ) {
        // Both report calls pass the param straight to the novel API and return its Observable
        // unchanged.
        return NovelHelper.INSTANCE.getApi().novelEventReport(reportParam);
    }

    @Override
    public Observable<com.kwai.theater.framework.network.retrofit.core.ResponseWrapper<NovelPendantInfoResponse>> novelPendantInfo(
            NovelPendantParam params
    ) {
        return NovelHelper.INSTANCE.getApi().novelPendantInfo(params);
    }

    @Override
    public Class<NovelComponent> getApiClass() {
        return NovelComponent.class;
    }

    @Override
    public void init(Context appContext) {
        NovelAppInitializer.init(appContext);
        NovelReaderInitializer.init();
        // Reflection is turned off for both injectors and accessors, and the novel delegate is
        // installed, before the navigator is set up.
        Injectors.setUseReflection(false);
        Accessors.setUseReflection(false);
        Injection.setDelegate(new NovelInjectionDelegate());

        // Uses the application from the service provider, not the context passed in.
        NovelNavigator.instance.init(ServiceProvider.getApplication());
    }

    @Override
    public Observable<BooksResponse> fetchBooksByPage(long page) {
        // The raw Observable types here are why the zip and doOnNext lambdas below need casts.
        Observable defaultOb = ShelfRepositoryV2.instance.fetchBooksPage(page);
        // Only the local shelf query is moved onto the global thread pool; the paged request keeps
        // whatever scheduler it already has.
        Observable localShelfOb = ReadDatabaseManager.instance.getLocalShelf().flatMapObservable(
                records -> parseBooksFromRecords(records)
        ).subscribeOn(Schedulers.from(GlobalThreadPools.getExecutor()));

        // zip pairs one emission from each source, so a result appears only after both have
        // emitted, and an error from either ends the stream; the paged response is always the
        // first argument and so receives the local books.
        return Observable.zip(defaultOb, localShelfOb, (resp1, resp2) -> mergeBooksResponse((com.kuaishou.athena.reader_core.model.BooksResponse) resp1, (com.kuaishou.athena.reader_core.model.BooksResponse) resp2))
                .doOnNext(data -> consumeBooks((com.kuaishou.athena.reader_core.model.BooksResponse) data));
    }

    @Override
    public Observable<BooksResponse> fetchBookShelf(Boolean isEditMode, long channel) {
        // Passes the edit flag and channel unchanged to the history repository.
        return HistoryRepositoryV2.instance.getBooks(isEditMode, channel);
    }

    @Override
    public void addBooksToShelf(List<Book> books, Function2<List<Long>, String, Unit> success, Function1<Throwable, Unit> error) {
        // Only the success callback is wrapped, so the books are marked as shelved before the
        // caller hears back; errors reach the caller unchanged.
        ShelfRepositoryV2.instance.addBooksToShelf(books, false, (ids, errorMsg) -> markBooksInBookshelf(books, success, ids, errorMsg), error);
    }

    @Override
    public void deleteDownloadBooks(List<Book> books, Function1<Integer, Unit> success, Function1<Throwable, Unit> error) {
        // Passes the books and both callbacks straight to the download repository.
        BookDownloadRepository.INSTANCE.deleteBooks(
                books,
                success,
                error
        );
    }

    @Override
    public void syncNovelShelf() {
        // Only reports a cache hit to the monitor; no shelf data is read or written here.
        NovelPerformanceMonitor.reportCacheHit();
    }

    @Override
    public void clearNovelCache() {
        // Only reports a cache miss to the monitor; no cache is cleared here.
        NovelPerformanceMonitor.reportCacheMiss();
    }

    @Override
    public void deleteBookById(String bookId) {
        // Only hands the id to the monitor as a warning; no book is deleted here.
        NovelPerformanceMonitor.reportWarning(bookId);
    }

    @Override
    public void removeBooksFromShelf(List<Book> books, Function1<Integer, Unit> success, Function1<Throwable, Unit> error) {
        // Removes the books from the shelf, with no wrapping of either callback.
        ShelfRepositoryV2.instance.deleteBooks(books, success, error);
    }

    @Override
    public void refreshNovelShelf() {
        // Only reports a shelf-close event to the monitor.
        NovelPerformanceMonitor.reportShelfClose();
    }

    @Override
    public void showNovelSearch(String content) {
        // Only hands the text to the monitor as an error message; no search screen is opened.
        NovelPerformanceMonitor.reportErrorMessage(content);
    }

    @Override
    public void updateBooks(List<Book> books, Function1<Integer, Unit> success, Function1<Throwable, Unit> error) {
        // Deletes the books from history, not from the shelf, and on success posts a
        // history-delete event before passing the deleted count on.
        HistoryRepositoryV2.instance.deleteBooks(
                1,
                books,
                (Integer deleteCount) -> postShelfEventAndCallback(books, success, deleteCount),
                error);
    }

    @Override
    public void showNovelShelf() {
        // Only reports a shelf-open event to the monitor.
        NovelPerformanceMonitor.reportShelfOpen();
    }

    @Override
    public void openNovelShelf(Context context) {
        // A null context is ignored without notice; otherwise the classify screen is started.
        if (context == null) return;
        NovelClassifyActivity.start(context);
    }

    @Override
    public void openNovelPage(Context context, int type) {
        if (context == null) return;
        // Only types 1 and 2 are accepted; any other value returns without opening anything.
        if (type != 1 && type != 2) return;
        NovelRankingActivity.launch(context, type);
    }

    @Override
    public void openBookById(String bookId) {
        // Opens the book through the navigator with the provider's context, two empty strings and
        // false, so callers supply only the id.
        NovelNavigator.instance.openBook(ServiceProvider.getContext(), bookId, "", "", false);
    }

    @Override
    public void openBookReader(Context context, long page, String tagId, int type) {
        if (context == null) return;
        // Needs a non-null context, a non-empty tag id and type 1 or 2; if any check fails it
        // returns quietly before the tag screen starts.
        if (TextUtils.isEmpty(tagId)) return;
        if (type != 1 && type != 2) return;
        NovelTagActivity.start(context, page, tagId, type);
    }

    @Override
    public Observable<BooksResponse> fetchRecommendBooks() {
        // Returns the locally downloaded books from the download repository.
        return BookDownloadRepository.INSTANCE.getLocalBooks();
    }

    @Override
    public void loadAd(int type, @NonNull AdRequestCallback<AdResultData> callback) {
        // Hands the request to the novel ad requester, which reports through the given callback.
        NovelAdRequester.request(type, callback);
    }
}
