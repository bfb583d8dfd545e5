/*
 * Events a PageListNotifyManager delivers: data edits, load start, load finish and load failure,
 * three of them told whether the first page is involved.
 */
package com.kwai.theater.component.base.pagelist;

/**
 * 分页加载数据的数据观察器
 */
public interface PageListObserver {
    void onPageListDataModified(boolean allNewList);

    void onError(boolean firstPageLoad, int errorCode, String errorMsg);

    void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage);

    void onStartLoading(boolean firstPageLoad, boolean shouldClearPrePage);
}
