/*
 * Fans list events out to registered observers and can hold back data-change events during a
 * modify transaction. Loading and error events go out immediately; only notifyDataChanged checks
 * the transaction flag. DataPageList passes its from-cache flag as the second argument of both
 * loading notifications.
 */
package com.kwai.theater.component.base.pagelist;

import com.kwai.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知管理器，负责通知数据加载情况
 */
public final class PageListNotifyManager {
    /**
     * Copy-on-write, so an observer may register or unregister others while being notified; the
     * loop keeps iterating its snapshot, so a just-removed observer still gets the current event.
     */
    private List<PageListObserver> mObservers;
    /**
     * A single flag, not a counter: nested begin calls are all closed by the first end.
     */
    private boolean mInTransaction;

    public PageListNotifyManager() {
        if (PatchProxy.applyVoid(this, PageListNotifyManager.class, "1")) {
            return;
        }
        mObservers = new CopyOnWriteArrayList<>();
    }

    public void beginModifyTransaction() {
        mInTransaction = true;
    }

    /**
     * 清理所有观察者
     */
    public final void clearObservers() {
        if (PatchProxy.applyVoid(this, PageListNotifyManager.class, "4")) {
            return;
        }
        mObservers.clear();
    }

    public void endModifyTransaction() {
        if (PatchProxy.applyVoid(this, PageListNotifyManager.class, "9")) {
            return;
        }
        mInTransaction = false;
        // Sent even if nothing changed, and always as a full-list change.
        notifyDataChanged(true);
    }

    public void notifyDataChanged(boolean allNewList) {
        if (PatchProxy.applyVoidBoolean(PageListNotifyManager.class, "8", this, allNewList)) {
            return;
        }
        // Dropped, not queued: the end of the transaction sends one full-list notification
        // instead.
        if (mInTransaction) {
            return;
        }
        for (PageListObserver observer : mObservers) {
            observer.onPageListDataModified(allNewList);
        }
    }

    public void notifyError(boolean firstPageLoad, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(PageListNotifyManager.class) && PatchProxy
                .applyVoidThreeRefs(firstPageLoad, errorCode, errorMsg, this, PageListNotifyManager.class,
                        "7")) {

            return;
        }

        for (PageListObserver observer : mObservers) {
            observer.onError(firstPageLoad, errorCode, errorMsg);
        }
    }

    public void notifyFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
        if (PatchProxy.applyVoidBooleanBoolean(PageListNotifyManager.class, "6", this,
                firstPageLoad, shouldClearPrePage)) {
            return;
        }
        for (PageListObserver observer : mObservers) {
            observer.onFinishLoading(firstPageLoad, shouldClearPrePage);
        }

    }

    public void notifyStartLoading(boolean firstPageLoad, boolean mIsLoadFromCache) {
        if (PatchProxy.applyVoidBooleanBoolean(PageListNotifyManager.class, "5", this, firstPageLoad,
                mIsLoadFromCache)) {
            return;
        }
        for (PageListObserver observer : mObservers) {
            observer.onStartLoading(firstPageLoad, mIsLoadFromCache);
        }
    }

    public void registerObserver(PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, PageListNotifyManager.class, "2")) {
            return;
        }
        // contains uses equals, so registering the same observer twice leaves one entry and one
        // notification per event.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, PageListNotifyManager.class, "3")) {
            return;
        }
        // Removing an observer that was never registered does nothing.
        mObservers.remove(observer);
    }
}
