/*
 * Defines the novel component contract. It fetches book lists as RxJava Observables of
 * BooksResponse: paged, shelf and recommended. It changes the shelf through Kotlin-style callbacks
 * that return Unit. It also opens search, shelf and reader screens, loads novel ads, and sends
 * event-report and pendant-info requests. Network results come wrapped in ApiResponse. Shelf
 * mutations report through a pair of callbacks, one for success and one taking a Throwable, rather
 * than through a returned Observable.
 */
package com.kwai.theater.component.api.novel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.model.ad.request.AdRequestCallback;
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam;
import com.kwai.theater.component.model.request.novel.NovelPendantParam;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.retrofit.core.ApiResponse;

import functions.CanvasCallback;
import functions.IntPairCallback;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

public interface NovelComponent extends Component {
  void showNovelSearch(String from);

  Observable<BooksResponse> fetchBooksByPage(long pageIndex);

  /**
   * clearCache is a boxed Boolean, so callers can pass null as well as true or false.
   */
  Observable<BooksResponse> fetchBookShelf(Boolean clearCache, long time);

  Observable<BooksResponse> fetchRecommendBooks();

  /**
   * On success, onDone receives a List of Long values together with a String; onFail receives the
   * Throwable.
   */
  void addBooksToShelf(List<Book> selectedBooks, IntPairCallback<List<Long>, String, Unit> onDone,
                       CanvasCallback<Throwable, Unit> onFail);

  /**
   * Shelf removal, download deletion and update each report one Integer on success and a
   * Throwable on failure.
   */
  void removeBooksFromShelf(List<Book> selectedBooks, CanvasCallback<Integer, Unit> onDone,
                            CanvasCallback<Throwable, Unit> onFail);

  void deleteDownloadBooks(List<Book> selectedBooks, CanvasCallback<Integer, Unit> onDone,
                           CanvasCallback<Throwable, Unit> onFail);

  void updateBooks(List<Book> selectedBooks, CanvasCallback<Integer, Unit> onDone,
                   CanvasCallback<Throwable, Unit> onFail);

  void syncNovelShelf();

  /**
   * defaultTab is passed as a plain int.
   */
  void openNovelPage(Context context, int defaultTab);

  void showNovelShelf();

  void openNovelShelf(Context context);

  void clearNovelCache();

  void refreshNovelShelf();

  /**
   * Unlike openBookById, this takes a numeric long id plus a display name and an int state, and
   * needs a Context from the caller.
   */
  void openBookReader(Context context, long bookId, String bookName, int state);

  /**
   * Takes the id as a String and no Context, unlike openBookReader.
   */
  void openBookById(String bookId);

  void deleteBookById(String bookId);

  void loadNovelAd(int pos, @NonNull AdRequestCallback<AdResultData> callback);

  /**
   * Returns the report result wrapped in ApiResponse; callers read the response envelope as well
   * as the NovelEventReportResponse payload.
   */
  Observable<ApiResponse<NovelEventReportResponse>> novelEventReport(NovelInspireEventReportParam request);

  Observable<ApiResponse<NovelPendantInfoResponse>> novelPendantInfo(NovelPendantParam request);
}
