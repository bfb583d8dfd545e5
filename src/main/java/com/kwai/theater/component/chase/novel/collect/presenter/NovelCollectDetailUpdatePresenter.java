/*
 * Keeps the collection list current by refreshing the shared page list and scrolling back to the
 * top. It reacts to bookshelf add, delete and update events, download deletion, account and
 * reader-status changes, and login or logout. onBind registers with EventBus, LoginManager and the
 * visibility helper, and onUnbind undoes all three. A book sync after login is not refreshed at
 * once: a flag defers it to the next page-visible callback.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.event.AccountChangeEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailUpdatePresenter extends NovelCollectDetailBasePresenter {

    /**
     * Set by the sync event and cleared in onPageVisible. Several syncs arriving before the page
     * shows collapse into a single refresh.
     */
    private boolean mAfterLoginSyncBooksNeedRefresh = false;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
        mCallerContext.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
        mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    /**
     * All handlers use ThreadMode.MAIN, so the refresh and the RecyclerView scroll always run on
     * the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangeEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(BookshelfDeleteEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(BookshelfAddEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookshelfUpdateEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookDownloadDeleteEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(BookSyncAfterLoginEvent event) {
        // 推迟到页面可见时再刷新
        mAfterLoginSyncBooksNeedRefresh = true;
    }

    /**
     * Sticky: EventBus hands the latest posted ReaderBookStatusChangeEvent to this method at
     * registration, so binding refreshes the list if one was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
        refreshOnVisible();
    }

    /**
     * Refreshes at once, whether or not the page is visible. It then resets the scroll position so
     * that a reloaded first page is seen from the top.
     */
    private void refreshOnVisible() {
        this.mCallerContext.mPageList.refresh();
        this.mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            if (mAfterLoginSyncBooksNeedRefresh) {
                // The flag is cleared before refreshing, so a later visible callback without a new
                // sync does not refresh again.
                mAfterLoginSyncBooksNeedRefresh = false;
                refreshOnVisible();
            }
        }

        @Override
        public void onPageInvisible() {

        }
    };

    private final LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshOnVisible();
        }

        // A failed login leaves the list untouched; only success and logout reload it.
        @Override
        public void onLoginFailure(String msg) {
            // 用户未登录
        }

        @Override
        public void onLogout() {
            // 用户退出登录
            refreshOnVisible();
        }
    };
}
