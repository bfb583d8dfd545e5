package com.kwai.theater.component.base.pagelist;

import androidx.annotation.MainThread;

/**
 * 分页加载数据的通知器
 *
 */
public interface PageListNotifier {
    /**
     * 开始修改列表数据
     * 在进行一系列修改结束后，必须调用 {@link #endModifyTransaction()} 以便通知
     */
    @MainThread
    void beginModifyTransaction();

    /**
     * 结束修改列表数据
     * 在此之前会调用 {@link #beginModifyTransaction()}
     */
    @MainThread
    void endModifyTransaction();

    /**
     * 注册观察者
     */
    void registerObserver(PageListObserver observer);

    /**
     * 反注册观察者
     */
    void unregisterObserver(PageListObserver observer);
}
