/*
 * Keeps the download list current by refreshing its page list when downloads, reading history or
 * book status change. Each event refreshes at once and scrolls to the top if the fragment is
 * visible. Otherwise it sets mNeedRefresh, and the next visibility callback refreshes. The
 * page-list observer clears that flag whenever any load starts, so a refresh from any source
 * cancels the pending one.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.chase.novel.download.request.DownloadBookResultData;
import com.kwai.theater.component.model.event.BookDownloadAddEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.HistoryUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelDownloadDetailUpdatePresenter extends NovelDownloadDetailBasePresenter {
    private static final String TAG = "NovelDownloadDetailUpdatePresenter";
    private PageList<DownloadBookResultData, Book> mPageList;

    /**
     * Set only while the fragment is hidden and an event arrives; cleared by onStartLoading.
     */
    private boolean mNeedRefresh;
    private final FragmentVisibleListener mFragmentVisibleListener = new FragmentVisibleListenerAdapter() {
        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);
            Logger.d(TAG, "onVisible needRefresh: " + mNeedRefresh);
            // The refresh depends only on the flag and not on the visible argument, so a callback
            // that reports hiding would also refresh when the flag is set.
            if (mNeedRefresh) {
                mPageList.refresh();
            }
        }
    };
    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isPrefetch) {
            super.onStartLoading(isRefresh, isPrefetch);
            // Cleared for refreshes and load-mores alike, because any load started by another
            // component already fetches fresh data.
            mNeedRefresh = false;
        }
    };

    private void refreshOnVisible() {
        if (((RecyclerViewCallerContext) mCallerContext).mFragment.isFragmentVisible()) {
            Logger.d(TAG, "clearAndRefresh");
            mPageList.refresh();
            // Jumps to the first row so the top of the reloaded list is shown.
            mCallerContext.mRecyclerView.scrollToPosition(0);
        } else {
            Logger.d(TAG, "clearAndRefresh inVisible");
            mNeedRefresh = true;
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // mPageList must be assigned before registering with EventBus. Sticky events already
        // posted are delivered during register, and they reach refreshOnVisible, which uses
        // mPageList.
        mPageList = mCallerContext.mPageList;

        EventBus.getDefault().register(this);
        mPageList.registerObserver(mObserver);
        mCallerContext.mFragmentVisibleListenerList.add(mFragmentVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        EventBus.getDefault().unregister(this);
        mPageList.unregisterObserver(mObserver);
        mCallerContext.mFragmentVisibleListenerList.remove(mFragmentVisibleListener);
    }

    /**
     * MAIN delivery keeps the visibility check, the refresh and the scroll on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookDownloadDeleteEvent(BookDownloadDeleteEvent event) {
        Logger.d(TAG, "onBookDownloadDeleteEvent");
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookDownloadAddEvent(BookDownloadAddEvent event) {
        Logger.d(TAG, "onBookDownloadAddEvent");
        refreshOnVisible();
    }

    /**
     * Sticky, so a history update posted before this presenter was bound still triggers a refresh
     * when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookHistoryUpdateEvent(HistoryUpdateEvent event) {
        Logger.d(TAG, "onReaderBookHistoryUpdateEvent");
        refreshOnVisible();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
        Logger.d(TAG, "onReaderBookStatusChangeEvent");
        refreshOnVisible();
    }
}
