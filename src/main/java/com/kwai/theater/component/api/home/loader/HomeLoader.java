/*
 * Has the same paged home-feed contract as HomeDataSource: request type, refresh flag, listeners,
 * item lookup and release. It differs in three ways: there is no lastIndexOfItem, addItems
 * requires a non-null list, and insert can place one item at a position. As in that interface,
 * hasMore, isLoading, getPageInfo, addItems and insert carry no main-thread mark.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.AdConfigSet;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface HomeLoader {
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
     * 新增数据
     */
    void addItems(@NonNull List<DetailInfo> detailInfos);

    /**
     * 释放资源
     */
    @MainThread
    void release();

    /**
     * Inserts a single item at the given position, unlike addItems, which takes a list.
     */
    void insert(int index, DetailInfo detailInfo);
}
