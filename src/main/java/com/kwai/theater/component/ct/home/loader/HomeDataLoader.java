/*
 * Wraps two fetchers: the origin fetcher set at construction, which never changes, and a real
 * fetcher that starts as the origin and can be swapped. Loads, refreshes, reads and listener
 * registration go to the real fetcher, while replaceData, replaceOriginItem and indexOfOrigin
 * always act on the origin.
 */
package com.kwai.theater.component.ct.home.loader;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.List;

public class HomeDataLoader implements DataLoader {
    private static final String TAG = "HomeDataLoader";
    @NonNull private DataFetcher mOriginDataFetcher;
    private DataFetcher mRealDataFetcher;

    public HomeDataLoader(@NonNull DataFetcher originDataFetcher) {
        mOriginDataFetcher = originDataFetcher;
        mRealDataFetcher = originDataFetcher;
    }

    @Override
    public boolean changDataFetcher(@NonNull DataFetcher newDataFetcher) {
        // Switching to the fetcher already in use does nothing and returns false. Otherwise the
        // old real fetcher is released first, even when it is the origin. Listeners registered on
        // it are not moved, so callers must register again on the new one.
        if (mRealDataFetcher == newDataFetcher) {
            return false;
        }
        // 释放之前的dataFetcher
        mRealDataFetcher.release();
        mRealDataFetcher = newDataFetcher;
        return true;
    }

    @NonNull
    @Override
    public DataFetcher getOriginDataFetcher() {
        return mOriginDataFetcher;
    }

    @Override
    public SlidePageData getSlidePageData() {
        return mRealDataFetcher.getSlidePageData();
    }

    @Override
    public List<DetailInfo> getTemplateList() {
        return mRealDataFetcher.getTemplateList();
    }

    @Override
    public int indexOf(DetailInfo item) {
        return mRealDataFetcher.indexOf(item);
    }

    @Override
    public int indexOfOrigin(DetailInfo item) {
        return mOriginDataFetcher.indexOf(item);
    }

    @Override
    public boolean isEmpty() {
        return mRealDataFetcher.isEmpty();
    }

    @Override
    public boolean isPullDownNoMoreData() {
        return mRealDataFetcher.isPullDownNoMoreData();
    }

    @Override
    public boolean isPullUpNoMoreData() {
        return mRealDataFetcher.isPullUpNoMoreData();
    }

    @Override
    public void loadMore(boolean isAutoLoad) {
        mRealDataFetcher.loadMore(isAutoLoad);
    }

    @Override
    public void refresh(int refreshType) {
        mRealDataFetcher.refresh(refreshType);
    }

    @Override
    public void registerDataFetcherListener(DataFetcherListener dataFetcherListener) {
        // Null listeners are ignored here and in unRegister, so the fetcher never receives null.
        if (dataFetcherListener == null) {
            return;
        }
        mRealDataFetcher.registerDataFetcherListener(dataFetcherListener);
    }

    @Override
    public void release() {
        // Only the current real fetcher is released; one that was swapped out was released at the
        // switch.
        mRealDataFetcher.release();
    }

    @Override
    public void replaceData(List<DetailInfo> templateList) {
        // Always the origin, even after a switch, so a different real fetcher's list is not
        // touched.
        mOriginDataFetcher.replaceData(templateList);
    }

    @Override
    public void replaceOriginItem(int index, DetailInfo item) {
        mOriginDataFetcher.replaceItem(index, item);
    }

    @Override
    public void unRegisterDataFetcherListener(DataFetcherListener dataFetcherListener) {
        if (dataFetcherListener == null) {
            return;
        }
        mRealDataFetcher.unRegisterDataFetcherListener(dataFetcherListener);
    }
}
