/*
 * Pages through the user's collected books: each fetch asks the novel component for one page
 * starting at a cursor and wraps the returned BooksResponse in a NovelCollectDetailResultData. The
 * base page list then reads the books and the next cursor from that wrapper.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.async.AsyncSchedulers;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class NovelCollectPageList extends BasePageList<Book, NovelCollectDetailResultData> {
	@Override
	public boolean isItemLoadable(int position) {
		return false;
	}

	@Override
	public Observable<NovelCollectDetailResultData> createFetchObservable() {
		// Zero is used for the first page. Later pages continue from the next cursor of the most
		// recent page, so fetches have to run in order.
		long cursor = 0;
		if (!isFirstPage()) {
			NovelCollectDetailResultData latestRsp = getLatestPage();
			if (latestRsp != null) {
				cursor = latestRsp.mBooksResponse.getNextCursor();
			}
		}
		NovelComponent novelComponent = ComponentManager.getComponent(NovelComponent.class);
		// Without a registered novel component, no observable is created.
		if (novelComponent == null)
			return null;
		// The request runs on the async scheduler, and the result is delivered on the main
		// scheduler.
		return novelComponent.fetchBooksByPage(cursor)
				.flatMap(rsp -> wrapResponse(rsp))
				.subscribeOn(AsyncSchedulers.ASYNC)
				.observeOn(AsyncSchedulers.MAIN);
	}

	public static ObservableSource wrapResponse(BooksResponse booksResponse) throws Exception {
		NovelCollectDetailResultData resultData = new NovelCollectDetailResultData();
		resultData.mBooksResponse = booksResponse;
		return Observable.just(resultData);
	}

	@Override
	public List<Book> getItems(NovelCollectDetailResultData response, boolean isRefresh) {
		return response.mBooksResponse.books;
	}

	@Override
	public boolean hasMore(NovelCollectDetailResultData response) {
		// A next cursor of -1 marks the last page; any other value, including 0, allows another
		// fetch.
		return response.mBooksResponse.getNextCursor() != -1;
	}

	@Override
	public NetworkRequest2<NetworkRequest, NovelCollectDetailResultData> createFetchRequest() {
		// 数据通过 createFetchObservable 获取
		return null;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}
}
