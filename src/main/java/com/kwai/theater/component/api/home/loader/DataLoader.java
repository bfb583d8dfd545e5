/*
 * Mirrors the DataFetcher paging, listener and list methods. It adds access to an origin
 * DataFetcher, declared @NonNull, and changDataFetcher for supplying a different fetcher. Separate
 * indexOf and indexOfOrigin methods, and replaceOriginItem, keep lookups against the origin list
 * apart from the general ones.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.List;

public interface DataLoader {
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
    void replaceOriginItem(int currPosition, DetailInfo photoInfo);

    @MainThread
    int indexOfOrigin(DetailInfo detailInfo);

    @MainThread
    @NonNull
    DataFetcher getOriginDataFetcher();

    /**
     * The fetcher argument must not be null, and the outcome comes back as a boolean.
     */
    @MainThread
    boolean changDataFetcher(@NonNull DataFetcher dataFetcher);

    @MainThread
    int indexOf(DetailInfo currPhoto);

    void replaceData(List<DetailInfo> list);

    SlidePageData getSlidePageData();

    @MainThread
    List<DetailInfo> getTemplateList();

    @MainThread
    void release();
}
