/*
 * Keeps the novel history list in step with outside changes by refreshing or trimming the shared
 * model's page list. Login and logout refresh it, a HistoryDeleteEvent removes the named books,
 * and a BooksTypeEvent with books refreshes it. The EventBus and login registrations made in
 * onBind are undone in onUnbind.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import com.kwai.theater.component.mine.subTab.history.novel.mvp.NovelHistoryPresenter;
import com.kwai.theater.component.model.event.BooksTypeEvent;
import com.kwai.theater.component.model.event.HistoryDeleteEvent;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.utility.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelHistorySyncPresenter extends NovelHistoryPresenter {

    public LoginManager.LoginStateListener loginStateListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            NovelHistorySyncPresenter.this.model.pageList.refresh();
        }

        @Override
        public void onLogout() {
            NovelHistorySyncPresenter.this.model.pageList.refresh();
        }

        // A failed login leaves the list unchanged.
        @Override
        public void onLoginFailure(String str) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        LoginManager.getInstance().addLoginListener(this.loginStateListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDelete(final HistoryDeleteEvent historyDeleteEvent) {
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Removes the deleted books and passes the same list to the model's novel
                // listeners. If nothing is left, it refreshes so the list reloads instead of
                // staying empty.
                NovelHistorySyncPresenter.this.model.pageList.removeAll(historyDeleteEvent.getBooks());
                NovelHistorySyncPresenter.this.model.notifyNovelListeners(historyDeleteEvent.getBooks());
                if (NovelHistorySyncPresenter.this.model.pageList.isEmpty()) {
                    NovelHistorySyncPresenter.this.model.pageList.refresh();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfUpdate(BooksTypeEvent booksTypeEvent) {
        // An event carrying no books causes no refresh.
        if (booksTypeEvent.getBooks().size() == 0) {
            return;
        }
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                NovelHistorySyncPresenter.this.model.pageList.refresh();
            }
        });
    }

    @Override
    public void onUnbind() {
        // Unregisters in the reverse of onBind's order, before the base class unbinds.
        LoginManager.getInstance().removeLoginListener(this.loginStateListener);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onUnbind();
    }
}
