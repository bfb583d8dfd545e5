/*
 * Contract for a loader that fetches home tab items, keeps them in a DetailInfo list and reports
 * results to registered HomeLoadListener instances. Listener registration, refresh, item access,
 * lookups and release are marked to run on the main thread. hasMore, isLoading, getPageData and
 * addItems carry no such mark.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;

import com.kwai.theater.component.model.response.model.AdConfigData;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface HomeTabLoader {
    @MainThread
    void addListener(HomeLoadListener onLoadListener);

    @MainThread
    void refresh(@HomeRequestType int requestType);

    @MainThread
    void setRefreshing(boolean refreshing);

    @MainThread
    void removeListener(HomeLoadListener onLoadListener);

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


    /**
     * 从尾向头查找里viewType第一次出现的position
     */
    @MainThread
    int lastIndexOf(DetailInfo item);

    @MainThread
    boolean isEmpty();


    AdConfigData getPageData();


    void addItems(List<DetailInfo> tubeInfoList);

}
