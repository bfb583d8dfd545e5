/*
 * Loads the downloaded books as a single page of Book items. onCreateRequest2 takes the novel home
 * component from ComponentsManager and wraps each BooksResponse from getDownloadBooks in a new
 * DownloadBookResultData. The work runs on the networking scheduler and results arrive on the main
 * scheduler. getCurrentPageItemsFromResponse then reads the books back out of that wrapper. Both
 * has-more checks answer false, so after a load, successful or not, the list reports no further
 * page.
 */
package com.kwai.theater.component.newmine.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.newmine.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.novel.model.BooksResponse;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class NovelDownloadDetailPageList extends DataPageList<Book, DownloadBookResultData> {
   private final NovelDownloadDetailParam mTubeRequestParam;

   public NovelDownloadDetailPageList(NovelDownloadDetailParam param) {
      this.mTubeRequestParam = param;
   }

   @Override
   public boolean getHasMoreFromError(int err) {
      return false;
   }

   @Override
   public boolean getHasMoreFromSuccess(DownloadBookResultData result) {
      return false;
   }

   /**
    * Answers true; only onCreateRequest2 builds a request here, since onCreateRequest returns
    * null.
    */
   @Override
   public boolean usObservable() {
      return true;
   }

   @Override
   public Observable<DownloadBookResultData> onCreateRequest2() {
      NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
      // When no NovelHomeComponent is registered, a null Observable is returned instead of a
      // request.
      return novelHomeComponent == null ? null : novelHomeComponent.getDownloadBooks()
              .doOnNext(new Consumer<BooksResponse>() {
                 @Override
                 public void accept(BooksResponse bookResponse) {
                 }
              })
              .flatMap(new Function<BooksResponse, Observable<DownloadBookResultData>>() {
                 @Override
                 public Observable<DownloadBookResultData> apply(BooksResponse bookResponse) {
                    // Each emitted response gets its own wrapper, and its empty default
                    // BooksResponse is replaced by the one received.
                    DownloadBookResultData bookResultData = new DownloadBookResultData();
                    bookResultData.mBooksResponse = bookResponse;
                    return Observable.just(bookResultData);
                 }
              })
              .subscribeOn(KwaiSchedulers.NETWORKING)
              .observeOn(KwaiSchedulers.MAIN);
   }

   @Override
   public void refresh() {
      super.refresh();
   }

   @Override
   public List<Book> getCurrentPageItemsFromResponse(DownloadBookResultData response, boolean isFirstPage) {
      // Returns the response's books list as it is, whatever isFirstPage says.
      return response.mBooksResponse.books;
   }

   @Override
   public Networking<IRequest, DownloadBookResultData> onCreateRequest() {
      return null;
   }
}
