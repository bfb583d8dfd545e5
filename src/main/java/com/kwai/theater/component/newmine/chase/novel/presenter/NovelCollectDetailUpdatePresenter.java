/*
 * Keeps the novel shelf list current by reloading it whenever account, login, shelf, download or
 * reader-status events arrive. onBind registers this presenter with EventBus and a login listener
 * on LoginManager, and onUnbind removes both, so the two calls must stay paired. Every handler
 * goes through the same reload, which restarts the page list from its first page and scrolls the
 * recycler view back to the top.
 */
package com.kwai.theater.component.newmine.chase.novel.presenter;

import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.model.event.AccountChangeEvent;
import com.kwai.theater.component.model.event.BookDownloadDeleteEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.framework.core.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件监听，刷新回调刷新
 */
public class NovelCollectDetailUpdatePresenter extends NovelCollectDetailBasePresenter {
    /**
     * Scrolling to position 0 right after the refresh keeps the reloaded first page in view
     * instead of an old scroll offset.
     */
    private void refreshOnVisible() {
        mCallerContext.mPageList.refresh();
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(final AccountChangeEvent accountChangeEvent) {
        refreshOnVisible();
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(final BookSyncAfterLoginEvent event) {
        // Refreshes so the synced shelf books are shown.
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(final BookshelfAddEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(final BookshelfDeleteEvent event) {
        refreshOnVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(final BookshelfUpdateEvent event) {
        refreshOnVisible();
    }

    /**
     * Shares its name with the handler above but takes a different event type; EventBus picks the
     * handler by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(final BookDownloadDeleteEvent event) {
        refreshOnVisible();
    }

    /**
     * Because the subscription is sticky, the last posted status event is delivered as soon as
     * register runs in onBind, which causes an immediate reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(final ReaderBookStatusChangeEvent readerBookStatusChangeEvent) {
        refreshOnVisible();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    }

    /**
     * Login failure leaves the list as it is; success and logout both reload it, since the shelf
     * contents depend on the account.
     */
    private final LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginFailure(final String errorMsg) {

        }

        @Override
        public void onLoginSuccess() {
            refreshOnVisible();
        }

        @Override
        public void onLogout() {
            refreshOnVisible();
        }
    };
}
