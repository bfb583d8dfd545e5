/*
 * Reloads the novel collection from the top whenever login state, the account, shelf contents,
 * synced books or a reader book status change. It listens to the login manager and to EventBus
 * events between attach and detach, and every handler funnels into refreshList.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import com.kuaishou.athena.reader_core.model.BookshelfAddEvent;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectBasePresenter;
import com.kwai.theater.component.model.event.AccountChangedEvent;
import com.kwai.theater.component.model.event.BookSyncAfterLoginEvent;
import com.kwai.theater.component.model.event.BooksRefreshEvent;
import com.kwai.theater.component.model.event.BookshelfUpdateEvent;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectRefreshPresenter extends NovelCollectBasePresenter {
    /**
     * Login success and logout both refresh the list; a failed login leaves it as it is.
     */
    public final LoginManager.LoginStateListener loginListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            refreshList();
        }

        @Override
        public void onLoginFailure(String msg) {

        }

        @Override
        public void onLogout() {
            refreshList();
        }
    };

    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getDefault().register(this);
        LoginManager.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    public final void refreshList() {
        // The reload starts first, then the recycler view jumps to the first row so the new data
        // is seen from the top.
        presenter.pageList.refresh();
        presenter.recyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangedEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSyncAfterLoginEvent(BookSyncAfterLoginEvent event) {
        // The list is reloaded at once so the synced shelf books show.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfAdd(BookshelfAddEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteEvent(BookshelfDeleteEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BookshelfUpdateEvent event) {
        refreshList();
    }

    /**
     * Because this subscription is sticky, registering in onAttach delivers the last posted status
     * event right away, so a newly attached page refreshes once if such an event was ever posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReaderBookStatusChangeEvent(ReaderBookStatusChangeEvent event) {
        refreshList();
    }

    /**
     * This handler has the same name as the BookshelfUpdateEvent handler but a different parameter
     * type, so EventBus routes each event type to its own method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BooksRefreshEvent refreshEvent) {
        refreshList();
    }
}
