/*
 * Contract for a paged feed of DetailInfo items. Callers register DataFetcherListener objects and
 * trigger refresh or loadMore. They then read or edit the held list by position or by item.
 * Members marked @MainThread, such as refresh, loadMore and release, are meant to be called on the
 * UI thread.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.List;

public interface DataFetcher {
    boolean isPullDownNoMoreData();

    boolean isPullUpNoMoreData();

    @MainThread
    void loadMore(boolean isPullToLoad);

    @MainThread
    void refresh(@HomeRequestType int requestType);

    @MainThread
    void registerDataFetcherListener(DataFetcherListener dataFetcherListener);

    @MainThread
    void unRegisterDataFetcherListener(DataFetcherListener dataFetcherListener);

    @MainThread
    boolean isEmpty();

    @MainThread
    void replaceItem(int position, DetailInfo detailInfo);

    @MainThread
    int indexOf(DetailInfo detailInfo);

    void changePosition(DetailInfo dragInfo, DetailInfo dropInfo, int fromPosition, int toPosition);

    void remove(DetailInfo detailInfo);

    void replaceData(@NonNull List<DetailInfo> list);

    void insert(int position, DetailInfo newInfo);

    SlidePageData getSlidePageData();

    @MainThread
    List<DetailInfo> getTemplateList();

    @MainThread
    void release();
}
