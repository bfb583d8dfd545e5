/*
 * Contract for a loader of home tube items that keeps a DetailInfo list, notifies HomeLoadListener
 * instances of loads, and lets callers append or insert items. Unlike HomeTabLoader it declares no
 * lastIndexOf, adds insert at a given index, and requires a non-null list for addItems.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.AdConfigData;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface HomeTubeLoader {
    @MainThread
    void addListener(HomeLoadListener homeLoadListener);

    @MainThread
    void refresh(@HomeRequestType int requestType);

    @MainThread
    void setRefreshing(boolean refreshing);

    @MainThread
    void removeListener(HomeLoadListener homeLoadListener);

    boolean hasMore();

    boolean isLoading();

    @MainThread
    void release();

    @MainThread
    List<DetailInfo> getItems();

    /**
     * 从头向尾找到viewType第一次出现的position
     */
    @MainThread
    int indexOf(DetailInfo item);


    @MainThread
    boolean isEmpty();

    AdConfigData getPageData();

    void addItems(@NonNull List<DetailInfo> items);

    void insert(int index, DetailInfo item);

}
