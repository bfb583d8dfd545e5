/*
 * Keeps the collection list in step with account and bookshelf changes. While bound, it is
 * subscribed to EventBus and to AccountManager login callbacks. Login success, logout, account
 * change, shelf add, delete and update, list-refresh and reader status events all call
 * refreshList, which reloads the page list and scrolls to the top. Login failures and post-login
 * sync events change nothing.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;
import com.kwai.theater.component.model.event.AccountChangedEvent;
import com.kwai.theater.component.model.event.BookListRefreshEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;
import com.kwai.theater.framework.core.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectEventPresenter extends NovelCollectPresenter {
    public final AccountManager.LoginListener loginListener = new AccountManager.LoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshList();
        }

        @Override
        public void onLoginFailure(String errorMsg) {

        }

        @Override
        public void onLogout() {
            refreshList();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        // Removed again in onUnbind, alongside the EventBus unregistration.
        AccountManager.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeLoginListener(loginListener);
    }

    /**
     * Scrolls to position 0 right after asking the page list to refresh.
     */
    public final void refreshList() {
        viewModel.pageList.refresh();
        viewModel.recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangedEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(BookshelfAddEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(BookshelfDeleteEvent event) {
        // Also fired by NovelBatchDeletePresenter after a successful delete.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookshelfUpdateEvent event) {
        refreshList();
    }

    /**
     * Shares a name with the handler above; EventBus picks the handler by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookListRefreshEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(BookSyncAfterLoginEvent event) {
    }

    /**
     * Sticky, so the latest such event posted before register is delivered right after
     * registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
        refreshList();
    }
}
