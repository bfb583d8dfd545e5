/*
 * Keeps the novel collection list current: account changes, login and logout, shelf add, delete
 * and update, download deletion, shelf sync after login and reader status changes all lead to
 * refreshOnVisible. Each of these refreshes the page list and scrolls back to the top.
 * Subscriptions last from onBind to onUnbind; a failed login changes nothing.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.event.AccountChangeEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.framework.core.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectDetailUpdatePresenter extends NovelCollectDetailBasePresenter {
    private final LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshOnVisible();
        }
        @Override
        public void onLoginFailure(String errorMsg) {}
        @Override
        public void onLogout() {
            refreshOnVisible();
        }
    };

    /**
     * Refreshes without any check and jumps to the first row, so the reloaded list is seen from
     * its start.
     */
    private void refreshOnVisible() {
        this.mCallerContext.mPageList.refresh();
        this.mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangeEvent event) {
        refreshOnVisible();
    }

    @Override
    public void onBind() {
        super.onBind();
        // Both registrations are undone in onUnbind; without that the presenter would go on
        // refreshing a list it no longer serves.
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(BookSyncAfterLoginEvent event) {
        // The list is refreshed at once so the synced shelf books show.
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(BookshelfAddEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(BookshelfDeleteEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookshelfUpdateEvent event) {
        refreshOnVisible();
    }

    /**
     * Being sticky, the last posted status event is delivered as soon as the presenter registers,
     * so a change posted before binding still causes a refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
        refreshOnVisible();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
    }

    /**
     * An overload of onBookshelfUpdate; EventBus picks the handler by parameter type, so this one
     * receives download deletions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookDownloadDeleteEvent event) {
        refreshOnVisible();
    }
}
