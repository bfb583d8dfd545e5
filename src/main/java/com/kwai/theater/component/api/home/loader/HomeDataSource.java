/*
 * Defines a paged list of DetailInfo items for the home feed. It is set up with a request type and
 * a refresh flag, and load results reach listeners registered as HomeLoadCallback. Most members
 * are marked for the main thread; getPageInfo, hasMore, isLoading and addItems carry no such mark.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;

import com.kwai.theater.component.model.response.model.AdConfigSet;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface HomeDataSource {
    AdConfigSet getPageInfo();

    @MainThread
    boolean isEmpty();

    boolean hasMore();

    @MainThread
    void setRequestType(@HomeRequestType int requestType);

    /**
     * 设置是否刷新
     *
     * @param isRefresh 是否刷新
     */
    @MainThread
    void setRefreshing(boolean isRefresh);

    boolean isLoading();

    /**
     * Listeners added here receive the refresh, load and error results declared by
     * HomeLoadCallback, until removeListener is called with the same instance.
     */
    @MainThread
    void addListener(HomeLoadCallback listener);

    @MainThread
    void removeListener(HomeLoadCallback listener);

    /**
     * 返回当前全部 items
     */
    @MainThread
    List<DetailInfo> getItems();

    /**
     * 返回指定 DetailInfo 的位置
     */
    @MainThread
    int indexOfItem(DetailInfo detailInfo);

    /**
     * 返回指定 DetailInfo   lastIndexOfItem 的位置
     */
    @MainThread
    int lastIndexOfItem(DetailInfo detailInfo);

    /**
     * 新增数据
     */
    void addItems(List<DetailInfo> detailInfos);

    /**
     * 释放资源
     */
    @MainThread
    void release();
}
